/*
 * Hosts the photo picker screen: it fills the picker configuration, restores album and selection
 * state from the launching intent, and starts the album load. When albums arrive, the title bar
 * gets the cursor at once, and the chosen album is bound to the media grid and title in a posted
 * main-thread message. Only the first media cursor reaches the grid. Album and selection state are
 * written to the saved-instance bundle, and a preview result under request code 25 reapplies the
 * selection. A static field points at this instance from onCreate until onDestroy.
 */
package com.example.myapplication.imagePicker.zhiMyDiyPackage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.model.AlbumCollection;
import com.example.myapplication.imagePicker.model.AlbumMediaCollection;
import com.example.myapplication.imagePicker.zhihuPackage.MimeType;
import com.test.AlbumMediaPresenter;
import com.test.AlbumTitlePresenter;
import com.test.CaptureSettings;
import com.test.ImageLoader;
import com.test.PickerBottomBar;
import com.test.PickerConfig;
import com.test.SelectedItemCollection;
import com.test.StorageDirs;

public class PickerPhotoActivity extends AppCompatActivity implements AlbumCollection.AlbumLoaderCallbacks, AlbumMediaCollection.MediaLoaderCallbacks {

    public final AlbumCollection albumCollection = new AlbumCollection();
    /**
     * Built during field initialisation with this activity, before onCreate runs; restoreState
     * later fills it from the intent extras and from a preview result.
     */
    public SelectedItemCollection selectedCollection = new SelectedItemCollection(this);    // 已选中的列表
    /**
     * Set in onCreate and set to null in onDestroy.
     */
    public static PickerPhotoActivity sCurrentInstance;
    public View rootView;              // 选择界面根布局
    public AlbumTitlePresenter albumTitleBar;
    public PickerBottomBar sSelectionBar;
    public boolean isResumed;
    /**
     * Read and cleared only by onMediaLoaded; nothing in this class sets it back to true, so the
     * gate stays closed for the activity's lifetime.
     */
    public boolean firstLoad=true;
    public final AlbumMediaCollection albumMediaCollection = new AlbumMediaCollection();
    public AlbumMediaPresenter mediaGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        sCurrentInstance = this;
        initViews();
    }

    /**
     * 初始化界面
     */
    public void initViews(){
        rootView = findViewById(R.id.ll_root);

        // initLoaders runs before the three presenters below are built, so album loading starts
        // while albumTitleBar, mediaGrid and sSelectionBar are still null; the null checks in
        // initLoaders and onAlbumLoaded cover that window.
        initLoaders();
        albumTitleBar = new AlbumTitlePresenter(this);
        mediaGrid=new AlbumMediaPresenter(this);
        sSelectionBar = new PickerBottomBar(this);
    }

    /**
     * 初始化相册和数据
     */
    protected void initLoaders() {
        // Order matters: configuration first, then the saved album position is restored before
        // load so bindCurrentAlbum can read it, then the selection.
        setupConfiguration();
        albumCollection.initialize(this,this);
        albumCollection.restoreState(getIntent().getExtras());
        // 加载所有相册数据
        albumCollection.load();
        // 选中的图片数据
        selectedCollection.restoreState(getIntent().getExtras());
        // On first creation this is still null, because initViews builds the bottom bar only after
        // initLoaders returns.
        if(sSelectionBar!=null) {
            sSelectionBar.refreshCount();
        }
    }

    @Override
    public void onResume() {
        isResumed =true;
        // Glide requests resume before the activity's own resume and are paused after its pause,
        // so thumbnail loading stops while the screen is paused.
        Glide.with(this).resumeRequestsRecursive();
        super.onResume();
    }

    @Override
    public void onPause() {
        isResumed =false;
        super.onPause();
        Glide.with(this).pauseRequestsRecursive();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        albumCollection.saveState(bundle);
        selectedCollection.saveState(bundle);
    }

    /**
     * countable=true makes the adapter show numbered badges, and thumbnailScale is the factor the
     * adapter applies to the tile size when loading thumbnails.
     */
    public static void configureSelection() {
        PickerConfig configBuilder=PickerConfig.create();
        configBuilder.capture=false;
        configBuilder.captureSettings=new CaptureSettings(false,StorageDirs.getAppDirectory());
        configBuilder.maxSelectable=9;
        configBuilder.imageLoader=new ImageLoader();
        configBuilder.countable=true;
        configBuilder.thumbnailScale=0.8f;
        configBuilder.mimeTypeSet= MimeType.ofImage();
        configBuilder.allowSearch=false;
        // 设置最大可选大小20M
        configBuilder.maxFileSize=20971520L;
        configBuilder.showGallery=true;
        configBuilder.allowRotation=false; // 禁用旋转功能
    }

    private void setupConfiguration(){
        PickerPhotoActivity.configureSelection();
    }

    @Override
    public void onAlbumLoaded(final Cursor cursor) {
        if(albumTitleBar!=null){
            albumTitleBar.onCursorLoaded(cursor);
        }
        // Binding is posted to the main looper instead of running inline, so it happens after this
        // callback returns and needs the cursor to still be open then.
        new Handler(Looper.getMainLooper()).post(() -> bindCurrentAlbum(cursor));
    }

    @Override
    public void onAlbumsReset() {
        if(albumTitleBar!=null){
            albumTitleBar.clearAdapter();
        }
    }

    private void bindCurrentAlbum(Cursor cursor){
        // 超出范围时重置为0
        int cur=albumCollection.getCurrentSelection();
        // Example: a saved selection of 3 with a cursor of 2 albums falls back to album 0, and the
        // corrected index is stored back so saveState writes a valid position.
        if(cur>=cursor.getCount()){
            cur = 0;
        }
        albumCollection.setCurrentSelection(cur);
        cursor.moveToPosition(cur);
        Album album = Album.fromCursor(cursor);
        // The capture tile is counted only in the all-media album, and only when capture is
        // enabled in the config.
        if(album.isAll()&& PickerConfig.getInstance().capture){
            album.addCaptureCount();
        }
        mediaGrid.setAlbum(album);
        albumTitleBar.showAlbum(cur,album);
    }

    /**
     * 结果
     * @param intent Intent
     */
    public void applyResultIntent(Intent intent){
        if(intent!=null) {
            // Reads the selection bundle stored under extra_result_bundle and hands it to
            // restoreState before the grid and counter are refreshed.
            Bundle bundle = intent.getBundleExtra("extra_result_bundle");
            selectedCollection.restoreState(bundle);
            if (mediaGrid != null) mediaGrid.refreshItems(false);
            if (sSelectionBar != null) sSelectionBar.refreshCount();
            // 是否需要选中原图
            boolean checkState = intent.getBooleanExtra("checkState", false);
            View ivIsOriginal = findViewById(R.id.iv_is_original);
            // checkState drives both the original-image toggle and the size row; INVISIBLE rather
            // than GONE keeps the row's space, so the layout does not shift.
            ivIsOriginal.setSelected(checkState);
            // 原图大小
            LinearLayout llImageOriginal = findViewById(R.id.ll_original_size);
            if (checkState) {
                llImageOriginal.setVisibility(View.VISIBLE);
            } else {
                llImageOriginal.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取图片到时触发
     * @param cursor Cursor
     */
    @Override
    public void onMediaLoaded(final Cursor cursor) {
        if(albumTitleBar!=null) {
            albumTitleBar.enableTitle();
        }

        // Only the first loaded cursor is handed to mediaGrid. Later loads only re-enable the
        // title.
        if(firstLoad) {
            firstLoad=false;
            mediaGrid.loadCursor(cursor);
        }
    }

    @Override
    public void onMediaReset() {
        mediaGrid.clearCursor();
    }

    @Override
    public void finish(){
        super.finish();

        // Called after super.finish() so the left-in/right-out pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
    }

    @Override
    public void onDestroy() {
        // Clears the static pointer and releases both collections before super.onDestroy.
        sCurrentInstance =null;
        albumMediaCollection.release();
        albumCollection.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only request code 25 is acted on; a null data
        // intent is ignored by applyResultIntent.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                // 预览界面返回
                case 25:
                    applyResultIntent(data);
                    break;
                default:
                    break;
            }
        }
    }
}
