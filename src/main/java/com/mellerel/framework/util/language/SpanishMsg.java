/*
 * Spanish set of the five status messages, created once when the class loads and shared through
 * getInstance(), in the MsgTemplate argument order.
 */
package com.mellerel.framework.util.language;

/**
 * 西班牙文
 */
public class SpanishMsg extends MsgTemplate {
    private static final SpanishMsg sInstance = new SpanishMsg();

    private SpanishMsg() {
        super("Anuncios inicializados correctamente", "Error al inicializar los anuncios",
                "El módulo de anuncios está desactivado, inicialización terminada",
                "Estadísticas inicializadas correctamente",
                "El módulo de estadísticas está desactivado, inicialización terminada");
    }

    public static SpanishMsg getInstance() {
        return sInstance;
    }
}
