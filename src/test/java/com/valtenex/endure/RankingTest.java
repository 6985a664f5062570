/*
 * Seeds rank records and country counts on the test server, sets the run's start in StoicPref and
 * opens the ranking page of TopActivity. It checks the personal rank, the per-degree counts, the
 * country list and what shows when the server is down. record wraps each body under the same key
 * as the path it posts to, as in {"records": {...}}.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.adapter.RankAdapter;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.lib.country.CountryDto;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RankingTest extends AppTest {

    private static void record(String what, JSONObject body) throws Exception {
        postJson("http://api.service.example/" + what, new JSONObject().put(what, body));
    }

    private static String text(TopActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void atTheFirstDegreeTheRankMovesUpWithTheDaysDone() throws Exception {
        // Three records at level 1 and one at level 3; the reader is on day 1, which is also the
        // first degree.
        record("records", new JSONObject().put("level", 3));
        record("records", new JSONObject().put("level", 1));
        record("records", new JSONObject().put("level", 1));
        record("records", new JSONObject().put("level", 1));
        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        pref.put("goal", 30);
        pref.put("start", DateUtil.advanceNum(System.currentTimeMillis(), -1));
        final TopActivity activity = startTop();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        final ListView list = activity.findViewById(R.id.rankingList);
        await(() -> list.getAdapter() != null);
        // behind the third degree (1), then two thirds of the way down the three at the first
        assertEquals("Rank 4", text(activity, R.id.rank));
    }

    @Test
    public void personalRankByDegreeCountriesAndServerDown() throws Exception {
        record("records", new JSONObject().put("level", 1));
        record("records", new JSONObject().put("level", 1));
        record("records", new JSONObject().put("level", 3));
        record("countries", new JSONObject().put("country", "US").put("count", 10));
        record("countries", new JSONObject().put("country", "JP").put("count", 20));
        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        pref.put("goal", 30);
        // day 5: the second degree, below the one person at the third
        pref.put("start", DateUtil.advanceNum(System.currentTimeMillis(), -5));
        final TopActivity activity = startTop();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        final ListView list = activity.findViewById(R.id.rankingList);
        await(() -> list.getAdapter() != null);
        // One person ranks above, at the third degree, so the reader is rank 2 of the 3 records
        // and the top share is 2 / 3, shown as 66.67 %.
        assertEquals("Rank 2", text(activity, R.id.rank));
        assertEquals("of 3", text(activity, R.id.total));
        assertEquals("Top 66.67 %", text(activity, R.id.topText));
        // One row per degree, ten in all: level 1 is counted at position 0 and level 3 at position
        // 2.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(2, ((RankAdapter.RankDto) list.getAdapter().getItem(0)).count);
        assertEquals(0, ((RankAdapter.RankDto) list.getAdapter().getItem(1)).count);
        assertEquals(1, ((RankAdapter.RankDto) list.getAdapter().getItem(2)).count);

        // The country tab lists JP before US by the posted counts of 20 and 10, and that count
        // shows as the average.
        activity.findViewById(R.id.country).performClick();
        await(() -> list.getAdapter().getItem(0) instanceof CountryDto);
        assertEquals(2, list.getAdapter().getCount());
        CountryDto top = (CountryDto) list.getAdapter().getItem(0);
        assertEquals("JP", top.getCountry());
        assertEquals(20, top.getAvg(), 0);
        ImageView flag = list.getAdapter().getView(0, null, list).findViewById(R.id.flag);
        // The flag is the drawable named like the lowercase country code.
        assertEquals(R.drawable.jp, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // With the server down, the personal tab still fills the list, with zero counts and the
        // reader at rank 1.
        server.stop();
        activity.findViewById(R.id.personal).performClick();
        await(() -> list.getAdapter().getItem(0) instanceof RankAdapter.RankDto);
        assertEquals("Rank 1", text(activity, R.id.rank));
        assertEquals(0, ((RankAdapter.RankDto) list.getAdapter().getItem(0)).count);
    }
}
