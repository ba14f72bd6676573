package com.test;

import com.example.myapplication.imagePicker.zhihuPackage.MimeType;

import java.util.Set;

/**
 * Options of the image picker, one instance for the whole app. create() starts a fresh set of
 * options that the caller then fills in.
 */
public class PickerConfig {
    private static PickerConfig instance;

    public ImageLoader imageLoader = new ImageLoader();
    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public boolean countable;                 // 选中项显示序号
    public float thumbnailScale = 1f;         // 缩略图相对格子的大小
    public boolean capture;                   // 网格首项为拍照
    public CaptureSettings captureSettings;
    public int maxSelectable = 1;
    public boolean allowSearch;
    public long maxFileSize;                  // 字节, 0 不限
    public boolean showGallery;
    public boolean allowRotation;
    public boolean originalEnabled;           // 提供原图选项
    public int pageSize;                      // 每个相册最多加载条数, 0 不限
    public boolean checkEnabled = true;       // 预览页可勾选

    public static PickerConfig getInstance() {
        if (instance == null) {
            instance = new PickerConfig();
        }
        return instance;
    }

    public static PickerConfig create() {
        instance = new PickerConfig();
        return instance;
    }
}
