/*
 * Sends the text typed into the inquiry field through ApiRequest.inquirePost while a progress
 * dialog is shown. On success it shows a thank-you dialog whose close button finishes the
 * activity, and on failure it shows a toast. onCreate records the screen name with the analytics
 * tracker, and onStart sends an app-view hit each time the screen becomes visible.
 */
package com.valtenex.endure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.valtenex.endure.R;
import com.valtenex.endure.lib.board.ApiRequest;

public class InquireActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquire);
        // Stores this class's simple name under the tracker's "&cd" field, so the app-view hit
        // sent from onStart is reported for this screen.
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
    }

    /**
     * Public with a single View parameter, the shape the platform requires for a click handler
     * named from a layout. The text is sent exactly as typed, including an empty string.
     */
    public void onSendClicked(View view) {
        // Final so that both callbacks can dismiss it, whichever one the request ends with.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.sending));
        progressDialog.show();
        EditText inquireEdit = (EditText) findViewById(R.id.inquire_text);
        ApiRequest.inquirePost(inquireEdit.getText().toString(), new ApiRequest.PostListener() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(InquireActivity.this);
                builder.setMessage(InquireActivity.this.getString(R.string.inquire_thanks));
                builder.setPositiveButton(InquireActivity.this.getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the thank-you dialog also closes the inquiry screen.
                        InquireActivity.this.finish();
                    }
                });
                builder.show();
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                // the activity stays open, so the typed inquiry can be sent again
                Toast.makeText(InquireActivity.this, R.string.twitter_auth_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }
}
