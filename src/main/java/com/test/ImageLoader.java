package com.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.PreviewItemFragment;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Loads pictures into views through Glide. An instance is also the image picker's engine: grid
 * thumbnails and the full-size pictures of its preview pages.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Square thumbnail of resize pixels, cropped to fill the view.
     */
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    public void loadGif(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    /**
     * Preview page for a path (local file or url): the picture is fetched to a file, which the
     * page keeps for saving and shows in its zoomable view. A gif plays in the page's gif view.
     */
    public void loadPath(final SoftReference<PreviewItemFragment> fragmentRef, Item item) {
        PreviewItemFragment fragment = fragmentRef.get();
        if (fragment == null) return;
        if (item.isGif()) {
            showGif(fragment, item.getPath());
            return;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        Glide.with(fragment).downloadOnly().load(item.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, @Nullable Transition<? super File> transition) {
                PreviewItemFragment page = fragmentRef.get();
                if (page == null || page.getView() == null) return;
                page.setFile(file);
                showImage(page, ImageSource.uri(file.getAbsolutePath()));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                PreviewItemFragment page = fragmentRef.get();
                if (page != null && page.getView() != null) page.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Preview page for a media store item: the zoomable view reads the content uri itself.
     */
    public void loadUri(SoftReference<PreviewItemFragment> fragmentRef, Item item) {
        PreviewItemFragment fragment = fragmentRef.get();
        if (fragment == null) return;
        if (item.isGif()) {
            showGif(fragment, item.getUri());
        } else {
            showImage(fragment, ImageSource.uri(item.getUri()));
        }
    }

    private static void showImage(PreviewItemFragment fragment, ImageSource source) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.gifHolder.setVisibility(View.GONE);
        fragment.imageView.setVisibility(View.VISIBLE);
        fragment.imageView.setImage(source);
    }

    private static void showGif(PreviewItemFragment fragment, Object model) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.imageView.setVisibility(View.GONE);
        fragment.gifHolder.setVisibility(View.VISIBLE);
        Glide.with(fragment).asGif().load(model).into(fragment.gifHolder);
    }
}
