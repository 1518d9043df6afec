/*
 * Portuguese texts for the ad and statistics status messages, held in a single instance; the
 * private constructor leaves getInstance() as the only way to reach it.
 */
package com.mellerel.framework.util.language;

/**
 * 葡萄牙文
 */
public class PortugueseMsg extends MsgTemplate {
    private static final PortugueseMsg sInstance = new PortugueseMsg();

    private PortugueseMsg() {
        super("Anúncios inicializados com sucesso", "Falha ao inicializar os anúncios",
                "O módulo de anúncios está desativado, inicialização concluída",
                "Estatísticas inicializadas com sucesso",
                "O módulo de estatísticas está desativado, inicialização concluída");
    }

    public static PortugueseMsg getInstance() {
        return sInstance;
    }
}
