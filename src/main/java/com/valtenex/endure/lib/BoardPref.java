package com.valtenex.endure.lib;

import android.content.Context;

/**
 * The board's settings: the last post, and the posts already liked or reported.
 */
public class BoardPref extends Pref {

    public BoardPref(Context context) {
        super(context, "board");
    }
}
