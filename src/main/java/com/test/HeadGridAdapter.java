/*
 * Binds a list of HeadViewData to grid cells, each showing the entry's desc text under an image
 * loaded from its url with Glide. A tapped cell's desc, order and position go to an optional
 * listener.
 */
package com.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.app.R;
import com.quabelia.app.bean.HeadViewData;

import java.util.ArrayList;

/**
 * 首页列表适配器
 */
public class HeadGridAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * May stay null, in which case taps are ignored.
     */
    private HeadGridClickListener listener;
    private ArrayList<HeadViewData> headViewDataList;

    public HeadGridAdapter(Activity c) {
        super(c);
    }

    /**
     * Only swaps the list reference; getCount and getView read the new list on their next call.
     */
    public void setHeadViewData(ArrayList<HeadViewData> headViewDatas) {
        this.headViewDataList = headViewDatas;
    }

    public void setOnItemClickListener(HeadGridClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return headViewDataList == null ? 0 : headViewDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No holder is kept, so both child views are looked up again on every bind.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_home_page_gv, null);
        }

        final HeadViewData headViewData = headViewDataList.get(position);

        ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_grid_img);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_grid_content);

        tv_content.setText(headViewData.desc);

        Glide.with(activity).load(headViewData.url).into(iv_img);

        // A new click listener is set on each bind so that a recycled cell reports its current
        // position and data.
        convertView.setOnClickListener(v -> notifyItemClick(headViewData, position, v));
        return convertView;
    }

    private void notifyItemClick(final HeadViewData headViewData, final int position, View v) {
        if (listener != null) {
            listener.onItemClick(headViewData.desc, headViewData.order, position);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface HeadGridClickListener {
        void onItemClick(String desc, String order, int position);

    }
}
