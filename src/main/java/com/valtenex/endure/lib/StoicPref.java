package com.valtenex.endure.lib;

import android.content.Context;

/**
 * The run's settings: "start", "goal", "max_degree" and the switches.
 */
public class StoicPref extends Pref {

    public StoicPref(Context context) {
        super(context, "stoic");
    }

    /**
     * Whole days since the stored "start", 0 when none is stored.
     */
    public int getCurrentDay() {
        long now = System.currentTimeMillis();
        return DateUtil.getWholeDays(get("start", now), now);
    }
}
