/*
 * Shows a congratulations dialog with a close button and two list items, share and rating, which
 * hand off through IntentFactory. The close button and both items end in the listener's onClosed,
 * so the caller learns of every close.
 */
package com.valtenex.endure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.IntentFactory;
import com.valtenex.endure.lib.StoicPref;

public class CongratsDialog {
	private Activity activity;
	private CongratsDialogClosed listener;
	
	public CongratsDialog(Activity activity, CongratsDialogClosed listener){
		this.activity = activity;
		this.listener = listener;
	}

	public void show(){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog is not cancelable: the close button and each list item end it through onClosed.
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes the dialog before the listener is told.
				dialog.cancel();
				listener.onClosed();
			}
		});
		
		String[] btnNames = {
				activity.getString(R.string.dialog_achive_share),
				activity.getString(R.string.dialog_achive_rating)
		};
		
		// Read when the dialog is built, so the shared text uses the day count from that time, not
		// from the click.
		final int currentDay = new StoicPref(activity).getCurrentDay();
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,R.layout.dialog_custon_row, btnNames);
		builder.setTitle(activity.getString(R.string.congrats));
        builder.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
            	
            	// which is the list position: 0 is the share entry and 1 the rating entry,
            	// matching the order of btnNames.
            	switch(which){
            	case 0:
                		IntentFactory.launchShare(activity.getString(R.string.share_complete,
                				currentDay), activity);
                	break;
            	case 1:
                    IntentFactory.launchLating(activity);
            		break;
            	
            	}
            	// Runs after either item has started its intent, so the listener hears of the
            	// close after the launch.
            	listener.onClosed();
            }
        });

        builder.show();

		
	}
	
	public interface CongratsDialogClosed{
		void onClosed();
	}
	
}
