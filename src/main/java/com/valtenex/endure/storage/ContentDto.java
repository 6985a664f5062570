package com.valtenex.endure.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.valtenex.stroid.StroidDto;

/**
 * A row of a table that holds one text per "_id", as the quote and NG word tables do.
 */
public class ContentDto implements StroidDto {

	private int _id;
	private String content;

	public ContentDto(Cursor c) {
		this._id = c.getInt(c.getColumnIndex("_id"));
		this.content = c.getString(c.getColumnIndex("content"));
	}

	public ContentDto(String content) {
		this.content = content;
	}

	public int get_id() {
		return _id;
	}

	public String getContent() {
		return content;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("content", content);
		return values;
	}
}
