package com.valtenex.stroid;

import android.content.ContentValues;

/**
 * A row that StroidDao.insert can write.
 */
public interface StroidDto {

	ContentValues getContentValues();
}
