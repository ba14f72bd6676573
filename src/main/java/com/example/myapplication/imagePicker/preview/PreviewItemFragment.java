/*
 * Fills one pager page with a single Item read from its arguments: a SubsamplingScaleImageView for
 * the image and an ImageView alongside for GIFs. onCreateView looks up the views, then
 * onViewCreated starts loading through ImageLoader, which receives the fragment through a
 * SoftReference. Taps go to the host's PreviewListener, and long presses ask ImagePreviewActivity
 * for its action dialog. The large image's memory is recycled when the fragment is destroyed or
 * the adapter drops its page.
 */
package com.example.myapplication.imagePicker.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.myapplication.R;
import com.example.myapplication.imagePicker.bean.Item;
import com.test.ImageLoader;
import com.test.PreviewListener;

import java.io.File;
import java.lang.ref.SoftReference;

public class PreviewItemFragment extends Fragment {
    public View rootView;
    private RelativeLayout container;
    public ProgressBar progressBar;
    public SubsamplingScaleImageView imageView;
    public ImageView gifHolder;
    private PreviewListener listener;
    /**
     * Set from outside through setFile; ImagePreviewActivity saves this file and skips saving
     * while it is null.
     */
    private File file;
    public ImageLoader imageLoader;
    public String tag = "";

    public static PreviewItemFragment newInstance(Item item) {
        // The item travels in the arguments bundle under the key loadImage reads, so it survives
        // fragment recreation; PreviewPagerAdapter.updateItems replaces these arguments under the
        // same key.
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_preview_item, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        tag = "";
        container = rootView.findViewById(R.id.rl_img);
        progressBar = rootView.findViewById(R.id.pb_loading);
        imageView = rootView.findViewById(R.id.image_view);
        gifHolder = rootView.findViewById(R.id.iv_gif_holder);
        imageView.setOnClickListener(this::onImageClick);
        gifHolder.setOnClickListener(this::onGifClick);
        imageView.setOnLongClickListener(this::onImageLongClick);
        gifHolder.setOnLongClickListener(this::onGifLongClick);
    }

    private void onImageClick(View view) {
        if (listener != null) {
            listener.onPreviewTap();
        }
    }

    private void onGifClick(View view) {
        if (listener != null) {
            listener.onPreviewTap();
        }
    }

    private boolean onImageLongClick(View view) {
        // Acts only when hosted by ImagePreviewActivity; any other host just consumes the press.
        if (getActivity() instanceof ImagePreviewActivity) {
            ((ImagePreviewActivity) getActivity()).showAction();
        }
        // Returns true, so the long-press is reported as consumed.
        return true;
    }


    private boolean onGifLongClick(View view) {
        if (getActivity() instanceof ImagePreviewActivity) {
            ((ImagePreviewActivity) getActivity()).showAction();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage();
    }

    /**
     * 加载图片，显示预览
     */
    public void loadImage() {
        // Returns early until the view exists and arguments are set, so a call before onCreateView
        // does nothing.
        if (getView() == null || getArguments() == null) {
            return;
        }

        // The loader is created on first use and reused on later loads.
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }

        final Item item = getArguments().getParcelable("args_item");
        if (item == null) {
            return;
        }
        // Only images and GIFs load. A non-empty path is preferred over the uri, and an item with
        // neither stays blank.
        if (item.isImage() || item.isGif()) {
            if (item.getPath() != null && !item.getPath().isEmpty()) {
                imageLoader.loadPath(new SoftReference<>(this), item);
            } else if (item.getUri() != null) {
                imageLoader.loadUri(new SoftReference<>(this), item);
            }
        }
    }

    /**
     * Called from onDestroy and from the adapter's destroyItem, so it can run more than once for
     * the same view.
     */
    public void recycleImage() {
        if (imageView != null) {
            imageView.recycle();
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must implement PreviewListener, or attaching fails with a RuntimeException.
        if (context instanceof PreviewListener) {
            listener = (PreviewListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why the tap handlers check for null.
        listener = null;
    }

    @Override
    public void onDestroy() {
        recycleImage();
        super.onDestroy();
    }
}
