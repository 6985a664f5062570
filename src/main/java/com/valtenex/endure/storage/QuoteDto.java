/*
 * A quote row, read from a cursor or built from text.
 */
package com.valtenex.endure.storage;

import android.database.Cursor;

public class QuoteDto extends ContentDto {

	public QuoteDto(Cursor c) {
		super(c);
	}

	public QuoteDto(String content) {
		super(content);
	}
}
