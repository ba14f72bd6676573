/*
 * Supplies pager pages that are inflated up front from one layout and filled by a PageViewFiller
 * callback with the real page index. For more than one page it adds a copy of the last page in
 * front and a copy of the first at the end. AutoScrollViewPager jumps across this padding to wrap
 * around. Pages are kept in views and added to or removed from the container by position, and
 * updateIndicator recolours a list of dot views.
 */
package com.galrarel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.test.PageViewFiller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImmortalvpAdapter extends PagerAdapter {
    private Context context;
    List<View> views = new ArrayList<View>();

    private ArrayList<ImageView> indicatorDots = new ArrayList<>();
    private int normalBackgroundRes;
    private int selectedBackgroundRes;
    private JSONArray data = new JSONArray();

    public ImmortalvpAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加载视图
     *
     * @param length   数量
     * @param itemView 布局
     * @param pg       回调
     */
    public void setPages(int length, int itemView, PageViewFiller pg) {
        // Rebuilds from scratch: length 3 calls the filler with 2, 0, 1, 2, 0 and yields five
        // views, length 1 yields one view with no copies, and 0 yields none.
        views.clear();
        for (int i = 0; i < length; i++) {
            if (length > 1) {
                if (i == 0) {
                    View headerview = View.inflate(context, itemView, null);
                    pg.fillingView(headerview, length - 1);
                    views.add(headerview);
                }
            }
            View bodyview = View.inflate(context, itemView, null);
            pg.fillingView(bodyview, i);
            views.add(bodyview);
            if (length > 1) {
                if (i == length - 1) {
                    View footview = View.inflate(context, itemView, null);
                    pg.fillingView(footview, 0);
                    views.add(footview);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    public void updateIndicator(int currentPosition, int previousPosition) {
        // With no dots nothing happens; otherwise both indices must be valid dot positions.
        if (indicatorDots.size() <= 0) {
            return;
        }

        indicatorDots.get(currentPosition).setBackgroundResource(this.selectedBackgroundRes);
        indicatorDots.get(previousPosition).setBackgroundResource(this.normalBackgroundRes);
    }
}
