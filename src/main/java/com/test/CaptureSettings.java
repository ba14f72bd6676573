package com.test;

/**
 * Where the picker's capture tile stores photos: publicly visible or not, and the directory.
 */
public class CaptureSettings {
    public final boolean isPublic;
    public final String directory;

    public CaptureSettings(boolean isPublic, String directory) {
        this.isPublic = isPublic;
        this.directory = directory;
    }
}
