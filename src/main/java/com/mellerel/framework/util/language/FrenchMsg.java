/*
 * French set of the five ad and statistics status messages, built once as a private singleton and
 * handed to callers by getInstance().
 */
package com.mellerel.framework.util.language;

/**
 * 法文
 */
public class FrenchMsg extends MsgTemplate {
    private static final FrenchMsg sInstance = new FrenchMsg();

    private FrenchMsg() {
        super("Initialisation des publicités réussie", "Échec de l'initialisation des publicités",
                "Le module publicitaire est désactivé, initialisation terminée",
                "Initialisation des statistiques réussie",
                "Le module de statistiques est désactivé, initialisation terminée");
    }

    public static FrenchMsg getInstance() {
        return sInstance;
    }
}
