/*
 * Supplies list rows that each show six strings, taken at the same index from six parallel lists
 * given to the constructor and kept by reference. Only list_name sets the row count, so the other
 * five lists must be at least that long, or getView throws for the extra positions. Rows are
 * inflated from their layout only when no view is offered for reuse. The six TextViews are then
 * cached in a holder stored as the view's tag and read back whenever the view is reused.
 */
package com.alvobex.jiaxin.adapter.dqq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvobex.jiaxin.R;

import java.util.List;

public class BabyPlanHDAdpter_dqq extends BaseAdapter {
    private Context context;
    private List<String> list_name;
    private List<String> list_title;
    private List<String> list_startTime;
    private List<String> list_endTime;
    private List<String> list_calStart;
    private List<String> list_calEnd;

    public BabyPlanHDAdpter_dqq(Context context, List<String> list_name, List<String> list_title,
                                List<String> list_startTime, List<String> list_endTime,
                                List<String> list_calStart, List<String> list_calEnd) {
        this.context = context;
        this.list_name = list_name;
        this.list_title = list_title;
        this.list_startTime = list_startTime;
        this.list_endTime = list_endTime;
        this.list_calStart = list_calStart;
        this.list_calEnd = list_calEnd;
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
        // Ids are plain positions, so an entry's id shifts if entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_babyplan_huodong_dqq, null);
            viewholder = new viewHolder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_activty_name);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_activty_title);
            viewholder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_activty_timeStart);
            viewholder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_activty_timeEnd);
            viewholder.tv_calStart = (TextView) convertView.findViewById(R.id.tv_activty_calStart);
            viewholder.tv_calEnd = (TextView) convertView.findViewById(R.id.tv_activty_calEnd);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }
        // All six views are rewritten on every call, so a reused row never keeps text from the
        // entry it showed before.
        viewholder.tv_name.setText(list_name.get(position));
        viewholder.tv_startTime.setText(list_startTime.get(position));
        viewholder.tv_endTime.setText(list_endTime.get(position));
        viewholder.tv_title.setText(list_title.get(position));
        viewholder.tv_calStart.setText(list_calStart.get(position));
        viewholder.tv_calEnd.setText(list_calEnd.get(position));
        return convertView;
    }

    /**
     * Holds one row's six TextView lookups, so each is found only once per created view rather
     * than on every bind.
     */
    class viewHolder {
        TextView tv_name;
        TextView tv_title;
        TextView tv_startTime;
        TextView tv_endTime;
        TextView tv_calStart;
        TextView tv_calEnd;
    }
}
