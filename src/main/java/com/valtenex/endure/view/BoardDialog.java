/*
 * Shows an input dialog for a post and passes the text to the callback only when it passes three
 * checks kept in BoardPref: a length of 4 to 250 characters, a difference from the last accepted
 * post, and at least five minutes since that post. When a post is accepted, its text and time are
 * saved before the callback runs, so the next attempt is checked against them.
 */
package com.valtenex.endure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.BoardPref;

import java.util.Date;

public class BoardDialog {
	
	private Activity activity;
	private OnPostedSetListener callback;
	
	public BoardDialog(Activity activity, OnPostedSetListener callback){
		this.activity = activity;
		this.callback = callback;

	}
	
	public void show(String defaultContent) {

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_board, null, false);
		final EditText contentText = (EditText) view.findViewById(R.id.post_text);
		contentText.setText(defaultContent);
		// Places the cursor at the end of the prefilled text; defaultContent must not be null
		// because its length is read.
		contentText.setSelection(defaultContent.length());

		final BoardPref boardPref = new BoardPref(activity);
		// Read once when the dialog opens, so the checks compare against the stored state at that
		// moment.
		final String lastContent = boardPref.get("lastcontent", "");
		final long lastPosted = boardPref.getLong("lastpostedat", 0L);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(activity.getString(R.string.send), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				String content = contentText.getText().toString();
				if(content.length() < 4 || content.length() > 250){
					Toast.makeText(activity, activity.getString(R.string.validate_post_length),Toast.LENGTH_LONG).show();
				}else if(lastContent.equals(content)){
					Toast.makeText(activity, activity.getString(R.string.validate_post_content),Toast.LENGTH_LONG).show();
				}else if(new Date().getTime() -lastPosted < 300000L ){
					Toast.makeText(activity, activity.getString(R.string.validate_post_time),Toast.LENGTH_LONG).show();
				}else{
					boardPref.put("lastcontent", content);
					boardPref.putLong("lastpostedat", new Date().getTime());
					callback.onSet(content);
				}
			}
		});
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.show();

	}
	
	public interface OnPostedSetListener{
		void onSet(String content);
	}

}
