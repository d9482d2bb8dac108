/*
 * Data holder for one marked day with a full constructor and accessors for every field except id,
 * which is set only by the constructor.
 */
package com.alvobex.jiaxin.model.dqq;

/**
 * 日历上带标记的一天(scheduletagdate表)，month 为 1-12。
 */
public class SignDateTag {
	private int id;
	private int year;
	private int month;
	private int day;
	private int scheduleID;

	/**
	 * Leaves every field 0 until the setters fill them.
	 */
	public SignDateTag() {
	}

	public SignDateTag(int id, int year, int month, int day, int scheduleID) {
		this.id = id;
		this.year = year;
		this.month = month;
		this.day = day;
		this.scheduleID = scheduleID;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}
}
