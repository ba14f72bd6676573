/*
 * Feeds a list view from a list of strings in which one-character entries act as letter headers
 * and longer entries as city rows. Each row view is inflated once and then reused, with its child
 * views cached in a ViewHolder stored as the view's tag. A city row is colored with the theme
 * color when the host activity's selectedCities contains its text, and the first and last rows get
 * their own top and bottom background shapes.
 */
package com.test;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.ui.activity.BrandList;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 按首字母分组显示的列表Adapter
 */
public class CityAdapter extends BaseAdapter {

    private BrandList activity;
    private List<String> cities;
    SoftReference<BrandList> activityRef;

    public CityAdapter(BrandList activity, List cities) {
        this.activity = activity;
        this.cities = cities;
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getView also checks for null, returning convertView
        // unchanged.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (cities == null) return convertView;
        // Only a fresh view is inflated and searched for its children; a recycled view reuses the
        // holder found in its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.city_item, null);
            holder = new ViewHolder();
            TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
            holder.charView = convertView.findViewById(R.id.tv_char);
            holder.cityName = cityName;
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Length decides the row type: "B" is shown as a header letter with its separator line,
        // while "Beijing" shows only the city name. Both branches set all three visibilities
        // because a recycled view may have been the other type.
        if (cities.get(position).length() == 1) {
            holder.charView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.cityName.setVisibility(View.GONE);
            holder.charView.setText(cities.get(position));
        } else {
            holder.charView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.cityName.setVisibility(View.VISIBLE);
            holder.cityName.setText(cities.get(position));
        }

        // The color is set on both branches so a recycled row does not keep the previous row's
        // selected color; header rows still get a color even though their name view is hidden.
        if ((activity.selectedCities.contains(cities.get(position)))) {
            holder.cityName.setTextColor(activity.getResources().getColor(R.color.theme_color));
        } else {
            holder.cityName.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }

        // Position 0 is tested first, so in a one-row list that row gets the top shape. Middle
        // rows are reset to plain white so a recycled edge row loses its shape.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.shape_ffffff_null_top10);
        } else if (position == cities.size() - 1) {
            convertView.setBackgroundResource(R.drawable.shape_ffffff_null_bottom10);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * Caches the three child views of a row so getView skips findViewById on reuse.
     */
    class ViewHolder {
        TextView cityName;
        TextView charView;
        View lineView;

    }
}
