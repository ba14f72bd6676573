/*
 * Stand-in for the list adapter library's BaseViewHolder (not served by any registry): a row
 * holder with cached view lookups and setters, under the obfuscated names the project calls
 * (a, b) and the readable ones (getView, setText).
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> V getView(int viewId) {
        return a(viewId);
    }

    public BaseViewHolder a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        return a(viewId, text);
    }

    /** Shows the view, or hides it without keeping its space (GONE). */
    public BaseViewHolder a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Text colour (an ARGB value). */
    public BaseViewHolder b(int viewId, int color) {
        TextView view = a(viewId);
        view.setTextColor(color);
        return this;
    }
}
