/*
 * Checks SettingActivity, opened from TopActivity's settings menu item. Its two switches must
 * persist into a new activity, each area must start its intent, and an inquiry from
 * InquireActivity must reach the test server. openSettings and tap both read the intent the last
 * click started through Robolectric, so each step is checked right after its click.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valtenex.endure.activity.InquireActivity;
import com.valtenex.endure.activity.LicenseActivity;
import com.valtenex.endure.activity.QuoteActivity;
import com.valtenex.endure.activity.SettingActivity;
import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.activity.TwitterAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Fails at once if the menu item starts anything other than SettingActivity, then builds that
     * activity from the intent.
     */
    private SettingActivity openSettings() {
        TopActivity top = startTop();
        shadowOf(top).clickMenuItem(R.id.action_setting);
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view and returns the intent that the click started.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchesAreKeptAcrossARestart() {
        SettingActivity settings = openSettings();
        // Notifications are on by default.
        assertTrue(((CheckBox) settings.findViewById(R.id.notify_check)).isChecked());
        // Clicking an area flips and stores its checkbox, so a new SettingActivity reads notify
        // off and stoic on.
        settings.findViewById(R.id.setting_notify_area).performClick();
        settings.findViewById(R.id.setting_stoic_area).performClick();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.notify_check)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.stoic_check)).isChecked());
    }

    @Test
    public void eachAreaStartsItsIntent() {
        SettingActivity settings = openSettings();
        // The shared text joins the mail title and body; the mail intent carries only the title,
        // as its subject.
        String body = settings.getString(R.string.setting_mail_title) + settings.getString(R.string.setting_mail_body);
        settings.findViewById(R.id.setting_recommend_area).performClick();
        AlertDialog choices = latestDialog();
        shadowOf(choices).clickOnItem(0);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(settings.getString(R.string.setting_mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(choices).clickOnItem(1);
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("line://msg/text/"));
        shadowOf(choices).clickOnItem(2);
        Intent whatsApp = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(body, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(choices).clickOnItem(3);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(body, share.getStringExtra(Intent.EXTRA_TEXT));

        // Rating opens the store page for this build's application id.
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, tap(settings, R.id.setting_rate_area).getDataString());
        assertEquals(Intent.ACTION_VIEW, tap(settings, R.id.setting_translate_area).getAction());
        assertEquals(QuoteActivity.class.getName(), tap(settings, R.id.setting_quote_area).getComponent().getClassName());
        assertEquals(TwitterAuthActivity.class.getName(), tap(settings, R.id.setting_twitter_area).getComponent().getClassName());
        assertEquals(InquireActivity.class.getName(), tap(settings, R.id.setting_inquire_area).getComponent().getClassName());

        Intent license = tap(settings, R.id.setting_license_area);
        LicenseActivity licenseActivity = Robolectric.buildActivity(LicenseActivity.class, license).setup().get();
        // Close finishes the license screen.
        licenseActivity.onCloseClicked(null);
        assertTrue(licenseActivity.isFinishing());
    }

    @Test
    public void anInquiryThatFailsIsKeptAndOnceItReachesTheServerIsThanked() throws Exception {
        Intent intent = tap(openSettings(), R.id.setting_inquire_area);
        InquireActivity inquire = Robolectric.buildActivity(InquireActivity.class, intent).setup().get();
        ((EditText) inquire.findViewById(R.id.inquire_text)).setText("The chart needs a legend");
        // With the server down, the send fails with the twitter_auth_failed toast, and the screen
        // stays open with its text.
        server.stop();
        inquire.onSendClicked(null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(inquire.getString(R.string.twitter_auth_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(inquire.isFinishing());

        startServer();
        // The second send does not type the text again, so the server receiving it shows the text
        // was kept.
        inquire.onSendClicked(null);
        // The send first shows a dialog; waiting for a different one reaches the thanks message.
        final AlertDialog sending = latestDialog();
        await(() -> latestDialog() != sending);
        assertEquals(inquire.getString(R.string.inquire_thanks), shadowOf(latestDialog()).getMessage().toString());
        assertEquals("The chart needs a legend", server.getInquiries().get(0));
        // Confirming the thanks closes the inquiry screen.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(inquire.isFinishing());
    }
}
