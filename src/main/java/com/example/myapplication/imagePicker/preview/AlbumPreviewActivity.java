/*
 * Fills the preview pager from an album query. loadData, called by the base onCreate, starts the
 * load, and onMediaLoaded copies the rows into the adapter and opens the tapped page.
 */
package com.example.myapplication.imagePicker.preview;

import android.database.Cursor;

import com.example.myapplication.imagePicker.bean.Album;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.model.AlbumMediaCollection;

import java.util.ArrayList;

/**
 * Preview over the whole album "extra_album", opened at the tapped item "extra_item".
 */
public class AlbumPreviewActivity extends BasePreviewActivity implements AlbumMediaCollection.MediaLoaderCallbacks {
    private final AlbumMediaCollection collection = new AlbumMediaCollection();

    @Override
    protected void loadData() {
        Album album = getIntent().getParcelableExtra("extra_album");
        collection.init(this, this);
        collection.load(0, album, spec.pageSize);
    }

    /**
     * Copies the album's items once (the capture row left out) and jumps to the tapped one.
     */
    @Override
    public void onMediaLoaded(Cursor cursor) {
        // Only the first delivery is used. A later cursor is ignored, since it would add the album
        // to the adapter a second time.
        if (cursor == null || adapter.getCount() > 0) return;
        ArrayList<Item> items = new ArrayList<>();
        // Rewinds before reading, since the cursor may already have been moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Item item = Item.fromCursor(cursor);
            if (!item.isCapture()) items.add(item);
        }
        if (items.isEmpty()) return;
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        // indexOf matches through Item.equals (id, mime, path). Example: a tapped item fourth in
        // the list opens page 3, and one not found gives -1, which opens page 0.
        currentPos = Math.max(0, items.indexOf(getIntent().<Item>getParcelableExtra("extra_item")));
        pager.setCurrentItem(currentPos, false);
        updateCheckView(items.get(currentPos));
    }

    @Override
    public void onMediaReset() {
    }

    @Override
    protected void onDestroy() {
        // Released before super, so no result reaches the activity as it is destroyed.
        collection.release();
        super.onDestroy();
    }
}
