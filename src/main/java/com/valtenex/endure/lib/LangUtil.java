package com.valtenex.endure.lib;

import com.valtenex.endure.BuildConfig;

import java.util.Arrays;
import java.util.Locale;

public class LangUtil {

    /**
     * True for the Japanese build.
     */
    public static boolean isJapanApp() {
        return "japan".equals(BuildConfig.FLAVOR);
    }

    /**
     * True when the device locale is one of the board's languages besides English and Japanese.
     */
    public static boolean isSupportedLangApp() {
        return Arrays.asList(Conf.BOARD_LANGS).contains(Locale.getDefault().toString());
    }
}
