package com.valtenex.endure.lib;

import com.valtenex.endure.BuildConfig;

public class Conf {
    /** Debug builds show no ads. */
    public static final boolean IS_DEBUG = BuildConfig.DEBUG;

    /** The interstitial shown when a goal is reached. */
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000003";

    public static final String GA_TRACKING_ID = "UA-00000000-1";

    /** Device locales other than English and Japanese that the board serves. */
    public static final String[] BOARD_LANGS = {"de_DE", "es_ES", "pl_PL", "ko_KR", "fr_FR", "tr_TR", "ar_IL"};

    public static final String TRANSLATE_URL = "http://board.example/translate";

    public static final String MARKET_URL = "market://details?id=" + BuildConfig.APPLICATION_ID;

    public static final String TWITTER_CALLBACK = "stoicnofap://callback";
}
