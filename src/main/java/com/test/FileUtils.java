package com.test;

import java.io.File;

public class FileUtils {

    /**
     * Size of the file at path in the given unit: 1 bytes, 2 KB, 3 MB, 4 GB. A missing file gives 0.
     */
    public static double getFileSize(String path, int unit) {
        double size = new File(path).length();
        for (int i = 1; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }

    public static double getFileSizeMb(String path, int unit) {
        return getFileSize(path, unit);
    }
}
