package com.valtenex.endure.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.valtenex.endure.lib.DateUtil;
import com.valtenex.stroid.StroidDto;

/**
 * One finished run: its start and end (epoch milliseconds) and its 0-based target days.
 */
public class HistoryDto implements StroidDto {

	private Integer id;
	private long startDate;
	private long endDate;
	private int targetDays;

	public HistoryDto(Cursor c) {
		this.id = c.getInt(c.getColumnIndex(HistoryMigration.COL_ID));
		this.startDate = c.getLong(c.getColumnIndex(HistoryMigration.COL_START_DATE));
		this.endDate = c.getLong(c.getColumnIndex(HistoryMigration.COL_END_DATE));
		this.targetDays = c.getInt(c.getColumnIndex(HistoryMigration.COL_TARGET_DAYS));
	}

	public HistoryDto(long startDate, long endDate, int targetDays) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.targetDays = targetDays;
	}

	/**
	 * Null while the run is not stored.
	 */
	public Integer getId() {
		return id;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public int getTargetDays() {
		return targetDays;
	}

	/**
	 * Whole days from start to end, 0-based like targetDays.
	 */
	public int getContinueDays() {
		return DateUtil.getWholeDays(startDate, endDate);
	}

	/**
	 * Days reached against the target, both counted from 1, in percent.
	 */
	public Double getPercentage() {
		return (getContinueDays() + 1) * 100.0 / (targetDays + 1);
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(HistoryMigration.COL_START_DATE, startDate);
		values.put(HistoryMigration.COL_END_DATE, endDate);
		values.put(HistoryMigration.COL_TARGET_DAYS, targetDays);
		return values;
	}
}
