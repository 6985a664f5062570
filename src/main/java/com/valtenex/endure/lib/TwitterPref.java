package com.valtenex.endure.lib;

import android.content.Context;

import twitter4j.auth.AccessToken;

/**
 * The Twitter account's access token and the "is_auto_tweet" switch.
 */
public class TwitterPref extends Pref {

    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";

    public TwitterPref(Context context) {
        super(context, "twitter");
    }

    public boolean hasAccessToken() {
        return get(TOKEN, null) != null && get(TOKEN_SECRET, null) != null;
    }

    public void setAccessToken(AccessToken token) {
        getEditor().putString(TOKEN, token.getToken()).putString(TOKEN_SECRET, token.getTokenSecret()).commit();
    }

    /**
     * Auto-tweet is on once an account is linked, until it is switched off.
     */
    public boolean getDefaultAutoTweetCheck() {
        return hasAccessToken();
    }
}
