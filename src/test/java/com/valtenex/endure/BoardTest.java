/*
 * Drives the board page of TopActivity against the test server: posts are seeded over HTTP, then
 * the list is checked. Each test seeds first and then calls openBoard, which builds the activity,
 * swipes the pager to the board page and waits for an exact row count. The row, post and choose
 * helpers act on that list, so they need openBoard to have run. setGoal stores a goal of 30 before
 * each test, so the first-start goal dialog is skipped.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valtenex.endure.activity.EndureApplication;
import com.valtenex.endure.activity.NGWordActivity;
import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.lib.BoardPref;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.lib.board.BoardDto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class BoardTest extends AppTest {

    /**
     * Set by openBoard and read by the helpers below; each test builds its own activity.
     */
    private ActivityController<TopActivity> controller;
    private TopActivity activity;
    private ListView list;

    @Before
    public void setGoal() {
        new StoicPref(RuntimeEnvironment.getApplication()).put("goal", 30);
    }

    /**
     * Seeds a post at level 0 and returns the server's id for it.
     */
    private static String seed(String lang, String content) throws Exception {
        return seed(lang, content, 0);
    }

    /**
     * Sends {"post": {lang, content, level}} and reads the new id from the reply's id.$oid field;
     * likes and replies address posts by that id.
     */
    private static String seed(String lang, String content, int level) throws Exception {
        JSONObject post = new JSONObject().put("lang", lang).put("content", content).put("level", level);
        return postJson("http://api.service.example/posts/", new JSONObject().put("post", post))
                .getJSONObject("id").getString("$oid");
    }

    private void openBoard(final int rows) throws Exception {
        controller = Robolectric.buildActivity(TopActivity.class).setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
        list = activity.findViewById(R.id.board_list);
        // Waits for an exact count, so callers pass the number of rows the first page holds for
        // the language selected on open, or 0 when nothing can be listed.
        await(() -> list.getAdapter() != null && list.getCount() == rows);
    }

    /**
     * Positions count from the top of the list as currently sorted, not in seeding order.
     */
    private BoardDto row(int position) {
        return (BoardDto) list.getItemAtPosition(position);
    }

    /** Writes a post through the post button's dialog. */
    private void post(String text) {
        // report_btn opens the post dialog; a refused text leaves a toast instead of a new row.
        activity.findViewById(R.id.report_btn).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.post_text)).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens a row's menu and picks an item of it. */
    private void choose(int position, int item) {
        // A row click opens its menu as the latest dialog; the tests use item 0 to reply, 1 to
        // like, 2 for the item answered with validate_inc, 3 to register a quote, 4 to share and 6
        // to move to the referenced post.
        list.performItemClick(null, position, position);
        shadowOf(latestDialog()).clickOnItem(item);
    }

    @Test
    public void loadsTheFirstLanguageNewestFirstAndMostLikedFirst() throws Exception {
        seed("en_US", "first post");
        String liked = seed("en_US", "liked post");
        seed("de_DE", "deutscher Beitrag");
        // Seeded at level 5, this post is shown as Lv.6, and level 0 as Lv.1, so the label is the
        // level plus one.
        seed("en_US", "newest post", 5);
        // One like makes this the only liked post, which the order_high check below relies on.
        postJson("http://board.example/posts/" + liked + "/like", new JSONObject());
        // Three rows, because the German post belongs to another language.
        openBoard(3);
        assertEquals("newest post", row(0).getContent());
        assertEquals("first post", row(2).getContent());
        // a degree above the reader's own is not named
        assertEquals("Lv.6 ?", shownLevel(0));
        assertEquals("Lv.1 Novice", shownLevel(2));

        // pulling the list down loads page 1 again in place of the rows shown
        seed("en_US", "later post");
        // No public call fires the pull gesture, so the test reads SwipeRefreshLayout's private
        // listener and calls it directly.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.findViewById(R.id.refresh))).onRefresh();
        // Four rows with the new post on top; had page 1 been appended to the rows already shown,
        // the count would be 7.
        await(() -> list.getCount() == 4 && row(0).getContent().equals("later post"));

        // order_high sorts by likes, so the single liked post moves above newer ones.
        activity.findViewById(R.id.order_high).performClick();
        await(() -> list.getCount() == 4 && row(0).getContent().equals("liked post"));
        assertEquals(1, row(0).getLike());

        // another language lists its own posts and takes none
        ((Spinner) activity.findViewById(R.id.lang_select)).setSelection(1, false);
        await(() -> list.getCount() == 1 && row(0).getContent().equals("deutscher Beitrag"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.report_btn).getVisibility());
    }

    /**
     * Binds a fresh row view and reads its degree label, so the result reflects the adapter's
     * binding rather than what is on screen.
     */
    private String shownLevel(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.degree)).getText().toString();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWhereALikeCountsOnceAndAMoveFindsItsRow() throws Exception {
        // The BoardDto is built only to turn the raw id into the form written after >> in replies.
        String first = new BoardDto(seed("en_US", "post 0"), "", 0, 0).getFormatId();
        for (int i = 1; i < 24; i++) {
            seed("en_US", "post " + i);
        }
        // The newest post refers to post 0, which lands on the second page.
        seed("en_US", ">> " + first + "\npost 24");
        // The first page holds 20 of the 25 posts.
        openBoard(20);
        // Selecting the last row of the first page loads the next one, adding 5 rows with post 0,
        // the oldest, at the bottom.
        list.setSelection(19);
        await(() -> list.getCount() == 25);
        assertEquals("post 0", row(24).getContent());
        list.setSelection(24);
        await(() -> list.getCount() == 25);

        // Row 22 is post 2; the like shows at once, before the server answers, and the await below
        // waits for BoardPref to store true under the row's id.
        choose(22, 1);
        assertEquals(1, row(22).getLike());
        final BoardPref pref = new BoardPref(activity);
        await(() -> pref.getBool(row(22).getId(), false));
        // Item 2 on the same row is turned down with the validate_inc toast, and the violation
        // count stays 0.
        choose(22, 2);
        await(() -> activity.getString(R.string.validate_inc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, row(22).getViolation());

        // Row 0 refers to post 0, so the move checks row 24, which exists only once the second
        // page has loaded.
        choose(0, 6);
        assertEquals(24, list.getCheckedItemPosition());
    }

    @Test
    public void aBoardThatCannotBeFetchedStopsLoading() throws Exception {
        // With the server down the board gets no rows, and the refresh spinner must still stop.
        server.stop();
        openBoard(0);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void aPostAnsweredAfterTheBoardClosedIsDroppedQuietly() throws Exception {
        openBoard(0);
        // A one-element array lets the lambda set the flag, because captured locals must be
        // effectively final.
        final boolean[] answered = {false};
        // Reads the application's private request queue so the test can tell when the post's
        // request has finished.
        Field queue = EndureApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(activity.getApplication())).addRequestFinishedListener(
                request -> answered[0] |= request.getUrl().endsWith("/posts/"));
        post("Day one of my new run");
        // The activity is destroyed before the answer arrives; waiting for the flag lets that late
        // answer be handled within the test.
        controller.pause().stop().destroy();
        await(() -> answered[0]);
    }

    @Test
    public void postingSendsThePostAndTooShortIsRefused() throws Exception {
        seed("en_US", "Welcome to the board");
        openBoard(1);
        // Three characters are refused with the length toast, and nothing is sent.
        post("abc");
        assertEquals(activity.getString(R.string.validate_post_length), ShadowToast.getTextOfLatestToast());

        post("Day one of my new run");
        // The board reloads with the new post above the seeded one.
        await(() -> list.getCount() == 2);
        assertEquals("Day one of my new run", row(0).getContent());

        // the same text again, then any text within five minutes, is refused
        post("Day one of my new run");
        assertEquals(activity.getString(R.string.validate_post_content), ShadowToast.getTextOfLatestToast());
        // The first post was just sent, so any new text falls inside the five-minute window.
        post("Day two of my new run");
        assertEquals(activity.getString(R.string.validate_post_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyShareMoveAndQuote() throws Exception {
        seed("en_US", "Stay strong, brothers");
        openBoard(1);
        String id = row(0).getFormatId();
        // The reply is seeded after the board has loaded, so the list does not show it yet.
        seed("en_US", ">> " + id + "\nThanks!");
        list.setSelection(0);
        // Clicking both order buttons reloads the list, which then holds the post and its reply,
        // with the reply first.
        activity.findViewById(R.id.order_new).performClick();
        activity.findViewById(R.id.order_high).performClick();
        await(() -> list.getCount() == 2);

        // Replying to row 1, the original post, fills the dialog with >>, its formatted id and a
        // line break.
        choose(1, 0);
        assertEquals(">> " + id + "\n", ((EditText) latestDialog().findViewById(R.id.post_text)).getText().toString());

        choose(1, 4);
        // Sharing goes through a chooser; the real share intent is its EXTRA_INTENT, carrying the
        // content plus the share footer.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Stay strong, brothers" + activity.getString(R.string.board_share_footer),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Moving from the reply checks row 1, the post it refers to.
        choose(0, 6);
        assertEquals(1, list.getCheckedItemPosition());

        // Registering a quote shows the registered toast and puts the text in the top page's quote
        // view.
        choose(1, 3);
        assertEquals(activity.getString(R.string.registered), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) activity.findViewById(R.id.quote)).getText().toString().contains("Stay strong, brothers"));
    }

    /**
     * Binds a fresh row view and reads the text the adapter shows, which is the masked text once
     * an NG word matches.
     */
    private String shownContent(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.board_content)).getText().toString();
    }

    @Test
    public void ngWordsAddedFromTheSettingsButtonMaskPostsAfterAReload() throws Exception {
        seed("en_US", "buy spam here");
        openBoard(1);
        assertEquals("buy spam here", shownContent(0));

        // The settings button starts NGWordActivity, and the test builds it from that intent.
        activity.findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NGWordActivity ngWords = Robolectric.buildActivity(NGWordActivity.class, intent).setup().get();
        ListView words = ngWords.findViewById(R.id.ng_words);
        // An empty field adds nothing.
        ngWords.onAddClicked(null);
        assertEquals(0, words.getAdapter().getCount());
        ((EditText) ngWords.findViewById(R.id.ng_word_text)).setText("spam");
        ngWords.onAddClicked(null);
        assertEquals("spam", words.getAdapter().getItem(0));

        // Masking shows only after a reload, forced here by the order button; the row's text then
        // becomes ng_word_content.
        activity.findViewById(R.id.order_high).performClick();
        await(() -> list.getCount() == 1 && shownContent(0).equals(activity.getString(R.string.ng_word_content)));

        // Clicking a word and confirming removes it from the list.
        words.performItemClick(null, 0, 0);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, words.getAdapter().getCount());
    }
}
