/*
 * Stores two quotes in QuoteDao, then checks QuoteActivity's list, its per-quote menu for sending
 * and deleting, and the checkbox that decides whether TopActivity shows the quote view. The
 * checkbox's state takes effect on the next start of TopActivity, which is why top is built again
 * after the click.
 */
package com.valtenex.endure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valtenex.endure.activity.QuoteActivity;
import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.QuoteDao;
import com.valtenex.endure.storage.QuoteDto;
import com.valtenex.endure.storage.QuoteMigration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QuoteTest extends AppTest {

    @Test
    public void quotesAreListedSharedDeletedAndTheTickerSwitches() {
        new StoicPref(RuntimeEnvironment.getApplication()).put("goal", 30);
        QuoteDao dao = QuoteDao.getInstance(RuntimeEnvironment.getApplication(), new QuoteMigration());
        dao.insert(new QuoteDto("Waste no more time"));
        dao.insert(new QuoteDto("You have power over your mind"));
        QuoteActivity quotes = Robolectric.buildActivity(QuoteActivity.class).setup().get();
        ListView list = quotes.findViewById(R.id.quotes);
        assertEquals(2, list.getAdapter().getCount());
        // Quotes are listed in the order they were stored.
        assertEquals("Waste no more time", list.getAdapter().getItem(0));

        list.performItemClick(null, 1, 1);
        AlertDialog choices = latestDialog();
        shadowOf(choices).clickOnItem(1);
        assertEquals("line://msg/text/", shadowOf(quotes).getNextStartedActivity().getDataString().substring(0, 16));
        list.performItemClick(null, 1, 1);
        // Item 4 followed by a confirmation deletes the quote from both the list and QuoteDao.
        shadowOf(latestDialog()).clickOnItem(4);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, dao.findAll().size());

        TopActivity top = startTop();
        assertEquals(View.VISIBLE, top.findViewById(R.id.quote).getVisibility());
        ((CheckBox) quotes.findViewById(R.id.quote_check)).performClick();
        // A fresh TopActivity reads the unticked checkbox's stored state and hides the quote view.
        top = startTop();
        assertEquals(View.GONE, top.findViewById(R.id.quote).getVisibility());
    }
}
