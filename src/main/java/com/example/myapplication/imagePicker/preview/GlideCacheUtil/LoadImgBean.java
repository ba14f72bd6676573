/*
 * Serializable holder for a cache file, a boolean flag that starts false and a scale that starts
 * at zero.
 */
package com.example.myapplication.imagePicker.preview.GlideCacheUtil;

import java.io.File;
import java.io.Serializable;

public class LoadImgBean implements Serializable {
    public boolean isRealImage = false;
    public File cacheFile;
    public float scale = 0;
}
