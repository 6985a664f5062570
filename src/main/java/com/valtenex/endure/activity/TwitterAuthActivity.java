/*
 * Lets the user link a Twitter account through OAuth and turn automatic tweeting on or off.
 * Tapping the auth button, or the settings area while no token is stored, leads to startOAuth.
 * That asks TwitterAuth for a request intent in the background and starts it through the handler.
 * The callback returns through onNewIntent, which swaps the callback URI for an access token,
 * saves it in TwitterPref and refreshes the checkbox. Toasts, and any follow-up work, go through
 * showToast, which posts to the same handler so the callbacks reach the views through it whatever
 * thread they run on.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;
import com.valtenex.endure.lib.Conf;
import com.valtenex.endure.lib.TwitterAuth;
import com.valtenex.endure.lib.TwitterPref;

import twitter4j.auth.AccessToken;

public class TwitterAuthActivity extends Activity {

    /**
     * Created with the activity; every toast, toast follow-up and OAuth startActivity is posted
     * through it.
     */
    private Handler handler = new Handler();
    private TwitterPref twitterPref;
    private TwitterAuth twitterAuth;
    private CheckBox checkBox;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_auth);
        // Tags the shared tracker with the screen name "TwitterAuthActivity", so the app-view hit
        // sent in onStart is recorded under it.
        EndureApplication.getGaTracker()
                .set("&cd", this.getClass()
                        .getSimpleName());

        this.twitterPref = new TwitterPref(this);
        this.twitterAuth = new TwitterAuth();
        // Mirrors the stored "is_auto_tweet" flag; setListeners and the sign-in success path both
        // set it from TwitterPref.
        this.checkBox = (CheckBox) this.findViewById(R.id.twitter_check);

        // Must run after twitterPref and checkBox are assigned, since it reads both to set the
        // initial checkbox state.
        this.setListeners();
    }

    /**
     * With no stored token, OAuth starts at once. With one, a dialog asks first, and its Yes
     * button runs the same startOAuth, so a later successful sign-in overwrites the saved token.
     */
    public void onTwitterAuthButtonClicked(final View v) {
        if (!this.twitterPref.hasAccessToken()) {
            this.startOAuth();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.twitter_auth_already));
            builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    startOAuth();
                }
            });
            // A null listener means Cancel only closes the dialog.
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    private void startOAuth() {
        // The result arrives in one of two callbacks; both report problems only as a long toast.
        this.twitterAuth.getOauthRequestIntentAsync(new TwitterAuth.OnGetRequestTokenFinsihed() {

            @Override
            public void onSucess(final Intent intent) {
                // A null intent is treated as a failure even though the success callback was
                // called, so nothing is launched.
                if (intent == null) {
                    TwitterAuthActivity.this.showToast(TwitterAuthActivity.this.getString(R.string.twitter_auth_failed), null);
                    return;
                }
                // Posted through the handler so the browser or OAuth screen is started from the
                // handler's thread rather than the callback's.
                TwitterAuthActivity.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        startActivity(intent);

                    }
                });

            }

            @Override
            public void onFailure(final String errorMsg) {
                // The library's error text follows the localized failure message after ": ".
                TwitterAuthActivity.this.showToast(TwitterAuthActivity.this.getString(R.string.twitter_auth_failed) + ": " + errorMsg, null);

            }
        });

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Only intents whose data URI begins with Conf.TWITTER_CALLBACK are handled; any other new
        // intent is ignored.
        Uri uri = intent.getData();
        if ((uri != null) && uri.toString()
                .startsWith(Conf.TWITTER_CALLBACK)) {
            this.twitterAuth.signin(uri, new TwitterAuth.OnGetAccessTokenFinished() {

                @Override
                public void onSuccess(final AccessToken token) {
                    // The token is saved before the toast is posted, so it is stored by the time
                    // the follow-up runnable reads preferences.
                    TwitterAuthActivity.this.twitterPref.setAccessToken(token);
                    TwitterAuthActivity.this.showToast(TwitterAuthActivity.this.getString(R.string.twitter_auth_success), new Runnable() {

                        @Override
                        public void run() {
                            // Uses the stored auto-tweet flag, or getDefaultAutoTweetCheck when
                            // none has been saved yet.
                            TwitterAuthActivity.this.checkBox.setChecked(TwitterAuthActivity.this.twitterPref.getBool("is_auto_tweet",
                                    TwitterAuthActivity.this.twitterPref.getDefaultAutoTweetCheck()));

                        }
                    });

                }

                @Override
                public void onFailure(final String errorMsg) {
                    TwitterAuthActivity.this.showToast(TwitterAuthActivity.this.getString(R.string.twitter_auth_failed) + ": " + errorMsg, null);

                }
            });
        }

    }

    /**
     * Shows msg as a long toast and then runs runnable, if any, inside the same posted message, so
     * the follow-up never runs before the toast is shown.
     */
    private void showToast(final String msg, final Runnable runnable) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(TwitterAuthActivity.this, msg, Toast.LENGTH_LONG)
                        .show();

                if (runnable != null) {
                    runnable.run();
                }
            }
        });

    }

    private void setListeners() {

        View v = this.findViewById(R.id.setting_twitter_area);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // While linked, each tap flips the checkbox and saves its new state at once, so
                // the box and "is_auto_tweet" stay equal.
                if (TwitterAuthActivity.this.twitterPref.hasAccessToken()) {
                    TwitterAuthActivity.this.checkBox.setChecked(!TwitterAuthActivity.this.checkBox.isChecked());
                    TwitterAuthActivity.this.twitterPref.putBool("is_auto_tweet", TwitterAuthActivity.this.checkBox.isChecked());
                } else {
                    // While not linked, the tap offers to start OAuth instead; No just closes the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TwitterAuthActivity.this);
                    builder.setMessage(R.string.twitter_not_connect);
                    builder.setPositiveButton(TwitterAuthActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            TwitterAuthActivity.this.startOAuth();
                        }
                    });
                    builder.setNegativeButton(TwitterAuthActivity.this.getString(R.string.no), null);
                    builder.show();
                }

            }
        });

        // Initial state comes from the stored flag, or from getDefaultAutoTweetCheck when nothing
        // is stored.
        this.checkBox.setChecked(this.twitterPref.getBool("is_auto_tweet", this.twitterPref.getDefaultAutoTweetCheck()));

    }

    @Override
    public void onStart() {
        // Sends an app-view hit each time the activity starts, using the screen name set in
        // onCreate.
        super.onStart();
        EndureApplication.getGaTracker()
                .send(MapBuilder.createAppView()
                        .build());
    }
}
