/*
 * Wraps one private SharedPreferences file named by the subclass, with getters that fall back to a
 * default. Each setter opens a new editor and commits it synchronously, so the value is stored
 * before the call returns.
 */
package com.valtenex.endure.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, with the typed reads and writes the app uses.
 */
public class Pref {

    private SharedPreferences pref;

    protected Pref(Context context, String name) {
        this.pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new editor; its changes are lost unless commit or apply is called on
        // it.
        return pref.edit();
    }

    public boolean getBool(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void putBool(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public long get(String key, long defValue) {
        return pref.getLong(key, defValue);
    }

    public void put(String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    public String get(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void put(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return get(key, defValue);
    }

    /**
     * getLong and putLong only delegate to the long overloads of get and put.
     */
    public void putLong(String key, long value) {
        put(key, value);
    }
}
