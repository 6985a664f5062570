/*
 * Lists every stored quote and lets the user share one, delete one, or switch the quote line off.
 * onCreate must assign stoicPref, quoteDao and both views before setQuoteCheck, setList and
 * setListener run, because each of them reads those fields. setList keeps quoteDtoList in the same
 * order as the list rows, so a tapped row's position indexes straight into it. The "quotes_show"
 * flag written by the check box is the one TopActivity reads to decide whether its quote line is
 * shown.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;
import com.valtenex.endure.lib.IntentFactory;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.QuoteDao;
import com.valtenex.endure.storage.QuoteDto;
import com.valtenex.endure.storage.QuoteMigration;

import java.util.ArrayList;
import java.util.List;

public class QuoteActivity extends Activity {
    private ListView listView;
    private CheckBox quoteCheck;
    private QuoteDao quoteDao;
    /**
     * Same order as the rows of the list; it is replaced on every setList call and read by index
     * in the tap handlers.
     */
    private List<QuoteDto> quoteDtoList;
    private StoicPref stoicPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
        setContentView(R.layout.activity_quote);
        this.stoicPref = new StoicPref(this);
        this.quoteDao = QuoteDao.getInstance(this, new QuoteMigration());
        this.listView = (ListView) findViewById(R.id.quotes);
        this.quoteCheck = (CheckBox) findViewById(R.id.quote_check);
        setQuoteCheck();
        setList();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }

    private void setQuoteCheck() {
        // Defaults to true, so quotes count as shown until the user first unchecks the box.
        boolean isSet = this.stoicPref.getBool("quotes_show", true);
        this.quoteCheck.setChecked(isSet);
    }

    /**
     * Rebuilds the whole adapter from the database instead of removing a single row. This also
     * replaces quoteDtoList, so row positions stay aligned with it after a delete.
     */
    private void setList() {
        this.quoteDtoList = this.quoteDao.findAll();
        List<String> list = new ArrayList<>();
        for (QuoteDto dto : this.quoteDtoList) {
            list.add(dto.getContent());
        }
        // Each row shows only the quote text, using the platform's single-line item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, list);
        this.listView.setAdapter(adapter);
    }

    private void setListener() {
        // Attached after setQuoteCheck has applied the saved state, so loading that value does not
        // write it back.
        this.quoteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                QuoteActivity.this.stoicPref.putBool("quotes_show", checked);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The five labels map by index onto the switch cases below: 0 to 3 are the sharing
                // targets and 4 is delete.
                CharSequence[] chars = {QuoteActivity.this.getString(R.string.setting_recommend_select1), QuoteActivity.this.getString(R.string.setting_recommend_select2), QuoteActivity.this.getString(R.string.setting_recommend_select3), QuoteActivity.this.getString(R.string.setting_recommend_select4), QuoteActivity.this.getString(R.string.delete)};
                AlertDialog.Builder builder = new AlertDialog.Builder(QuoteActivity.this);
                builder.setItems(chars, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the row was tapped. The list is rebuilt only
                        // after a confirmed delete, so here it still points at the tapped quote.
                        String content = QuoteActivity.this.quoteDtoList.get(position).getContent();
                        // The app's mail body text is appended directly after the quote, with no
                        // separator added.
                        String body = content + QuoteActivity.this.getString(R.string.setting_mail_body);
                        switch (which) {
                            case 0:
                                // The recommend target gets an empty first argument and the quote
                                // plus mail body as the second.
                                IntentFactory.launchRecommend("", body, QuoteActivity.this);
                                return;
                            case 1:
                                IntentFactory.shareWithLine(body, QuoteActivity.this);
                                return;
                            case 2:
                                IntentFactory.shareWithWhatsApp(body, QuoteActivity.this);
                                return;
                            case 3:
                                IntentFactory.launchShare(body, QuoteActivity.this);
                                return;
                            case 4:
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(QuoteActivity.this);
                                builder2.setMessage(R.string.is_delete);
                                // Deletion runs only on Yes. No has a null listener, so that
                                // button just closes the dialog.
                                builder2.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog2, int which2) {
                                        // Deletes the row by its id, then setList reloads from the
                                        // database so that the list and quoteDtoList drop it
                                        // together.
                                        QuoteActivity.this.quoteDao.delete(QuoteActivity.this.quoteDtoList.get(position).get_id());
                                        QuoteActivity.this.setList();
                                        Toast.makeText(QuoteActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                builder2.setNegativeButton(R.string.no, null);
                                builder2.show();
                                return;
                            default:
                                return;
                        }
                    }
                });
                builder.show();
            }
        });
    }
}
