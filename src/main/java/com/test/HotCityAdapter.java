/*
 * Shows hot cities as cells whose layout cycles through three variants by position. Each cell
 * shows the city name in a marquee text view, and a tap passes its position to a listener.
 */
package com.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quabelia.app.R;
import com.quabelia.app.bean.HotCityBean;
import com.quabelia.app.utils.utilViews.MarqueeTextView;

import java.util.List;

/**
 * 热门城市
 */

public class HotCityAdapter extends BaseListAdapter {

    private List<HotCityBean> hotCities;
    private HotCityClickListener listener;

    public List<HotCityBean> getHotCities() {
        return hotCities;
    }

    public HotCityAdapter(Activity c) {
        super(c);
    }

    public void setOnItemClickListener(HotCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return hotCities == null ? 0 : hotCities.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotCityBean hotCityBean = hotCities.get(position);

        // convertView is ignored and a new view is inflated each time. Position modulo 3 picks the
        // layout: position 7 leaves remainder 1 and gets item_city_second. One of the three
        // branches matches every non-negative position.
        if (position % 3 == 0) {
            convertView = View.inflate(context, R.layout.item_city_first, null);
        } else if ((position - 1) % 3 == 0) {
            convertView = View.inflate(context, R.layout.item_city_second, null);
        } else if ((position - 2) % 3 == 0) {
            convertView = View.inflate(context, R.layout.item_city_third, null);
        }
        MarqueeTextView tv_city = (MarqueeTextView) convertView.findViewById(R.id.tv_city);


        tv_city.setText(hotCityBean.city);
        tv_city.startMarquee();


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped cell selected before notifying. The listener must have been
                // set, because it is called without a null check.
                v.setSelected(true);
                listener.onItemClick(position);
            }
        });
        return convertView;
    }

    public interface HotCityClickListener {
        void onItemClick(int position);
    }
}
