/*
 * Seeds two finished runs in HistoryDao and a current run in StoicPref, then opens the chart page
 * of TopActivity. It checks the two series of the first GraphicalView: one holds the days reached,
 * the other the goals, with one point per day.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChartTest extends AppTest {

    @Test
    public void chartPlotsEachDayOfTheHistoryThenTheCurrentRun() {
        long now = System.currentTimeMillis();
        long first = DateUtil.advanceNum(now, -20);
        HistoryDao dao = HistoryDao.getInstance(RuntimeEnvironment.getApplication(), new HistoryMigration());
        // The first run covers day 0 to day 2 with goal 3, drawn as 4; the second covers day 4 to
        // day 6 with goal 5, whose goal points reach 6.
        dao.insert(new HistoryDto(first, DateUtil.advanceNum(first, 2), 3));
        dao.insert(new HistoryDto(DateUtil.advanceNum(first, 4), DateUtil.advanceNum(first, 6), 5));
        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        // The current run started two days ago with goal 7, so it adds two points valued 0 and 1.
        long start = DateUtil.advanceNum(now, -2);
        pref.put("start", start);
        pref.put("goal", 7);
        TopActivity activity = startTop();

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        LinearLayout chart = activity.findViewById(R.id.chart);
        XYMultipleSeriesDataset dataset = ((GraphicalView) chart.getChildAt(0)).getDataset();
        // a day a point, from the first run's start to the day before the last run's end; the
        // history's goals are drawn one higher, the current run's as they are
        assertPoints(dataset.getSeriesAt(0), 0, 1, 2, 0, 0, 1, 0, 1);
        assertPoints(dataset.getSeriesAt(1), 4, 4, 4, 4, 4, 6, 7, 7);
        // X values are timestamps: point 5 is day 5 of the history, and point 6 jumps to the
        // current run's start, so the axis skips the time between runs.
        assertEquals(first, dataset.getSeriesAt(0).getX(0), 0);
        assertEquals(DateUtil.advanceNum(first, 5), dataset.getSeriesAt(0).getX(5), 0);
        assertEquals(start, dataset.getSeriesAt(0).getX(6), 0);
    }

    /**
     * Checks the point count and each y value exactly, naming the index that fails.
     */
    private static void assertPoints(XYSeries series, double... values) {
        assertEquals(values.length, series.getItemCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals("point " + i, values[i], series.getY(i), 0);
        }
    }
}
