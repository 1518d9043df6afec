/*
 * Turkish texts for the ad and statistics status messages, built once as a private singleton and
 * returned by getInstance().
 */
package com.mellerel.framework.util.language;

/**
 * 土耳其文
 */
public class TurkishMsg extends MsgTemplate {
    private static final TurkishMsg sInstance = new TurkishMsg();

    private TurkishMsg() {
        super("Reklamlar başarıyla başlatıldı", "Reklamlar başlatılamadı",
                "Reklam modülü kapalı, başlatma sona erdi",
                "İstatistikler başarıyla başlatıldı",
                "İstatistik modülü kapalı, başlatma sona erdi");
    }

    public static TurkishMsg getInstance() {
        return sInstance;
    }
}
