/*
 * Asks for a goal in days and stores it with start and current timestamps in StoicPref, then calls
 * the callback. When FirstStoicDialog has left an already_days entry, both the picker range and
 * the start time are shifted by it, and the entry is consumed on OK.
 */
package com.valtenex.endure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;

public class GoalDialog {
	
	private Activity activity;
	private OnGoalSetListener callback;
	private StoicPref stoicPref;
	
	public GoalDialog(Activity activity, OnGoalSetListener callback){
		this.activity = activity;
		this.callback = callback;
		this.stoicPref = new StoicPref(activity);
	}

	public void show(){

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_goal_picker, null, false);
		
		
		// From the second showing on, the label switches to the next-goal wording, because the
		// flag is set right after this check.
		if(stoicPref.getBool("first", false)){
				TextView textView = (TextView) view.findViewById(R.id.your_goal) ;
				textView.setText(activity.getString(R.string.dialog_next_goal));
		}
		
		stoicPref.putBool("first", true);
		
		final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
		// already_days is zero or negative, so subtracting it raises the bounds: with -5 the
		// minimum becomes 7 and the default 15, and with no entry they are 2 and 10.
		numberPicker.setMinValue(2-(int) stoicPref.get("already_days", 0L));
		numberPicker.setMaxValue(100);
		numberPicker.setValue(10-(int) stoicPref.get("already_days", 0L));
		numberPicker.setWrapSelectorWheel(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				long start = System.currentTimeMillis();
				
				if(stoicPref.getPref().contains("already_days")){
					start = DateUtil.advanceNum(System.currentTimeMillis(), (int) stoicPref.get("already_days", 0L));
					// Removed once used, so a later goal starts from the current time.
					stoicPref.getEditor().remove("already_days").commit();
				}
				
				stoicPref.put("start", start);
				stoicPref.put("current", System.currentTimeMillis());
				stoicPref.put("goal", numberPicker.getValue());
				callback.onSet();
			}
		});
		builder.setCancelable(false);
		builder.show();

		
	}
	
	public interface OnGoalSetListener{
		void onSet();
	}
	
	
}
