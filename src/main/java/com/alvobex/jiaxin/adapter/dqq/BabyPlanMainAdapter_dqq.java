/*
 * Feeds the main screen's grid one cell per titles entry, each inflated from
 * item_babyplan_main_dqq with the icon of the same index; inflated cells keep their child views in
 * a holder stored in the view's tag.
 */
package com.alvobex.jiaxin.adapter.dqq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.jiaxin.R;

/**
 * 主界面九宫格：第 i 格显示 icons[i] 和其下的 titles[i]。
 */
public class BabyPlanMainAdapter_dqq extends BaseAdapter {
    private Context context;
    private int[] icons;
    private String[] titles;

    public BabyPlanMainAdapter_dqq(Context context, int[] icons, String[] titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so icons needs at least as many entries, since
        // getView indexes both arrays with the same position.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_babyplan_main_dqq, null);
            viewholder = new viewHolder();
            viewholder.iv_icon = (ImageView) convertView.findViewById(R.id.item_main_iv_icon);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.item_main_tv_title);
            convertView.setTag(viewholder);
        } else {
            // A recycled cell already holds its holder in the tag, so findViewById runs once per
            // inflated cell and not on each rebind.
            viewholder = (viewHolder) convertView.getTag();
        }
        viewholder.iv_icon.setImageResource(icons[position]);
        viewholder.tv_title.setText(titles[position]);
        return convertView;
    }

    class viewHolder {
        ImageView iv_icon;
        TextView tv_title;
    }
}
