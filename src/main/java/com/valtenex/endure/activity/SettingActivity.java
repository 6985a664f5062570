/*
 * Builds the settings screen. It has two stored switches, "notify" and "stoic_mode", each shown in
 * a check box whose surrounding row takes the click. Other rows open further screens or outside
 * apps through IntentFactory. Each toggle flips its box first and then stores the box's new state,
 * so the value written is the one now shown. The recommend row opens a dialog with four share
 * targets, and the translate row is hidden when LangUtil reports the Japanese app. Analytics
 * follows the other screens: the screen name is set in onCreate and an app view is sent in
 * onStart.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;
import com.valtenex.endure.lib.IntentFactory;
import com.valtenex.endure.lib.LangUtil;
import com.valtenex.endure.lib.StoicPref;

public class SettingActivity extends Activity {
    private StoicPref stoicPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
        setContentView(R.layout.activity_setting);
        // Must exist before setNotificationSettings, which reads both flags from it.
        this.stoicPref = new StoicPref(this);
        setNotificationSettings();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setNotificationSettings() {
        // With nothing stored yet, notifications default to on and stoic mode (below) to off.
        boolean isNotify = this.stoicPref.getBool("notify", true);
        final CheckBox notifyCheck = (CheckBox) findViewById(R.id.notify_check);
        notifyCheck.setChecked(isNotify);
        // The listener sits on the whole row, so a tap anywhere on it toggles the box.
        findViewById(R.id.setting_notify_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCheck.setChecked(!notifyCheck.isChecked());
                // Reads the box after the toggle, so a box that was checked before the tap stores
                // false.
                SettingActivity.this.stoicPref.putBool("notify", notifyCheck.isChecked());
            }
        });
        // TopActivity also reads this flag to choose which ad unit its banner loads.
        boolean isStoic = this.stoicPref.getBool("stoic_mode", false);
        final CheckBox stoicCheck = (CheckBox) findViewById(R.id.stoic_check);
        stoicCheck.setChecked(isStoic);
        findViewById(R.id.setting_stoic_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoicCheck.setChecked(!stoicCheck.isChecked());
                SettingActivity.this.stoicPref.putBool("stoic_mode", stoicCheck.isChecked());
            }
        });
    }

    private void setListeners() {
        findViewById(R.id.setting_twitter_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchTwitterConnect(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_inquire_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchInquire(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_rate_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchLating(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_recommend_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same first four labels as the quote screen's menu, without delete. The
                // chosen index selects a case below.
                CharSequence[] chars = {SettingActivity.this.getString(R.string.setting_recommend_select1), SettingActivity.this.getString(R.string.setting_recommend_select2), SettingActivity.this.getString(R.string.setting_recommend_select3), SettingActivity.this.getString(R.string.setting_recommend_select4)};
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setItems(chars, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Title and body are joined into one string for the three targets that
                        // take a single text.
                        String body = SettingActivity.this.getString(R.string.setting_mail_title) + SettingActivity.this.getString(R.string.setting_mail_body);
                        switch (which) {
                            case 0:
                                // The recommend target gets the title and body as two separate
                                // arguments instead of the joined string.
                                IntentFactory.launchRecommend(SettingActivity.this.getString(R.string.setting_mail_title), SettingActivity.this.getString(R.string.setting_mail_body), SettingActivity.this);
                                return;
                            case 1:
                                IntentFactory.shareWithLine(body, SettingActivity.this);
                                return;
                            case 2:
                                IntentFactory.shareWithWhatsApp(body, SettingActivity.this);
                                return;
                            case 3:
                                IntentFactory.launchShare(body, SettingActivity.this);
                                return;
                            default:
                                return;
                        }
                    }
                });
                builder.show();
            }
        });
        findViewById(R.id.setting_translate_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchTranslate(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_license_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchLisence(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_quote_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory.launchQuote(SettingActivity.this);
            }
        });
        // This runs after the row's listener is attached. A view set to GONE takes no clicks, so
        // in the Japanese app the row is both hidden and inert.
        if (LangUtil.isJapanApp()) {
            findViewById(R.id.setting_translate_area).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }
}
