/*
 * German texts for the ad and statistics status messages; one private instance, created when the
 * class loads, is returned by every getInstance() call.
 */
package com.mellerel.framework.util.language;

/**
 * 德文
 */
public class GermanMsg extends MsgTemplate {
    private static final GermanMsg sInstance = new GermanMsg();

    private GermanMsg() {
        super("Werbung erfolgreich initialisiert", "Initialisierung der Werbung fehlgeschlagen",
                "Das Werbemodul ist aus, Initialisierung beendet",
                "Statistik erfolgreich initialisiert",
                "Das Statistikmodul ist aus, Initialisierung beendet");
    }

    public static GermanMsg getInstance() {
        return sInstance;
    }
}
