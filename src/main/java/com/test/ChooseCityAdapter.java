/*
 * Renders a flat list of strings as a city picker in which one-character entries become section
 * headers with a divider line and longer entries become city rows. Cities found in the activity's
 * selectedCities are tinted with the theme color. The first and last rows get rounded top and
 * bottom backgrounds so the list reads as one card.
 */
package com.test;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.ui.activity.ChooseCityActivity;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {
    private List<String> items;

    /**
     * Supplies the inflation context, the resources for both text colors and the selectedCities
     * collection that is read on every bind.
     */
    private ChooseCityActivity activity;


    class ChooseCityViewHolder {
        TextView charView;
        View lineView;
        TextView cityName;

        private ChooseCityViewHolder() {
        }
    }

    public ChooseCityAdapter(ChooseCityActivity activity, List<String> items) {

        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (items == null) return convertView;

        ChooseCityViewHolder holder;
        // A fresh row is inflated and its three views are cached in the tag; a recycled row reuses
        // that cached holder.
        if (convertView == null) {

            holder = new ChooseCityViewHolder();
            convertView = View.inflate(activity, R.layout.city_item, null);
            TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
            holder.charView = (TextView) convertView.findViewById(R.id.tv_char);
            holder.cityName = cityName;
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);


        } else {
            holder = (ChooseCityViewHolder) convertView.getTag();



        }

        // Both branches set all three visibilities because a recycled row may have been the other
        // kind. A one-character entry shows only the header and line, and any longer entry shows
        // only cityName.
        if (items.get(position).length() == 1) {
            holder.charView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.cityName.setVisibility(View.GONE);

            holder.charView.setText(items.get(position));
        } else {
            holder.charView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.cityName.setVisibility(View.VISIBLE);
            holder.cityName.setText(items.get(position));
        }


        // The color is set in both branches so a recycled row never keeps the tint of an earlier
        // selection. Header rows get a color too, though their cityName is hidden.
        if (activity.selectedCities.contains(items.get(position))) {
            holder.cityName.setTextColor(activity.getResources().getColor(R.color.theme_color));
        } else {
            holder.cityName.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }


        // Position 0 is tested first, so a one-item list gets only the top shape. With 3 items,
        // row 0 gets the top shape, row 2 the bottom shape and row 1 plain white.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.shape_ffffff_null_top10);
        } else if (position == items.size() - 1) {
            convertView.setBackgroundResource(R.drawable.shape_ffffff_null_bottom10);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }


}
