package com.test;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.example.myapplication.imagePicker.bean.Item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The picker's selection in the order of choice. It travels in bundles under "state_selection".
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    private LinkedHashSet<Item> items;

    /**
     * The selection stays null until restoreState; the host context is not needed.
     */
    public SelectedItemCollection(Context context) {
    }

    /**
     * Takes the list under "state_selection"; a null bundle or a missing list leaves it empty.
     */
    public void restoreState(Bundle bundle) {
        ArrayList<Item> saved = bundle == null ? null : bundle.<Item>getParcelableArrayList(STATE_SELECTION);
        items = saved == null ? new LinkedHashSet<Item>() : new LinkedHashSet<>(saved);
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    public boolean add(Item item) {
        return items.add(item);
    }

    public boolean remove(Item item) {
        return items.remove(item);
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    /**
     * 1-based place of the item in the selection, Integer.MIN_VALUE when it is not selected.
     */
    public int positionOf(Item item) {
        int index = new ArrayList<>(items).indexOf(item);
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    public int count() {
        return items.size();
    }

    public boolean isSelectionFull() {
        return items.size() >= PickerConfig.getInstance().maxSelectable;
    }

    /**
     * Null when the item may be added; otherwise the reason: the selection is full or the file is
     * larger than PickerConfig.maxFileSize.
     */
    public MediaItemView getIncapableCause(Item item) {
        PickerConfig config = PickerConfig.getInstance();
        if (isSelectionFull()) {
            return new MediaItemView("最多只能选择" + config.maxSelectable + "张图片");
        }
        if (config.maxFileSize > 0 && item.getSize() > config.maxFileSize) {
            return new MediaItemView("图片不能超过" + FileSizeFormatter.format(config.maxFileSize));
        }
        return null;
    }

    public LinkedHashSet<Item> getSelection() {
        return items;
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> getUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getUri());
        }
        return uris;
    }

    public List<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
