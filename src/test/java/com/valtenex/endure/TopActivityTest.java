/*
 * Checks the top screen after startTop from the test base. Its pager holds five pages, and the
 * track's first five children carry the tab titles in order. A tap on a tab selects the page at
 * the same index, and the quote control starts QuoteActivity.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtenex.endure.activity.QuoteActivity;
import com.valtenex.endure.activity.TopActivity;

import org.junit.Test;

public class TopActivityTest extends AppTest {

    @Test
    public void startShowsFivePagesATabTapSwitchesAndTheTickerOpensQuotes() {
        TopActivity activity = startTop();
        ViewPager pager = activity.findViewById(R.id.pager);
        ViewGroup track = activity.findViewById(R.id.track);
        assertEquals(5, pager.getAdapter().getCount());
        String[] titles = {"History", "Chart", "Degrees", "Ranking", "Board"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) track.getChildAt(i)).getText().toString());
        }
        track.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // Robolectric does not launch the started activity. Its shadow only records the intent,
        // which is read back here to check the target class.
        activity.findViewById(R.id.quote).performClick();
        assertEquals(QuoteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
