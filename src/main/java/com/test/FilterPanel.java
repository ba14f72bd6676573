package com.test;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Drop-down list under a filter bar button: shows a PupListAdapter, writes the picked label into
 * the button's text and reports the picked code and label.
 */
public class FilterPanel {

    /**
     * Each screen writes the two callbacks under its own names. The panel calls every name of a
     * role, so whichever pair a screen overrides runs.
     */
    public interface FilterListener {
        // A row was picked: (code, label).
        default void onItemSelected(String code, String name) {
        }

        default void onFilterSelected(String code, String name) {
        }

        default void onSelected(String code, String name) {
        }

        default void onSortChanged(String code, String name) {
        }

        // The list was bound and shown: (adapter, list view).
        default void onPopupView(PupListAdapter adapter, View listView) {
        }

        default void onFilterItemClick(PupListAdapter adapter, View listView) {
        }

        default void onAdapterReady(PupListAdapter adapter, View listView) {
        }

        default void onFilter(PupListAdapter adapter, View listView) {
        }

        default void onListShown(PupListAdapter adapter, View listView) {
        }

        default void onBindView(PupListAdapter adapter, View listView) {
        }

        default void onSortPopupShown(PupListAdapter adapter, View listView) {
        }
    }

    private final Context context;
    private final FilterListener listener;
    private String nameKey = "name";
    private String codeKey = "code";
    private int colorRes;
    private boolean markSelected;
    private PopupWindow popupWindow;

    private FilterPanel(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static FilterPanel create(Context context, FilterListener listener) {
        return new FilterPanel(context, listener);
    }

    /** Field of the adapter rows used as the label. */
    public void setNameKey(String key) {
        nameKey = key;
    }

    public void setName(String key) { setNameKey(key); }
    public void setLabelField(String key) { setNameKey(key); }
    public void setFirstKey(String key) { setNameKey(key); }

    /** Field of the adapter rows used as the code. */
    public void setCodeKey(String key) {
        codeKey = key;
    }

    public void setCode(String key) { setCodeKey(key); }
    public void setValueField(String key) { setCodeKey(key); }
    public void setSecondKey(String key) { setCodeKey(key); }

    /** Colour resource of the list background. */
    public void setColor(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setTextColor(int colorRes) { setColor(colorRes); }
    public void setColorRes(int colorRes) { setColor(colorRes); }
    public void setTitleColor(int colorRes) { setColor(colorRes); }
    public void setBackgroundColorRes(int colorRes) { setColor(colorRes); }

    /** Whether the picked row stays highlighted the next time the list opens. */
    public void setCheckable(boolean markSelected) {
        this.markSelected = markSelected;
    }

    public void setShowSelected(boolean markSelected) { setCheckable(markSelected); }
    public void setMultiSelect(boolean markSelected) { setCheckable(markSelected); }
    public void setCentered(boolean markSelected) { setCheckable(markSelected); }
    public void setVisible(boolean markSelected) { setCheckable(markSelected); }
    public void setEnabled(boolean markSelected) { setCheckable(markSelected); }

    public void show(int screenWidth, int screenHeight, PupListAdapter adapter, View popupView, View itemView,
                     RelativeLayout anchor, TextView label, String fieldKey, boolean focusable) {
        showPopup(screenWidth, screenHeight, adapter, popupView, itemView, anchor, label, fieldKey, focusable);
    }

    /**
     * Opens popupView (its ListView, or a new one added to it) below anchor, covering the rest of
     * the screen; a tap on the uncovered part closes it. itemView and fieldKey are not needed here.
     *
     * @param focusable whether the popup takes focus, so back and outside taps close it
     */
    public void showPopup(int screenWidth, int screenHeight, final PupListAdapter adapter, View popupView, View itemView,
                          RelativeLayout anchor, final TextView label, String fieldKey, boolean focusable) {
        ListView listView = findListView(popupView);
        if (listView == null) {
            listView = new ListView(context);
            if (popupView instanceof ViewGroup) {
                ((ViewGroup) popupView).addView(listView);
            } else {
                popupView = listView;
            }
        }
        if (popupView.getParent() != null) ((ViewGroup) popupView.getParent()).removeView(popupView);
        if (colorRes != 0) listView.setBackgroundColor(context.getResources().getColor(colorRes));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getFieldValue(position, nameKey);
            String code = adapter.getFieldValue(position, codeKey);
            if (markSelected) adapter.setSelectedPosition(position);
            label.setText(name);
            popupWindow.dismiss();
            listener.onItemSelected(code, name);
            listener.onFilterSelected(code, name);
            listener.onSelected(code, name);
            listener.onSortChanged(code, name);
        });
        if (popupView != listView) popupView.setOnClickListener(v -> popupWindow.dismiss());

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = screenHeight - location[1] - anchor.getHeight();
        popupWindow = new PopupWindow(popupView, screenWidth, height, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);

        listener.onPopupView(adapter, listView);
        listener.onFilterItemClick(adapter, listView);
        listener.onAdapterReady(adapter, listView);
        listener.onFilter(adapter, listView);
        listener.onListShown(adapter, listView);
        listener.onBindView(adapter, listView);
        listener.onSortPopupShown(adapter, listView);
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
