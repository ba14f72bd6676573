package com.test;

/**
 * 定义了一个进度监听器接口，用于处理文件上传的进度。
 */
public interface ProgressListener {

    /**
     * 当进度发生变化时被调用。
     *
     * @param currentSize 当前上传的字节数
     * @param totalSize   总文件大小的字节数
     * @param done        上传是否已完成
     */
    void onProgress(long currentSize, long totalSize, boolean done);
}
