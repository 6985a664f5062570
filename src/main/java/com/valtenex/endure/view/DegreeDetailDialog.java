/*
 * Shows a read-only dialog for one StoicDegreeDetail entry, chosen by its position in the enum's
 * values(). The dialog holds a title with the entry's day range plus the entry's explanation and
 * description texts.
 */
package com.valtenex.endure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;

public class DegreeDetailDialog {
	private Activity activity;
	private StoicPref stoicPref;
	
	
	public DegreeDetailDialog(Activity activity){
		this.activity = activity;
		this.stoicPref = new StoicPref(activity);
	}
	
	public void show(int position){

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_degree, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		StoicDegreeDetail[] values = StoicDegreeDetail.values();
		// position must lie between 0 and values().length - 1, or the array access throws.
		StoicDegreeDetail currentDegree = values[position];
		
		StringBuffer titleBuff = new StringBuffer();
		// For an entry that starts at 7 and ends at 13, the title is the entry title, two spaces,
		// 7-13, a space and the days_continue string.
		titleBuff.append(activity.getString(currentDegree.getTitle()))
		.append("  ")
		.append(currentDegree.getStart())
		.append("-")
		.append(currentDegree.getEnd())
		.append(" ")
		.append(activity.getString(R.string.days_continue));
		builder.setTitle(titleBuff.toString());
		
		
		TextView expText = (TextView) view.findViewById(R.id.degree_exp);
		expText.setText(currentDegree.getExplain());
		
		TextView descText = (TextView) view.findViewById(R.id.degree_desc);
		descText.setText(currentDegree.getDescription());
		
		
		builder.setView(view);
		builder.setNegativeButton(activity.getString(R.string.close), null);
		builder.show();
		
	}
	
}
