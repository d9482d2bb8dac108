/*
 * Plain holder for one saved alarm. Its public fields have no checks, and they are filled either
 * one by one after the empty constructor or all at once by the full one.
 */
package com.alvobex.jiaxin.model.dqq;

public class BabyInfo_dqq {
	/*
	 * 闹铃保存信息的Model
	 */
	/**
	 * id
	 */
	public int _id;
	
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 哪类闹铃时间
	 */
	public int repeat1;
	/**
	 * 哪个星期几
	 */
	public String repeat2;
	/**
	 * 开始时间
	 */
	public String startTime;
	/**
	 * 结束时间
	 */
	public String endTime;

	/**
	 * 闹铃名字
	 */
	public String name;

	/**
	 * 是否开启
	 */
	public int isopen;

	/**
	 * 日期
	 */
	public String cal;

	/**
	 * 药品
	 */
	public String medicinal;
	
	
	public BabyInfo_dqq() {
		super();
	}

	/**
	 * Copies each argument into the field of the same name, in the order the fields are declared.
	 * Nothing is validated, so null strings are kept as given.
	 */
	public BabyInfo_dqq(int _id, String title, String content, int repeat1,
			String repeat2, String startTime, String endTime, String name,
			int isopen, String cal, String medicinal) {
		super();
		this._id = _id;
		this.title = title;
		this.content = content;
		this.repeat1 = repeat1;
		this.repeat2 = repeat2;
		this.startTime = startTime;
		this.endTime = endTime;
		this.name = name;
		this.isopen = isopen;
		this.cal = cal;
		this.medicinal = medicinal;
	}

}
