/*
 * Plain holder of one name row; id is a public field with no accessor, while name has both.
 */
package com.alvobex.jiaxin.model.dqq;

/**
 * 名单表(username)与课表名单的一行：id 与姓名。
 */
public class BabyName_dqq {
	/**
	 * id
	 */
	public int id;

	/**
	 * 姓名
	 */
	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
