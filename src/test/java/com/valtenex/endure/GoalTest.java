/*
 * Checks the goal flow of TopActivity, which reads and writes StoicPref: the first-start dialogs,
 * the congratulation once a run passes its goal, and the share path from that congratulation.
 * reachGoal stores a run that has already passed its goal before the activity starts. Each dialog
 * is reached through latestDialog and pressed to move to the next step. After a reached goal, the
 * run is stored in HistoryDao, listed on the history page and counted by the ranking server.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.adapter.RankAdapter;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GoalTest extends AppTest {

    @Test
    public void firstStartAsksTheDaysPassedThenTheGoal() {
        startTop();
        // The first dialog asks how many days have already passed.
        AlertDialog first = latestDialog();
        ((NumberPicker) first.findViewById(R.id.firstNumberPicker)).setValue(17);
        press(first, DialogInterface.BUTTON_POSITIVE);

        AlertDialog goal = latestDialog();
        assertNotSame(first, goal);
        assertEquals("Your goal", ((TextView) goal.findViewById(R.id.your_goal)).getText().toString());
        NumberPicker picker = goal.findViewById(R.id.numberPicker);
        // With 17 days passed, the smallest goal offered is 19.
        assertEquals(19, picker.getMinValue());
        picker.setValue(30);
        press(goal, DialogInterface.BUTTON_POSITIVE);

        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        assertEquals(17, pref.getCurrentDay());
        assertEquals(30, pref.get("goal", 0L));
        // 17 days is the fourth degree, open at once
        assertEquals(3, pref.get("max_degree", 0L));
        // the goal is set, so a new start asks nothing
        startTop();
        assertSame(goal, latestDialog());
    }

    @Test
    public void reachedGoalIsRecordedShownAndFollowedByTheNextGoal() throws Exception {
        StoicPref pref = reachGoal();
        TopActivity activity = startTop();

        // The stored run has passed its goal, so the start opens the congratulation dialog first.
        AlertDialog congrats = latestDialog();
        assertEquals(activity.getString(R.string.congrats), shadowOf(congrats).getTitle().toString());
        press(congrats, DialogInterface.BUTTON_POSITIVE);
        AlertDialog goal = latestDialog();
        assertEquals("Your next goal", ((TextView) goal.findViewById(R.id.your_goal)).getText().toString());
        press(goal, DialogInterface.BUTTON_POSITIVE);
        // Confirming the next goal starts a new run at day 0.
        assertEquals(0, pref.getCurrentDay());
        // 11 days is the third degree
        assertEquals(2, pref.get("max_degree", 0L));

        // the history page in view lists the run: 12 of 10 days, 120 %, with the good icon
        final ListView history = activity.findViewById(R.id.historyList);
        // Waits for a stored row: its id is set, unlike the sample row shown when the history is
        // empty.
        await(() -> history.getAdapter() != null && ((HistoryDto) history.getAdapter().getItem(0)).getId() != null);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("12 / 10 days", ((TextView) row.findViewById(R.id.continue_days)).getText().toString());
        assertEquals("120.0 %", ((TextView) row.findViewById(R.id.goal_percentage)).getText().toString());
        assertEquals(R.drawable.ic_action_good,
                shadowOf(((ImageView) row.findViewById(R.id.goal_cond_img)).getDrawable()).getCreatedFromResId());

        // the run was reported: the ranking counts one person at the third degree
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        final ListView ranking = activity.findViewById(R.id.rankingList);
        final View refresh = activity.findViewById(R.id.refreshArea);
        // The report may reach the server after the first fetch, so each failed check clicks the
        // refresh area to fetch again; item 2 is the third degree.
        await(() -> {
            if (ranking.getAdapter() != null && ((RankAdapter.RankDto) ranking.getAdapter().getItem(2)).count == 1) {
                return true;
            }
            refresh.performClick();
            return false;
        });
    }

    @Test
    public void sharingTheReachedGoalRecordsTheRunOnceAndAsksTheNextGoal() {
        reachGoal();
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        // Item 0 of the congratulation's list shares the run.
        latestDialog().getListView().performItemClick(null, 0, 0);
        // Runs the work posted to the main looper so the chooser gets started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // back from sharing, the next goal is asked once
        AlertDialog goal = latestDialog();
        assertEquals("Your next goal", ((TextView) goal.findViewById(R.id.your_goal)).getText().toString());
        // A full stop and restart, as when returning from the share screen; the latest dialog is
        // unchanged, so the goal is not asked a second time.
        controller.pause().stop().restart().start().resume();
        assertSame(goal, latestDialog());
        press(goal, DialogInterface.BUTTON_POSITIVE);
        // The run is stored once, not once for the share and again for the goal.
        assertEquals(1, HistoryDao.getInstance(controller.get(), new HistoryMigration()).findAll().size());
    }

    /** A run of 11 days against a goal of 10, after the first goal. */
    private static StoicPref reachGoal() {
        StoicPref pref = new StoicPref(RuntimeEnvironment.getApplication());
        pref.put("start", DateUtil.advanceNum(System.currentTimeMillis(), -11));
        pref.put("goal", 10);
        pref.putBool("first", true);
        return pref;
    }
}
