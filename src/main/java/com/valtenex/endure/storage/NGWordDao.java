/*
 * Loads every row of the ngword table as NGWordDto objects, using the base class's
 * getCursorFindAll query on a lazily created shared instance.
 */
package com.valtenex.endure.storage;

import android.content.Context;
import android.database.Cursor;

import com.valtenex.stroid.StroidDao;
import com.valtenex.stroid.StroidMigration;

import java.util.ArrayList;
import java.util.List;

public class NGWordDao extends StroidDao {

	private static NGWordDao dao;
	
	protected NGWordDao(Context context, StroidMigration mgr) {
		super(context, mgr);
	}
	
	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static NGWordDao getInstance(Context context, StroidMigration mgr){
		if(dao == null){
			dao = new NGWordDao(context, mgr);
		}
		return dao;
	}
	
	public List<NGWordDto> findAll(){
		List<NGWordDto> resultList = new ArrayList<NGWordDto>();
		this.open();
		Cursor c = this.getCursorFindAll();
		// On an empty table moveToFirst is false and the list stays empty.
		if(c.moveToFirst()){
			do{
				NGWordDto ngWord = new NGWordDto(c);
				resultList.add(ngWord);
			}while(c.moveToNext());
		}
		c.close();
		return resultList;
	}

}
