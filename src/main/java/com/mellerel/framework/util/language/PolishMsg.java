/*
 * Polish set of the five status messages. It is built once as a private static instance, which
 * getInstance() returns each time.
 */
package com.mellerel.framework.util.language;

/**
 * 波兰文
 */
public class PolishMsg extends MsgTemplate {
    private static final PolishMsg sInstance = new PolishMsg();

    private PolishMsg() {
        super("Reklamy zostały zainicjowane", "Nie udało się zainicjować reklam",
                "Moduł reklam jest wyłączony, inicjalizacja zakończona",
                "Statystyki zostały zainicjowane",
                "Moduł statystyk jest wyłączony, inicjalizacja zakończona");
    }

    public static PolishMsg getInstance() {
        return sInstance;
    }
}
