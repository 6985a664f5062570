/*
 * Reads and deletes rows of the history table through the StroidDao base, which supplies open(),
 * getDb() and getTableName(). One instance is created lazily and shared; findAll walks a sorted
 * cursor into HistoryDto objects, and delete removes one row by key.
 */
package com.valtenex.endure.storage;

import android.content.Context;
import android.database.Cursor;

import com.valtenex.stroid.StroidDao;
import com.valtenex.stroid.StroidMigration;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends StroidDao{

	private static HistoryDao dao;
	
	protected HistoryDao(Context context, StroidMigration mgr) {
		super(context, mgr);
	}
	
	/**
	 * The first call's context and migration are kept; later calls return that same instance
	 * whatever they pass.
	 */
	public static HistoryDao getInstance(Context context, StroidMigration mgr){
		if(dao == null){
			dao = new HistoryDao(context, mgr);
		}
		return dao;
	}
	
	public List<HistoryDto> findAll(){
		return findAll("desc");
	}
	
	public List<HistoryDto> findAll(String order){
		List<HistoryDto> resultList = new ArrayList<HistoryDto>();
		this.open();
		// only a plain sort direction may reach the SQL text
		String direction = "asc".equalsIgnoreCase(order) ? "asc" : "desc";
		String sql = "select * from " + this.getTableName() + " order by startDate "+direction;
		Cursor c = this.getDb().rawQuery(sql, null);
		// On an empty table moveToFirst is false, so an empty list is returned.
		if(c.moveToFirst()){
			do{
				HistoryDto history = new HistoryDto(c);
				resultList.add(history);
			}while(c.moveToNext());
		}
		c.close();
		
		return resultList;
	}
	
	@Override
	public int delete(int id){

		this.open();
		int ret = this.getDb().delete(this.getTableName(), HistoryMigration.COL_ID + " =" + id, null);
		return ret;
		
	}
}
