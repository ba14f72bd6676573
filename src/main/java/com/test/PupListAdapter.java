/*
 * Lists SortOption entries as name and code rows and paints one chosen row gray. The owner sets
 * the data with setItems and the highlight with setSelectedPosition, and getView reads both on
 * each bind.
 */
package com.test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;

import java.util.List;

public class PupListAdapter extends BaseAdapter {

    /**
     * Must be set before the adapter is attached, since getCount reads its size without a null
     * check.
     */
    private List<SortOption> items;
    private int selectedBackgroundColor = Color.GRAY;
    /**
     * The value -1 matches no position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;

    public PupListAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the name only when fieldName is exactly "name"; any other value, such as "code" or
     * "id", returns the code. fieldName must not be null.
     */
    public String getFieldValue(int position, String fieldName) {
        if (fieldName.equals("name")) {
            return items.get(position).getName();
        } else {
            return items.get(position).getCode();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<SortOption> locationListItems) {
        this.items = locationListItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PupListViewHolder holder;
        if (convertView == null) {
            holder = new PupListViewHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the row to it.
            convertView = inflater.inflate(R.layout.item_pup_listview, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.codeView = (TextView) convertView.findViewById(R.id.code);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.employeesquery);
            convertView.setTag(holder);
        } else {
            holder = (PupListViewHolder) convertView.getTag();
        }

        // Both branches set a color, so a recycled row that was once selected is cleared.
        if (selectedPosition == position) {
            holder.containerView.setBackgroundColor(selectedBackgroundColor);
        } else {
            holder.containerView.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.nameView.setText(items.get(position).getName());
        holder.codeView.setText(items.get(position).getCode());
        return convertView;
    }

    class PupListViewHolder {
        TextView nameView;
        TextView codeView;
        LinearLayout containerView;
    }
}
