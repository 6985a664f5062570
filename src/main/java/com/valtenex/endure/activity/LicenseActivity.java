/*
 * Shows the license layout, records its screen name and an app-view hit with the analytics
 * tracker, and finishes when the close handler bound from the layout runs.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;

public class LicenseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisence);
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
    }

    public void onCloseClicked(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }
}
