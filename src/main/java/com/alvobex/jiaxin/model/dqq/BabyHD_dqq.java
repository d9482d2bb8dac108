/*
 * Plain holder for one activity plan, with public fields read and written directly; calStart and
 * calEnd are millis while startTime and endTime stay text.
 */
package com.alvobex.jiaxin.model.dqq;

import java.io.Serializable;

/**
 * 活动计划(huodong表)的一行；作为 extra "note" 在界面间传递，所以可序列化。
 */
public class BabyHD_dqq implements Serializable {
	private static final long serialVersionUID = 1L;

	public int _id;
	/**
	 * 是否开启
	 */
	public int isopen;
	public String name;
	public String title;
	public String content;
	/**
	 * 开始、结束时间，"yyyy-MM-dd HH:mm"
	 */
	public String startTime;
	public String endTime;
	/**
	 * 开始、结束日期当天零点的毫秒数
	 */
	public long calStart;
	public long calEnd;
}
