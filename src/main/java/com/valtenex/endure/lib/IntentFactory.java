/*
 * Builds intents for sharing text, sending mail, LINE, WhatsApp, the store page, the translation
 * page and the app's own screens, and passes every one through start. start calls startActivity on
 * the given context and only logs when no activity can handle the intent.
 */
package com.valtenex.endure.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valtenex.endure.activity.InquireActivity;
import com.valtenex.endure.activity.LicenseActivity;
import com.valtenex.endure.activity.QuoteActivity;
import com.valtenex.endure.activity.TwitterAuthActivity;

/**
 * Starts the app's own screens and the intents that share or open pages.
 */
public class IntentFactory {

    public static void launchShare(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts plain text; a null title leaves the
        // system's default.
        start(context, Intent.createChooser(intent, null));
    }

    public static void launchRecommend(String subject, String body, Context context) {
        // A mailto: uri with no address limits the choice to mail apps and leaves the recipient to
        // the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    public static void shareWithLine(String body, Context context) {
        // The body is percent-encoded so that spaces and symbols survive in the uri path.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(body))));
    }

    public static void shareWithWhatsApp(String body, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to WhatsApp; when it is not installed, start catches the
        // ActivityNotFoundException.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    public static void launchLating(Context context) {
        // Opens the app's own details page through Conf.MARKET_URL.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.MARKET_URL)));
    }

    public static void launchTranslate(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.TRANSLATE_URL)));
    }

    public static void launchTwitterConnect(Context context) {
        start(context, new Intent(context, TwitterAuthActivity.class));
    }

    public static void launchInquire(Context context) {
        start(context, new Intent(context, InquireActivity.class));
    }

    public static void launchLisence(Context context) {
        start(context, new Intent(context, LicenseActivity.class));
    }

    public static void launchQuote(Context context) {
        start(context, new Intent(context, QuoteActivity.class));
    }

    /**
     * An app that is not installed (LINE, WhatsApp, the store) leaves the screen as it is.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
