package com.test;

/**
 * Host of a PreviewItemFragment: told when the picture is tapped.
 */
public interface PreviewListener {
    void onPreviewTap();
}
