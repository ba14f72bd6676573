/*
 * Shows a full-screen popup holding a five-column grid of HeadViewData entries drawn by
 * ReleaseGridAdapter, which has no data until setData fills it. The constructor builds the views
 * before configuring the window, because initWindow installs contentView. The popup takes no focus
 * and ignores outside touches, so within this class only the back button dismisses it.
 */
package com.test;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quabelia.app.R;
import com.quabelia.app.bean.HeadViewData;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.adapter.ReleaseGridAdapter;

import java.util.ArrayList;

public class ScreenPopupWindow extends PopupWindow implements View.OnClickListener {
    private IndexActivity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private ReleaseGridAdapter gridAdapter;

    public ScreenPopupWindow(IndexActivity activity) {
        super(activity);
        this.activity = activity;

        initView(activity);

        initWindow();
    }

    private void initView(IndexActivity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p_screen, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.ll_content);
        backButton = (ImageView) contentView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // Five columns per row, so the sixth entry starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        gridAdapter = new ReleaseGridAdapter(R.layout.item_release_page_gv, null, activity);
        recyclerView.setAdapter(gridAdapter);


    }

    @SuppressLint("InlinedApi")
    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is not focusable and is not dismissed by outside touches. setTouchable keeps
        // the grid and the back button clickable.
        setFocusable(false);
        setAnimationStyle(R.style.animationBottomFade);
        setBackgroundDrawable(new ColorDrawable(0xe6ffffff));
        setTouchable(true);
        setOutsideTouchable(false);
    }

    public void setData(ArrayList<HeadViewData> datas) {
        // notifyDataSetChanged is needed so the RecyclerView redraws with the new list.
        gridAdapter.setData(datas);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.dismiss();
                break;
        }
    }
}
