/*
 * Asks the user for a day count from 0 to 90 and stores it and a shifted start time in StoicPref
 * before notifying the callback. The dialog cannot be cancelled, so the OK button is its only
 * exit.
 */
package com.valtenex.endure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;

public class FirstStoicDialog {
	private Activity activity;
	private OnFirstStoicListener callback;
	private StoicPref stoicPref;
	
	public FirstStoicDialog(Activity activity, OnFirstStoicListener callback) {
		this.activity = activity;
		this.callback = callback;
		this.stoicPref = new StoicPref(activity);
	}

	public void show() {

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_first_picker, null, false);
		
		final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.firstNumberPicker);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(90);
		numberPicker.setValue(0);
		numberPicker.setWrapSelectorWheel(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setTitle(R.string.welcome);
		builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The count is stored negated, so picking 5 stores -5; GoalDialog later reads this
				// key to offset its picker and start time, and then removes it.
				stoicPref.put("already_days", numberPicker.getValue() * -1);

				// The start is computed from the stored key, not from the picker, so the put above
				// must run first.
				stoicPref.put("nofap_start", DateUtil.advanceNum(System.currentTimeMillis(), 
						(int) stoicPref.get("already_days", 0L)));
				callback.onSet();
			}
		});
		builder.setCancelable(false);
		builder.show();

	}
	
	public interface OnFirstStoicListener{
		void onSet();
	}

}
