/*
 * An NG word row, read from a cursor or built from text.
 */
package com.valtenex.endure.storage;

import android.database.Cursor;

public class NGWordDto extends ContentDto {

	public NGWordDto(Cursor c) {
		super(c);
	}

	public NGWordDto(String content) {
		super(content);
	}
}
