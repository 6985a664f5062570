/*
 * Drives Twitter sign-in in TwitterAuthActivity under Robolectric, against the server held by the
 * test base. authorize plays the browser: it reads the VIEW intent the activity started, fetches
 * that URL without following redirects and hands the returned callback back to the activity as a
 * new intent. The cases are a first sign-in followed by the auto-tweet toggle, an unreachable
 * server, connecting again for a fresh token, and a callback that reports a denial. Where the
 * outcome comes later, the test polls with await before asserting.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.valtenex.endure.activity.TwitterAuthActivity;
import com.valtenex.endure.lib.TwitterPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class TwitterTest extends AppTest {

    @Test
    public void signInStoresTheTokenThenTheAreaTogglesAutoTweet() throws Exception {
        ActivityController<TwitterAuthActivity> controller = Robolectric.buildActivity(TwitterAuthActivity.class).setup();
        final TwitterAuthActivity activity = controller.get();
        TwitterPref pref = new TwitterPref(activity);
        // not connected: a tap offers to connect
        activity.findViewById(R.id.setting_twitter_area).performClick();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        authorize(controller);
        // The success toast marks the callback as handled, so the token and the check box are only
        // asserted after it appears.
        await(() -> activity.getString(R.string.twitter_auth_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pref.hasAccessToken());
        CheckBox check = activity.findViewById(R.id.twitter_check);
        // A new connection leaves auto-tweet ticked, and the next tap on the area now toggles it
        // off instead of offering to connect.
        assertTrue(check.isChecked());

        activity.findViewById(R.id.setting_twitter_area).performClick();
        assertFalse(check.isChecked());
        // The default of true means this can only read false if false was actually stored.
        assertFalse(pref.getBool("is_auto_tweet", true));
    }

    @Test
    public void aRefusedRequestToastsTheFailure() throws Exception {
        final TwitterAuthActivity activity = Robolectric.buildActivity(TwitterAuthActivity.class).setup().get();
        // Stopping the shared server before the click makes the request fail. The toast must then
        // start with the failure text and a colon, and no token may be kept.
        server.stop();
        activity.onTwitterAuthButtonClicked(null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.twitter_auth_failed) + ": "));
        assertFalse(new TwitterPref(activity).hasAccessToken());
    }

    @Test
    public void connectingAgainStoresTheNewToken() throws Exception {
        ActivityController<TwitterAuthActivity> controller = Robolectric.buildActivity(TwitterAuthActivity.class).setup();
        final TwitterPref pref = new TwitterPref(controller.get());
        controller.get().onTwitterAuthButtonClicked(null);
        authorize(controller);
        await(pref::hasAccessToken);
        // The first token is captured once stored, so the second round can be recognised by a
        // changed value.
        final String first = pref.get("token", null);

        controller.get().onTwitterAuthButtonClicked(null);
        // Already connected, the button raises a dialog, and confirming it starts a second
        // sign-in.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        authorize(controller);
        await(() -> !first.equals(pref.get("token", null)));
    }

    @Test
    public void aSignInRefusedOnTheAuthorizationPageToastsTheFailure() throws Exception {
        ActivityController<TwitterAuthActivity> controller = Robolectric.buildActivity(TwitterAuthActivity.class).setup();
        final String failed = controller.get().getString(R.string.twitter_auth_failed) + ": ";
        controller.get().onTwitterAuthButtonClicked(null);
        // Waiting for the browser intent ensures the request round trip has finished before the
        // denied callback arrives.
        await(() -> shadowOf(controller.get()).getNextStartedActivity() != null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stoicnofap://callback?denied=abc")));
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(failed));
        assertFalse(new TwitterPref(controller.get()).hasAccessToken());
    }

    /** The browser: waits for the authorization page, whose answer sends the user back to the app's callback. */
    private static void authorize(ActivityController<TwitterAuthActivity> controller) throws Exception {
        // A one-element array lets the lambda given to await store the intent it found.
        final Intent[] browser = new Intent[1];
        await(() -> (browser[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getDataString()).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the app's callback URL,
        // are read here instead of a page the browser would land on.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String callback = page.getHeaderField("Location");
        assertTrue(callback.startsWith("stoicnofap://callback?"));
        // The callback goes in through newIntent, as it would reach the activity that is already
        // running.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
    }
}
