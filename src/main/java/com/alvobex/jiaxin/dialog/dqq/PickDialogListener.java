/*
 * Callbacks that a pick dialog sends to its owner: the left and right button clicks, cancel, and a
 * click or long press on a list item with its position and value.
 */
package com.alvobex.jiaxin.dialog.dqq;

public interface PickDialogListener {
	/** 左SubmitButtonOnClick */
	public void onLeftBtnClick();

	/** 右SubmitButtonOnClick */
	public void onRightBtnClick();

	/** List每pickDialogListItem pick事件 */
	public void onListItemClick(int position, String value);

	public void onCancel();

	/** List每pickDialogListItem 长按事件 */
	public void onListItemLongClick(int position, String value);
}
