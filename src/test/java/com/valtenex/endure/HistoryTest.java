/*
 * Seeds one finished run, opens TopActivity on the history list and checks its row, the two-step
 * delete dialog and the sample row that appears once the history is empty.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

    @Test
    public void aRunIsDeletedAfterConfirmationAndTheSampleRowReturns() throws Exception {
        new StoicPref(RuntimeEnvironment.getApplication()).put("goal", 30);
        long now = System.currentTimeMillis();
        // The run lasts from five days ago to now with goal 9; the row shows 6 of 10, counting
        // both end days and drawing the goal one higher.
        HistoryDao.getInstance(RuntimeEnvironment.getApplication(), new HistoryMigration())
                .insert(new HistoryDto(DateUtil.advanceNum(now, -5), now, 9));
        TopActivity activity = startTop();
        final ListView list = activity.findViewById(R.id.historyList);
        final View explain = activity.findViewById(R.id.no_data_explain);
        await(() -> list.getAdapter() != null);
        // no_data_explain stays hidden while a stored run is listed.
        assertEquals(View.GONE, explain.getVisibility());
        // 6 of 10 days: short of the goal
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("60.0 %", ((TextView) row.findViewById(R.id.goal_percentage)).getText().toString());
        assertEquals(R.drawable.ic_action_bad,
                shadowOf(((ImageView) row.findViewById(R.id.goal_cond_img)).getDrawable()).getCreatedFromResId());

        // "no" keeps the run
        list.performItemClick(null, 0, 0);
        // The first click is cancelled; the second is confirmed.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        list.performItemClick(null, 0, 0);
        AlertDialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.is_delete), shadowOf(confirm).getMessage().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());

        // After deletion the explanation shows, and the list holds one sample row with no id.
        await(() -> explain.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        HistoryDto sample = (HistoryDto) list.getAdapter().getItem(0);
        assertNull(sample.getId());
        // the sample row offers no deletion
        AlertDialog before = latestDialog();
        list.performItemClick(null, 0, 0);
        assertEquals(before, latestDialog());
    }
}
