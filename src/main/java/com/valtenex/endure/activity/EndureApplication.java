/*
 * Sets up, when the process starts, the state every screen reaches through static getters: the
 * application instance and an analytics tracker. It also holds a Volley request queue that is
 * built on first use and then reused for every request.
 */
package com.valtenex.endure.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.valtenex.endure.lib.Conf;

/**
 * Holds what the whole app shares: the analytics tracker and one Volley request queue.
 */
public class EndureApplication extends Application {
    private static EndureApplication instance;
    private static Tracker gaTracker;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set only here, so getInstance and getGaTracker return null until
        // onCreate has run.
        instance = this;
        gaTracker = GoogleAnalytics.getInstance(this).getTracker(Conf.GA_TRACKING_ID);
    }

    public static EndureApplication getInstance() {
        return instance;
    }

    public static Tracker getGaTracker() {
        return gaTracker;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        this.requestQueue.add(request);
    }
}
