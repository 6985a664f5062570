/*
 * Loads every row of the quote table as QuoteDto objects, using the base class's getCursorFindAll
 * query on a lazily created shared instance.
 */
package com.valtenex.endure.storage;

import android.content.Context;
import android.database.Cursor;

import com.valtenex.stroid.StroidDao;
import com.valtenex.stroid.StroidMigration;

import java.util.ArrayList;
import java.util.List;

public class QuoteDao extends StroidDao {

	private static QuoteDao dao;
	
	protected QuoteDao(Context context, StroidMigration mgr) {
		super(context, mgr);
	}
	
	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static QuoteDao getInstance(Context context, StroidMigration mgr){
		if(dao == null){
			dao = new QuoteDao(context, mgr);
		}
		return dao;
	}
	
	public List<QuoteDto> findAll(){
		List<QuoteDto> resultList = new ArrayList<QuoteDto>();
		this.open();
		Cursor c = this.getCursorFindAll();
		// On an empty table moveToFirst is false and the list stays empty.
		if(c.moveToFirst()){
			do{
				QuoteDto quote = new QuoteDto(c);
				resultList.add(quote);
			}while(c.moveToNext());
		}
		c.close();
		return resultList;
	}

}
