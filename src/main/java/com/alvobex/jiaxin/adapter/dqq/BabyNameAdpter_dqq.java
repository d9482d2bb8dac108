/*
 * Supplies list rows that each show one name from a caller-owned list, which is held by reference
 * so later edits are seen when the list next asks for data. getView inflates the row layout only
 * when no view is passed in for reuse. It keeps the row's TextView in a holder set as the view's
 * tag and reads that holder back on reuse, so findViewById runs once per created row.
 */
package com.alvobex.jiaxin.adapter.dqq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvobex.jiaxin.R;

import java.util.List;

public class BabyNameAdpter_dqq extends BaseAdapter {
    private Context context;
    private List<String> list_name;


    public BabyNameAdpter_dqq(Context context, List<String> list_name) {
        this.context = context;
        this.list_name = list_name;
    }

    @Override
    public int getCount() {
        return list_name.size();
    }

    @Override
    public Object getItem(int position) {
        return list_name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_babyplan_name_dqq, null);
            viewholder = new viewHolder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.item_babyplan_name_tv_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }
        viewholder.tv_name.setText(list_name.get(position));
        return convertView;
    }

    class viewHolder {
        TextView tv_name;
    }
}
