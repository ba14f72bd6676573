package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.fragment.TransferTwoFragment;

/**
 * Gets storage read and write permissions for the transfer-two fragment before an image is picked.
 * When both are held, or on systems before runtime permissions, it asks the fragment's model to
 * open the picker. Otherwise it requests the permissions through the fragment.
 */
public class TransferTwoFragmentPresenter extends BasePresenter2<TransferTwoFragment> {

    public TransferTwoFragmentPresenter(TransferTwoFragment transferTwoFragment){
        super(transferTwoFragment);
    }

    public void pickImageWithPermission() {
        // On API 23 and above, both permissions must be granted. If either is missing, both are
        // requested with code 100 and the picker is not opened in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!readStoragePermission || !writeStoragePermission) {
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                ((TransferTwoFragmentCallback) viewRef.get().model).openImagePicker();
            }
        } else {
            ((TransferTwoFragmentCallback) viewRef.get().model).openImagePicker();
        }
    }
}
