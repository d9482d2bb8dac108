/*
 * Holds one column name string, reachable directly or through its getter and setter.
 */
package com.alvobex.jiaxin.model.dqq;

public class CalendarByTag {
    public String ColumnName;

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        this.ColumnName = columnName;
    }
}
