/*
 * Builds a dialog with no system title from dialog_pick_dqq and routes each user action to the one
 * PickDialogListener given at construction. Row taps and both buttons call back and then dismiss.
 * A long press calls back and leaves the dialog open. The list stays empty until initListViewData
 * installs an adapter, which can happen after show().
 */
package com.alvobex.jiaxin.dialog.dqq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.jiaxin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框：标题、列表和左右两个按钮。点中一行回调 onListItemClick 后关闭；
 * 两个按钮回调后也关闭；返回键或点外面取消时回调 onCancel。
 */
public class PickDialog extends Dialog {

	private PickDialogListener pickDialogListener;
	private ListView lv_pick;

	public PickDialog(Context context, String title, PickDialogListener listener) {
		super(context);
		pickDialogListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pick_dqq);
		// A touch outside cancels rather than merely dismisses, so it reaches the cancel listener
		// below; the dismiss calls in the handlers do not trigger onCancel.
		setCanceledOnTouchOutside(true);

		TextView tv_title = (TextView) findViewById(R.id.pick_dialog_title);
		tv_title.setText(title);
		lv_pick = (ListView) findViewById(R.id.pick_dialog_lv);
		Button btn_left = (Button) findViewById(R.id.pick_dialog_left);
		Button btn_right = (Button) findViewById(R.id.pick_dialog_right);

		// 点中一行：回调后关闭
		lv_pick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pickDialogListener.onListItemClick(position,
						(String) parent.getItemAtPosition(position));
				dismiss();
			}
		});
		// 长按一行
		lv_pick.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				pickDialogListener.onListItemLongClick(position,
						(String) parent.getItemAtPosition(position));
				// Returning true consumes the long press, so no tap callback follows it.
				return true;
			}
		});
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDialogListener.onLeftBtnClick();
				dismiss();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDialogListener.onRightBtnClick();
				dismiss();
			}
		});
		// 返回键、点外面
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				pickDialogListener.onCancel();
			}
		});
	}

	/** 填充列表，行号与 list 的下标一致 */
	public void initListViewData(List<String> list) {
		// The list is copied into a new ArrayList, so later changes to the caller's list leave the
		// shown rows as they were, and a fixed-size list such as Arrays.asList is accepted.
		lv_pick.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, new ArrayList<String>(list)));
	}
}
