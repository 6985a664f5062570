/*
 * Keeps the list of NG words in step with the database. onCreate opens the DAO and fills the list,
 * the add button inserts the trimmed text, and a confirmed tap on a row deletes that row's record.
 * After each change the whole table is read again, so ngWordDtoList and the adapter's strings hold
 * the same rows in the same order.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;
import com.valtenex.endure.storage.NGWordDao;
import com.valtenex.endure.storage.NGWordDto;
import com.valtenex.endure.storage.NGWordMigration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the NG words that mask board posts; a word is added from the text field and deleted by
 * tapping it.
 */
public class NGWordActivity extends Activity {
    private ListView listView;
    private EditText wordEdit;
    private NGWordDao ngWordDao;
    /**
     * Kept beside the adapter so that a tapped position can be mapped back to the row's _id;
     * positions match because both are built from one findAll result.
     */
    private List<NGWordDto> ngWordDtoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the screen name on the shared tracker; the app view sent in onStart is reported
        // under it.
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
        setContentView(R.layout.activity_ngword);
        this.ngWordDao = NGWordDao.getInstance(this, new NGWordMigration());
        this.listView = (ListView) findViewById(R.id.ng_words);
        this.wordEdit = (EditText) findViewById(R.id.ng_word_text);
        setList();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }

    private void setList() {
        this.ngWordDtoList = this.ngWordDao.findAll();
        List<String> list = new ArrayList<>();
        for (NGWordDto dto : this.ngWordDtoList) {
            list.add(dto.getContent());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, list);
        this.listView.setAdapter(adapter);
    }

    /**
     * Whitespace-only input is dropped after the trim, e.g. "  " becomes empty and nothing is
     * inserted; duplicates are not checked here.
     */
    public void onAddClicked(View view) {
        String word = this.wordEdit.getText().toString().trim();
        if (word.length() == 0) {
            return;
        }
        this.ngWordDao.insert(new NGWordDto(word));
        this.wordEdit.setText("");
        setList();
    }

    private void setListener() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NGWordActivity.this);
                builder.setMessage(R.string.is_delete);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is captured when the row is tapped, and the list is rebuilt
                        // only after the delete, so it still indexes the row that was shown.
                        NGWordActivity.this.ngWordDao.delete(NGWordActivity.this.ngWordDtoList.get(position).get_id());
                        NGWordActivity.this.setList();
                        Toast.makeText(NGWordActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.show();
            }
        });
    }
}
