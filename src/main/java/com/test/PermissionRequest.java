/*
 * Granted permissions are reported synchronously. The rest are asked for together under request
 * code 1 by a fragment that removes itself when the answer comes.
 */
package com.test;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: new PermissionRequest(activity).permissions(names).subscribe(cb).
 * The callback gets one PermissionResult per permission: at once for those already granted, the
 * others after the system dialog, through a headless fragment that receives the answer.
 */
public class PermissionRequest {

    private static final String TAG = "PermissionRequest";

    private final FragmentActivity activity;
    /**
     * Empty until permissions() is called; subscribe then delivers nothing and adds no fragment.
     */
    private String[] permissions = new String[0];

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void subscribe(PermissionCallback<PermissionResult> callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // Granted permissions are reported at once, in array order, before any dialog
                // shows.
                deliver(callback, new PermissionResult(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously, so it has a host when requestPermissions
        // runs on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Wraps a checked exception from the callback in a RuntimeException, so it leaves subscribe or
     * the fragment unchecked.
     */
    static void deliver(PermissionCallback<PermissionResult> callback, PermissionResult result) {
        try {
            callback.accept(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback<PermissionResult> callback;

        public RequestFragment() {
            // Retained across configuration changes, so the callback field survives a rotation
            // while the dialog is open.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removes itself first; allowing state loss avoids an exception when the answer
            // arrives after the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int i = 0; i < permissions.length; i++) {
                // Index i of grantResults belongs to permissions[i].
                deliver(callback, new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        }
    }
}
