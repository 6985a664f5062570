/*
 * Opens the degree page of TopActivity with max_degree 1 stored, then checks that only reached
 * degrees show their name and open a detail dialog.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.lib.StoicPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DegreeTest extends AppTest {

    @Test
    public void reachedDegreesShowTheirNameAndDetailOthersStayHidden() {
        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        pref.put("goal", 30);
        // max_degree 1 is position 1 in the list, the highest degree reached here.
        pref.put("max_degree", 1);
        TopActivity activity = startTop();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ListView list = activity.findViewById(R.id.degree_list);
        // All ten degrees are listed, reached or not.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Apprentice", name(list, 1));
        assertEquals("?", name(list, 2));

        // A click on an unreached degree opens no dialog, so the latest dialog stays the same
        // object.
        AlertDialog before = latestDialog();
        list.performItemClick(null, 2, 2);
        assertSame(before, latestDialog());
        list.performItemClick(null, 1, 1);
        AlertDialog detail = latestDialog();
        assertNotSame(before, detail);
        assertEquals("The urge is strongest now.",
                ((TextView) detail.findViewById(R.id.degree_exp)).getText().toString());
    }

    /**
     * Binds a fresh row view and reads the name the adapter shows.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.degree_name)).getText().toString();
    }
}
