/*
 * Picks the message set for user-facing texts from the JVM default locale's language code on every
 * call, so a locale change applies to the next lookup. Eight language codes are mapped, and
 * anything else falls back to English.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.util.language.ChineseMsg;
import com.mellerel.framework.util.language.EnglishMsg;
import com.mellerel.framework.util.language.FrenchMsg;
import com.mellerel.framework.util.language.GermanMsg;
import com.mellerel.framework.util.language.MsgTemplate;
import com.mellerel.framework.util.language.PolishMsg;
import com.mellerel.framework.util.language.PortugueseMsg;
import com.mellerel.framework.util.language.SpanishMsg;
import com.mellerel.framework.util.language.TurkishMsg;

import java.util.Locale;

/**
 * 根据系统语言返回对应的提示文本，未知语言默认英文
 */
public class LanguageManager {

    public static MsgTemplate get() {
        MsgTemplate msgTemplate;
        String languageType = null;
        // getLanguage gives only the language part, so zh_CN and zh_TW both map to ChineseMsg; if
        // reading the locale throws, languageType stays null and English is used.
        try {
            languageType = Locale.getDefault().getLanguage();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (languageType == null || languageType.equals("en")) {
            msgTemplate = EnglishMsg.getInstance();
        }else if (languageType.equals("zh")) { // 中文
            msgTemplate = ChineseMsg.getInstance();
        }else if (languageType.equals("fr")) { // 法文
            msgTemplate = FrenchMsg.getInstance();
        }else if (languageType.equals("de")) { // 德文
            msgTemplate = GermanMsg.getInstance();
        }else if (languageType.equals("es")) { // 西班牙文
            msgTemplate = SpanishMsg.getInstance();
        }else if (languageType.equals("pt")) { // 葡萄牙文
            msgTemplate = PortugueseMsg.getInstance();
        }else if (languageType.equals("tr")) { // 土耳其文
            msgTemplate = TurkishMsg.getInstance();
        }else if (languageType.equals("pl")) { // 波兰文
            msgTemplate = PolishMsg.getInstance();
        }else {
            // For example, a Japanese locale yields "ja", which matches no branch and gets
            // EnglishMsg.
            msgTemplate = EnglishMsg.getInstance();
        }
        return msgTemplate;
    }
}
