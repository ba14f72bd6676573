/*
 * Shows a swipeable full-screen preview of the Items passed to start, with one PreviewItemFragment
 * page per item supplied by PreviewPagerAdapter inside a PreviewViewPager. currentIndex tracks the
 * visible page. It drives the dot indicator and decides which item the long-press actions act on.
 * The type extra picks the long-press action: 65281 offers saving the current image to the album,
 * and 65282 offers removing it. Only 65282 returns the edited list as the activity result. Tapping
 * a page, pressing back, or dragging the pager vertically past its threshold all close the screen
 * through finishWithResult.
 */
package com.example.myapplication.imagePicker.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.util.PublishDialogHelper;
import com.test.ScreenUtil;
import com.test.ImageSaver;
import com.test.PermissionCallback;
import com.test.PermissionRequest;
import com.test.PermissionResult;
import com.test.PreviewListener;
import com.test.SelectionIntents;
import com.test.StoragePaths;
import com.test.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PreviewListener {
    /**
     * Requested first page, reset to 0 in onCreate when out of range; initViews reads it to
     * highlight the starting dot.
     */
    private int startPos;
    /**
     * Index of the visible page, kept in step by onPageSelected and removeItem and read by
     * currentItem and saveToAlbum.
     */
    public int currentIndex;
    private LinearLayout indicator;
    private PreviewViewPager pager;
    private View background;
    /**
     * Working copy of the preview list; removeItem edits it and finishWithResult returns it when
     * type is 65282.
     */
    private ArrayList<Item> items = new ArrayList<>();
    public PreviewPagerAdapter adapter;
    private  int type;
    /**
     * Dot diameter and the gap between dots, converted from dp to pixels once per instance.
     */
    int dotSize = ScreenUtil.dpToPx(6.0);
    int dotMargin = ScreenUtil.dpToPx(9.0);

    /**
     * 启动预览
     *
     * @param activity 上下文
     * @param previews 预览资源列表
     * @param position 预览位置
     */
    public static void start(AppCompatActivity activity, ArrayList<Item> previews, int position, int type) {
        Bundle bundle = new Bundle();
        // Stamps each item with its list position before bundling, so every item carries its own
        // index into the preview.
        for (int i = 0; i < previews.size(); i++) {
            previews.get(i).setIndex(i);//给每个item标注索引
        }
        bundle.putParcelableArrayList("preview_images", previews);
        bundle.putInt("preview_pos", position);
        bundle.putInt("preview_type", type);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtras(bundle);
        // Launches only for a non-empty list and one of the two supported type values; otherwise
        // it shows a short toast through StoragePaths.context and nothing starts. The position is
        // not checked here; onCreate clamps it.
        if (previews.size() > 0 && (type == 65281 || type == 65282)) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(StoragePaths.context, "非法参数", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Item> list = getIntent().getParcelableArrayListExtra("preview_images");
        // A null or empty extra leaves items empty; the views are still built, just with no pages.
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
        }

        startPos = getIntent().getIntExtra("preview_pos", 0);
        // Out-of-range positions fall back to the first page, e.g. position 5 with 3 items gives
        // 0; with an empty list the upper bound is -1, so any position resets to 0.
        if (startPos < 0 || startPos > items.size() - 1) {
            startPos = 0;
        }
        currentIndex = startPos;
        // A missing type defaults to 65281, the save mode.
        type = getIntent().getIntExtra("preview_type", 65281);
        overridePendingTransition(R.anim.activity_preview_in, R.anim.ac_null);
        setContentView(R.layout.activity_image_preview);
        // initViews must run first because loadItems needs the adapter and pager it sets up.
        initViews();
        loadItems();
    }

    @SuppressLint("SetTextI18n")
    public void initViews() {
        pager = findViewById(R.id.pager);
        background = findViewById(R.id.image_preview_bg);
        indicator = findViewById(R.id.ll_indicator);

        // Dots are drawn only for two or more items. The dot at startPos gets the white shape and
        // the others the grey one, and every dot after the first is offset by dotMargin.
        if (items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                View dotView = new View(this);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(dotSize, dotSize);
                if (i > 0) layoutParams.leftMargin = dotMargin;
                dotView.setBackgroundResource(startPos == i ? R.drawable.shape_ffffff_stroke_circle : R.drawable.shape_707070_stroke_circle);
                dotView.setLayoutParams(layoutParams);
                indicator.addView(dotView);
            }
        }

        // Keeps three pages on each side of the current one alive, so neighbouring images stay
        // loaded while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(this);
        adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Vertical drags fade the background and indicator by the pager's alpha value. A finished
        // dismiss drag closes the screen, and the second overridePendingTransition replaces the
        // exit animation set in finishWithResult with none.
        pager.setVerticalScrollListener(new PreviewViewPager.VerticalScrollListener() {
            @Override
            public void onDrag(float scale) {
                if (background == null || pager == null) return;

                background.setAlpha(scale);
                indicator.setAlpha(scale);
            }

            @Override
            public void onDismiss() {
                finishWithResult();
                overridePendingTransition(R.anim.ac_null, R.anim.ac_null);
            }
        });
    }

    protected void loadItems() {
        // addItems appends to the adapter's own list, which starts empty, and the pager then jumps
        // to currentIndex without a scroll animation.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(currentIndex, false);
    }

    /**
     * Called from a page's long press: type 65282 opens the remove dialog, 65281 opens the save
     * dialog, and any other type does nothing.
     */
    public void showAction() {
        switch (type) {
            case 65282:
                showDeleteDialog();
                break;

            case 65281:
                showSaveDialog();
        }
    }

    private void showSaveDialog() {
        Item item = currentItem();
        // Only image items get the save option; the dialog helper holds the activity through a
        // WeakReference.
        if (item == null || !item.isImage()) return;

        PublishDialogHelper dialogHelper = new PublishDialogHelper(new WeakReference<>(this));
        PublishDialogHelper.Option saveAlbum = dialogHelper.createOption(PublishDialogHelper.SelectLayout.NORMAL_CONTENT_CENTER);
        saveAlbum.text = "保存到相册";

        PublishDialogHelper.Option cancel = dialogHelper.createOption(PublishDialogHelper.SelectLayout.CANCEL);
        cancel.text = "取消";

        dialogHelper.setOptions(saveAlbum, cancel)
                .setListenerAndShow(this::onSaveChoice);
    }

    private void onSaveChoice(int index) {
        // Index 0 is the save row; choosing cancel at index 1 just closes the dialog.
        switch (index) {
            case 0:
                saveToAlbum();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDeleteDialog() {
        // The item is captured now, so a page change before the user confirms does not retarget
        // the removal; images and GIFs both qualify.
        Item item = currentItem();
        if (item == null) return;
        if (!item.isImage() && !item.isGif()) return;

        PublishDialogHelper dialogHelper = new PublishDialogHelper(new WeakReference<>(this));
        PublishDialogHelper.Option remove = dialogHelper.createOption(PublishDialogHelper.SelectLayout.NORMAL_CONTENT_IMG);
        remove.text = "移除";
        remove.iconRes = R.mipmap.tribe_delete;
        PublishDialogHelper.Option cancel = dialogHelper.createOption(PublishDialogHelper.SelectLayout.CANCEL);
        cancel.text = "取消";

        dialogHelper.setOptions(remove, cancel)
                .setListenerAndShow(index -> onDeleteChoice(item, index));
    }

    private void onDeleteChoice(Item item, int index) {
        switch (index) {
            case 0:
                confirmDelete(item);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void confirmDelete(Item item) {
        // Second, confirming dialog; only its index 0 row goes on to removeItem.
        PublishDialogHelper dialogHelper = new PublishDialogHelper(new WeakReference<>(this));
        PublishDialogHelper.Option remove = dialogHelper.createOption(PublishDialogHelper.SelectLayout.RED_CONTENT_CENTER);
        remove.text = "移除";

        PublishDialogHelper.Option cancel = dialogHelper.createOption(PublishDialogHelper.SelectLayout.CANCEL);
        cancel.text = "取消";

        dialogHelper.setTitle("确认移除吗？")
                .setOptions(remove, cancel)
                .setListenerAndShow(index -> removeItem(item, index));
    }

    /**
     * Removes by equality, rebuilds the adapter pages with updateItems, then reads back the
     * pager's position because the pager may have moved. Example: removing the third of 3 items
     * leaves 2, the pager settles on index 1 and currentIndex becomes 1. Removing the last item
     * finishes the screen and returns an empty list.
     */
    private void removeItem(Item item, int index) {
        switch (index) {
            case 0:
                if (items.size() > 0) {
                    items.remove(item);
                    adapter.updateItems(items);
                    currentIndex = pager.getCurrentItem();
                    updateIndicator();
                    if (items.size() == 0) {
                        finishWithResult();
                    }
                } else {
                    finishWithResult();
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void saveToAlbum() {
        // Requires currentIndex to fall within the adapter's pages and that page's fragment to
        // have its file set. The storage permission request then passes its outcome to
        // saveFragment.
        if (adapter.getCount() > 0 && adapter.getCount() > currentIndex) {
            PreviewItemFragment fragment = (PreviewItemFragment) adapter.getItem(currentIndex);
            if (fragment != null && fragment.getFile() != null) {
                new PermissionRequest(this)
                        .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe((PermissionCallback<PermissionResult>) permissionResult -> saveFragment(fragment, permissionResult));
            }
        }
    }

    private void saveFragment(PreviewItemFragment fragment, PermissionResult permissionResult) throws Exception {
        // When permission is granted, the fragment's file is saved and a success or failure toast
        // is shown unless the activity is already finishing. Denial and any other outcome show the
        // same storage-permission toast.
        if (permissionResult.granted) {
            ImageSaver.saveImage(fragment.getFile(), this, new ImageSaver.SaveCallback() {
                @Override
                public void onSaved(String path) {
                    if (!ImagePreviewActivity.this.isFinishing()) {
                        ToastUtil.showToastForDuration(ImagePreviewActivity.this, "图片已保存", 1000);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!ImagePreviewActivity.this.isFinishing()) {
                        ToastUtil.showToastForDuration(ImagePreviewActivity.this, "保存失败", 1000);
                    }
                }
            });
        } else if (permissionResult.denied) {
            Toast.makeText(StoragePaths.context, "保存失败，请检查储存权限", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(StoragePaths.context, "保存失败，请检查储存权限", Toast.LENGTH_SHORT).show();
        }
    }

    private Item currentItem() {
        // Returns null instead of throwing when the list is empty or currentIndex is out of range.
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (currentIndex < 0 || currentIndex > items.size() - 1) {
            return null;
        }

        return items.get(currentIndex);
    }

    @Override
    public void onPreviewTap() {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Only type 65282 sets RESULT_OK with the current items; the exit animation is applied
        // right after finish.
        if (type == 65282) {
            Intent data = new Intent();
            SelectionIntents.putItems(data, items);
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(R.anim.ac_null, R.anim.activity_preview_out);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageSelected(int position) {
        currentIndex = position;
        updateIndicator();
    }

    public void updateIndicator() {
        // Brings the dot count in line with the list size, trimming from the end or appending,
        // then repaints so only the dot at currentIndex is white. For example, 4 dots and 3 items
        // removes the last dot. With one item or none, the row is cleared and hidden.
        if (items.size() <= 1) {
            indicator.removeAllViews();
            indicator.setVisibility(View.GONE);
        } else {
            if (indicator.getChildCount() > items.size()) {
                int removeCount = indicator.getChildCount() - items.size();
                for (int i = 0; i < removeCount; i++) {
                    indicator.removeViewAt(indicator.getChildCount() - 1);
                }
            } else if (indicator.getChildCount() < items.size()) {
                int num = items.size() - indicator.getChildCount();
                for (int i = 0; i < num; i++) {
                    View dot = new View(this);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(dotSize, dotSize);
                    if (i > 0) layoutParams.leftMargin = dotMargin;
                    dot.setLayoutParams(layoutParams);
                    indicator.addView(dot);
                }
            }
        }

        if (indicator != null) {
            for (int i = 0; i < indicator.getChildCount(); i++) {
                indicator.getChildAt(i).setBackgroundResource(currentIndex == i ? R.drawable.shape_ffffff_stroke_circle : R.drawable.shape_707070_stroke_circle);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
