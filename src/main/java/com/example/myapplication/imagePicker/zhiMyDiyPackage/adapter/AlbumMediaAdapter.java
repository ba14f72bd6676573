/*
 * Grid adapter that turns each cursor row into an Item and shows it either as a capture tile or as
 * a square media tile. The tile size is the screen width minus the list's margins and gaps,
 * divided by the span count, and it is computed once. Binding loads the thumbnail or GIF at a
 * scaled size through the configured image loader and paints selection state from the
 * SelectedItemCollection. A check tap adds or removes the item, rebinds all tiles and refreshes
 * the host activity's bottom bar. A photo tap goes to OnMediaClickListener unless the tile is
 * covered.
 */
package com.example.myapplication.imagePicker.zhiMyDiyPackage.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.ui.adapter.RecyclerViewCursorAdapter;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.test.MediaItemView;
import com.test.PickerConfig;
import com.test.SelectedItemCollection;

public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {
    /**
     * Passed in by the caller; check clicks change it and each bind reads it.
     */
    private final SelectedItemCollection selectedCollection;
    private Context context;
    /**
     * Column width cached by computeItemSize; 0 means it has not been computed yet.
     */
    private int columnWidth;
    private PickerConfig config;
    private int spacing;
    private OnMediaClickListener mediaClickListener;
    private RecyclerView recyclerView;
    /**
     * Tile edge in pixels, 0 until the first media holder is created; binding reads it to size
     * thumbnails, and a holder is always created before it is bound.
     */
    private int cachedItemSize = 0;
    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedCollection, RecyclerView recyclerView, int spacing) {
        // Starts with no cursor.
        super(null);
        this.context=context;
        this.spacing=spacing;
        config=PickerConfig.getInstance();
        this.selectedCollection=selectedCollection;
        this.recyclerView=recyclerView;
    }

    /**
     * viewType: 1 拍照项, 2 图片项
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types come from getItemViewType: 1 for a capture row, 2 for a media row.
        if (viewType== 1) {
            RecyclerView.ViewHolder vh;
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_capture_item, parent, false);
            vh= new PhotoCaptureViewHolder(root);
            // The listener is attached once per holder because it does not depend on the bound
            // row.
            vh.itemView.setOnClickListener((View v) ->
                    notifyCaptureClick(v)
            );

            return vh;
        }
        // item
        else if(viewType== 2){
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_photo_grid_item, parent, false);
            // 保存常量
            if (cachedItemSize == 0) cachedItemSize = computeItemSize();
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = cachedItemSize;
            layoutParams.width = cachedItemSize;
            root.setLayoutParams(layoutParams);
            return new MediaViewHolder(root);
        }
        // Any other view type yields null; getItemViewType only returns 1 or 2.
        return null;
    }

    /**
     * Does nothing when the view's context does not implement OnCaptureClickListener.
     */
    private static void notifyCaptureClick(View v){
        Context context = v.getContext();
        if(context instanceof OnCaptureClickListener){
            ((OnCaptureClickListener)context).onCaptureClicked();
        }
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Parses the whole row only to test isCapture.
        Item item = Item.fromCursor(cursor);
        return item.isCapture() ? 1 : 2;
    }

    /**
     * 处理拍照和图片的展示
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Cursor cursor, int position) {
        if(holder instanceof PhotoCaptureViewHolder){
            PhotoCaptureViewHolder captureViewHolder = (PhotoCaptureViewHolder) holder;
            // 设置提示图标颜色
            int color = Color.parseColor("#424242");
            Drawable[] drawables = captureViewHolder.hintView.getCompoundDrawables();
            for(int i=0;i<drawables.length;i++){
                Drawable drawable = drawables[i];
                if(drawable!=null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if(constantState!=null){
                        Drawable drawableNew = constantState.newDrawable().mutate();
                        drawableNew.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        // setCompoundDrawables uses bounds as given, so the clone copies the
                        // original's bounds; without them the fresh drawable would have empty
                        // bounds and draw nothing.
                        drawableNew.setBounds(drawable.getBounds());
                        drawables[i]=drawableNew;
                    }
                }

            }
            // getCompoundDrawables returns four slots (left, top, right, bottom), so indices 0 to
            // 3 are always present.
            captureViewHolder.hintView.setCompoundDrawables(drawables[0],drawables[1],
                    drawables[2],drawables[3]);
        }else if(holder instanceof MediaViewHolder) {
            final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;

            final Item item = Item.fromCursor(cursor);
            // Rounds to the nearest pixel: a 267 px tile at scale 0.8 gives 213.6 + 0.5 = 214.1,
            // which is cast to 214.
            int resize=(int) (cachedItemSize *config.thumbnailScale+0.5f);
            Drawable placeholder = context.getResources().getDrawable(R.drawable.photo_picker_holder);
            if(item.isVideo()) {
                mediaViewHolder.gifView.setVisibility(View.GONE);
                mediaViewHolder.durationView.setVisibility(View.VISIBLE);
                // Duration is in milliseconds: 65000 becomes 65 seconds and is shown as 01:05.
                mediaViewHolder.durationView.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000L));
                config.imageLoader.loadThumbnail(context, resize, placeholder, mediaViewHolder.photoView, item.getUri());
            }else if(item.isGif()){
                mediaViewHolder.gifView.setVisibility(View.VISIBLE);
                mediaViewHolder.durationView.setVisibility(View.GONE);
                // Holders are recycled, so every branch resets the duration text and the GIF
                // badge.
                mediaViewHolder.durationView.setText("");
                config.imageLoader.loadGif(context, resize, placeholder, mediaViewHolder.photoView, item.getUri());
            }else{
                mediaViewHolder.gifView.setVisibility(View.GONE);
                mediaViewHolder.durationView.setVisibility(View.GONE);
                mediaViewHolder.durationView.setText("");
                config.imageLoader.loadThumbnail(context, resize, placeholder, mediaViewHolder.photoView, item.getUri());
            }

            // 更新选中状态
            updateCheckState(mediaViewHolder,item);

            // 监听事件
            mediaViewHolder.photoView.setOnClickListener(v -> onMediaItemClick(mediaViewHolder,item,holder,v));
            // Both listeners are replaced on every bind so they capture the item now shown, not
            // one from an earlier row.
            mediaViewHolder.checkButton.setOnClickListener(v -> onCheckClick(item,holder,v));
        }
    }

    /**
     * 点击图片，通知点击监听
     * @param vh 图片项vh
     * @param item 当前item项
     * @param holder 当前holder
     * @param view photoView
     */
    private void onMediaItemClick(MediaViewHolder vh,Item item,RecyclerView.ViewHolder holder,View view){
        // A visible cover marks an unselected item while the selection is full, so taps on it are
        // ignored.
        if(vh.coverView.getVisibility() == View.VISIBLE){
            return;
        }

        if(mediaClickListener!=null){
            // The album argument is always null from here; the position is read at click time, so
            // it reflects any moves since binding.
            mediaClickListener.onMediaClick(null,item,holder.getAdapterPosition());
        }
    }

    /**
     * 点击check按钮
     * @param item item
     * @param holder vh
     * @param view button
     */
    private void onCheckClick(Item item,RecyclerView.ViewHolder holder,View view){
        // In countable mode membership is tested with positionOf, whose Integer.MIN_VALUE result
        // means not selected; otherwise isSelected is used.
        if(config.countable) {
            // 不包括,可以添加
            // -2147483648
            if(selectedCollection.positionOf(item)==Integer.MIN_VALUE) {
                // 检查
                if(checkSelectable(holder.itemView.getContext(),item)){
                    selectedCollection.add(item);
                    // Every tile is rebound because the badge numbers and covers of other tiles
                    // are also derived from the collection.
                    notifyDataSetChanged();
                }
            }else{
                selectedCollection.remove(item);
                notifyDataSetChanged();
            }
        }else{
            // 包含,移除
            if(selectedCollection.isSelected(item)){
                selectedCollection.remove(item);
                notifyDataSetChanged();
            }else{
                // 添加item
                if(checkSelectable(holder.itemView.getContext(),item)) {
                    selectedCollection.add(item);
                    notifyDataSetChanged();
                }
            }
        }
        // The bottom bar is refreshed only when the adapter's context is the picker activity; any
        // other host gets no count update.
        if(context instanceof PickerPhotoActivity){
            PickerPhotoActivity activity =(PickerPhotoActivity)context;
            if(activity.sSelectionBar!=null){
                activity.sSelectionBar.refreshCount();
            }
        }
    }

    /**
     * 检查item,可选择
     * @param context Context
     * @param item item
     * @return 可选择为true
     */
    private boolean checkSelectable(Context context,Item item){
        // A non-null cause rejects the item and its message is shown as a short toast; null means
        // the item can be added.
        MediaItemView itemViewCause = selectedCollection.getIncapableCause(item);
        if(itemViewCause!=null){
            Toast.makeText(context,itemViewCause.getMessage(), Toast.LENGTH_SHORT).show();;
        }
        return itemViewCause==null;
    }

    /**
     * 更新选中状态
     * @param vh vh
     * @param item item
     */
    private void updateCheckState(MediaViewHolder vh, Item item){
        if(config.countable){
            int index = selectedCollection.positionOf(item);
            // Only a positive position is shown as the badge number. Any other value is treated as
            // not selected.
            if(index>0){
                vh.checkCountView.setText(String.valueOf(index));
                vh.checkCountView.setSelected(true);
                vh.coverView.setVisibility(View.GONE);
            } else{
                // When the limit is reached, unselected tiles get the cover, which also blocks
                // photo taps in onMediaItemClick.
                if(selectedCollection.isSelectionFull()) {
                    vh.checkCountView.setText("");
                    vh.checkCountView.setSelected(false);
                    vh.coverView.setVisibility(View.VISIBLE);
                }else{
                    vh.checkCountView.setText("");
                    vh.checkCountView.setSelected(false);
                    vh.coverView.setVisibility(View.GONE);
                }
            }
        }else{
            // Without counting, a selected tile shows only the selected state, with no number.
            if(selectedCollection.isSelected(item)){
                vh.checkCountView.setText("");
                vh.checkCountView.setSelected(true);
                vh.coverView.setVisibility(View.GONE);
            }else{
                if(selectedCollection.isSelectionFull()) {
                    vh.checkCountView.setText("");
                    vh.checkCountView.setSelected(false);
                    vh.coverView.setVisibility(View.VISIBLE);
                }else{
                    vh.checkCountView.setText("");
                    vh.checkCountView.setSelected(false);
                    vh.coverView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置点击事件
     * @param mediaClickListener OnMediaClickListener
     */
    public void setOnMediaClickListener(OnMediaClickListener mediaClickListener){
        this.mediaClickListener=mediaClickListener;
    }

    /**
     * Example: a 1080 px screen, no margins, spacing 4 and 4 spans give 1080 − 12 = 1068, and 1068
     * / 4 = 267 px per column; integer division drops any remainder. The RecyclerView must have
     * margin layout params and a GridLayoutManager, or the casts throw.
     */
    private int computeItemSize(){
        if(columnWidth==0){
            ViewGroup.MarginLayoutParams lmp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            int width = context.getResources().getDisplayMetrics().widthPixels - lmp.leftMargin - lmp.rightMargin - (spacing * (spanCount - 1));
            columnWidth = width / spanCount;
        }

        return columnWidth;
    }

    /**
     * Receives photo taps; album is null when the call comes from this adapter.
     */
    public interface OnMediaClickListener{
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    /**
     * Looks up the tile's child views once, when the holder is created.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoView;                  // 图片内容
        private final RelativeLayout checkButton;           // 选中按钮
        private final View coverView;       // 盖在图片上可选状态
        private final ImageView gifView;
        private final TextView durationView;
        private final TextView checkCountView;
        MediaViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.picker_photo_cover);
            photoView = itemView.findViewById(R.id.iv_show_photo);
            checkButton = itemView.findViewById(R.id.rl_check_btn);
            checkCountView=itemView.findViewById(R.id.tv_check_btn);
            durationView=itemView.findViewById(R.id.video_duration);
            gifView=itemView.findViewById(R.id.iv_gif);
        }
    }
    /**
     * Holds the hint text whose compound drawables are tinted on each bind.
     */
    static class PhotoCaptureViewHolder extends RecyclerView.ViewHolder {
        private TextView hintView;              // 拍摄文字
        PhotoCaptureViewHolder(View itemView) {
            super(itemView);
            hintView=itemView.findViewById(R.id.hint);
        }
    }
    /**
     * Implemented by the hosting context to be told when the capture tile is tapped.
     */
    public interface OnCaptureClickListener {
        void onCaptureClicked();
    }
}
