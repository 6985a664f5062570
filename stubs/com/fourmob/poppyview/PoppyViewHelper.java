/*
 * Stand-in for PoppyView's helper (not served by any registry): puts the popup view above a list
 * and hands the list's scroll events on to the given listener. The popup stays shown.
 */
package com.fourmob.poppyview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PoppyViewHelper {

    private final Activity activity;

    public PoppyViewHelper(Activity activity) {
        this.activity = activity;
    }

    public View createPoppyViewOnListView(int listViewId, int poppyViewResId, AbsListView.OnScrollListener onScrollListener) {
        ListView listView = (ListView) activity.findViewById(listViewId);
        View poppyView = activity.getLayoutInflater().inflate(poppyViewResId, null);
        // The list is wrapped, in the same place, in a column with the popup view above it.
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        parent.removeView(listView);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(poppyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        parent.addView(column, index, params);
        listView.setOnScrollListener(onScrollListener);
        return poppyView;
    }
}
