/*
 * Supplies one PreviewItemFragment per Item to a ViewPager and caches fragments in a map keyed by
 * Item, so getItem reuses one fragment per item. getItemPosition always returns POSITION_NONE, so
 * every notifyDataSetChanged rebuilds all pages. updateItems remaps the cached fragments after the
 * list changes.
 */
package com.example.myapplication.imagePicker.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.myapplication.imagePicker.bean.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Lookups depend on Item's equals and hashCode.
     */
    private HashMap<Item, PreviewItemFragment> fragments = new HashMap<>();

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        PreviewItemFragment currFragment = fragments.get(items.get(position));
        if (currFragment == null) {
            currFragment = PreviewItemFragment.newInstance(items.get(position));
            fragments.put(items.get(position), currFragment);
        }
        return currFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Guards against positions beyond a list that has just shrunk.
        if (position < items.size()){
            Item item = items.get(position);
            PreviewItemFragment fragment = fragments.get(item);
            if (fragment != null) {
                fragment.recycleImage();
            }
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the base finishUpdate is printed and swallowed instead of
        // ending the app.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Reuses fragments by position: the fragment that sat at index i moves to the item now at
     * index i and gets that item as its arguments, and keys of removed items are dropped. Example:
     * [A,B,C] becoming [A,C] keeps A's fragment for A and gives C the fragment B had, while C's
     * own fragment leaves the map.
     */
    public void updateItems(ArrayList<Item> items) {
        ArrayList<Item> beforeItems = new ArrayList<>(this.items);
        this.items.clear();
        this.items.addAll(items);
        HashMap<Item, PreviewItemFragment> lastFragments = new HashMap<>();
//        将前后顺序变化 替换前后的fragment

        for (int i = 0; i < this.items.size() && i < beforeItems.size(); i++) {
            lastFragments.put(this.items.get(i), fragments.get(beforeItems.get(i)));
        }
//        移除失效的key
        for (int i = 0; i < beforeItems.size(); i++) {
            Item item = beforeItems.get(i);
            if (!items.contains(item))
                fragments.remove(item);
        }
//      更新参数
        for (int i = 0; i < this.items.size(); i++) {
            PreviewItemFragment oldFragment = lastFragments.get(this.items.get(i));
            if (oldFragment != null) {
                Bundle args = new Bundle();
                args.putParcelable("args_item", this.items.get(i));
                oldFragment.setArguments(args);
                fragments.put(this.items.get(i), oldFragment);
            }
        }
        notifyDataSetChanged();
    }

    public void addItems(List<Item> items) {
        // Appends without notifying; callers call notifyDataSetChanged themselves.
        this.items.addAll(items);
    }

    public Item getItemAt(int index) {
        return items.get(index);
    }
}
