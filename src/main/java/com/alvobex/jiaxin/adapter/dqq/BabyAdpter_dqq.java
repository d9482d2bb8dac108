/*
 * Supplies list rows that each show four strings, taken at the same index from four parallel lists
 * that are kept by reference, not copied. Only list_name decides the row count, so every other
 * list must be at least as long, or getView throws for the extra positions. getView inflates a row
 * layout only when no view is offered for reuse. It caches the row's four TextViews in a holder
 * stored as the view's tag, so a reused view skips the findViewById lookups.
 */
package com.alvobex.jiaxin.adapter.dqq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvobex.jiaxin.R;

import java.util.List;

public class BabyAdpter_dqq extends BaseAdapter {
    private Context context;
    private List<String> list_name;
    private List<String> list_title;
    private List<String> list_startTime;
    private List<String> list_repeat;


    public BabyAdpter_dqq(Context context, List<String> list_name, List<String> list_title,
                          List<String> list_startTime, List<String> list_repeat) {
        this.context = context;
        this.list_name = list_name;
        this.list_title = list_title;
        this.list_startTime = list_startTime;
        this.list_repeat = list_repeat;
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
        // Ids are plain positions, so an entry's id shifts when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_babyplan_dqq, null);
            viewholder = new viewHolder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewholder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            viewholder.tv_repeat=(TextView) convertView.findViewById(R.id.tv_chongfu);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }
        // All four fields are set on every call, because a recycled view still shows the text of
        // the row it last displayed.
        viewholder.tv_name.setText(list_name.get(position));
        viewholder.tv_startTime.setText(list_startTime.get(position));
        viewholder.tv_title.setText(list_title.get(position));
        viewholder.tv_repeat.setText(list_repeat.get(position));
        return convertView;
    }

    class viewHolder {
        TextView tv_name;
        TextView tv_title;
        TextView tv_startTime;
        TextView tv_repeat;
    }
}
