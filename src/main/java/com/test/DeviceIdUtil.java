package com.test;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this install: the system's Android id, or a random one kept in preferences.
 */
public class DeviceIdUtil {

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        id = SpUtil.getString(context, "deviceInfo", "uniqueId");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtil.putString(context, "deviceInfo", "uniqueId", id);
        }
        return id;
    }
}
