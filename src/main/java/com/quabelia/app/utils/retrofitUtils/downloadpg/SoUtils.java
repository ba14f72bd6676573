package com.quabelia.app.utils.retrofitUtils.downloadpg;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.quabelia.app.utils.retrofitUtils.HttpRequestUrls;

/**
 * Device facts used at start-up: memory size and the CPU's native library flavour.
 */
public class SoUtils {

    /** Total memory in GB. */
    public static float getTotalMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024f * 1024f * 1024f);
    }

    /** Picks the .so download list that matches this CPU. */
    public static void checkCpuType() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        HttpRequestUrls.CurrentSoDownloadTotalUrls = abi.contains("arm64")
                ? HttpRequestUrls.arm64v8aDownLoadUrls : HttpRequestUrls.armeabiv7DownLoadUrls;
    }
}
