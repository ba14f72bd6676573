/*
 * Tracks selected files as a flag map plus a separate count, which callers update together.
 */
package com.test;

import java.io.File;
import java.util.HashMap;

public class FileSelection {
    public int count = 0;                             // 被选文件的数量
    public HashMap<File, Boolean> fileFlags;          // 记录成员文件被选中的HashMap

    public FileSelection() {
        fileFlags = new HashMap<>();
    }
}
