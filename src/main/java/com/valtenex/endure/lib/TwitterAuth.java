package com.valtenex.endure.lib;

import android.content.Intent;
import android.net.Uri;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * OAuth sign-in through twitter4j. The consumer key and the OAuth URLs come from twitter4j's own
 * settings. The request token is kept between the two steps, so both must go through one instance.
 * The listeners are called on a worker thread.
 */
public class TwitterAuth {

    private Twitter twitter = new TwitterFactory().getInstance();
    private RequestToken requestToken;

    /**
     * Gets a request token and hands on the browser intent for its authorization page.
     */
    public void getOauthRequestIntentAsync(final OnGetRequestTokenFinsihed listener) {
        // twitter4j gives no request token while it holds the access token of an earlier sign-in
        twitter.setOAuthAccessToken(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestToken = twitter.getOAuthRequestToken(Conf.TWITTER_CALLBACK);
                    listener.onSucess(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
                } catch (TwitterException | IllegalStateException e) {
                    listener.onFailure(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Trades the verifier of the callback uri for the access token.
     */
    public void signin(final Uri uri, final OnGetAccessTokenFinished listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String verifier = uri.getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    // refused on the authorization page: the callback has "denied" instead
                    listener.onFailure("denied");
                    return;
                }
                try {
                    listener.onSuccess(twitter.getOAuthAccessToken(requestToken, verifier));
                } catch (TwitterException | IllegalStateException e) {
                    listener.onFailure(e.getMessage());
                }
            }
        }).start();
    }

    public interface OnGetRequestTokenFinsihed {
        void onSucess(Intent intent);

        void onFailure(String errorMsg);
    }

    public interface OnGetAccessTokenFinished {
        void onSuccess(AccessToken token);

        void onFailure(String errorMsg);
    }
}
