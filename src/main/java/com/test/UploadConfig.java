/*
 * Upload constants. The image base URL and bucket name are read by field name from BuildConfig
 * through ReflectUril, and the callback endpoint is appended to HttpRequestUrls.HOSTURL.
 */
package com.test;

import com.quabelia.app.BuildConfig;
import com.quabelia.app.utils.ReflectUril;
import com.quabelia.app.utils.retrofitUtils.HttpRequestUrls;

public class UploadConfig {

    /**
     * Resolved once, when the class is first initialized.
     */
    public static final String IMAGE_URL = ReflectUril.getFieldValueByFieldName("RELEASE_SYD_IMAGE_URL", BuildConfig.class.getName());
    // 上传回调地址
    public static final String CALLBACK_URL = HttpRequestUrls.HOSTURL + "api/v1/appfile/appcallback";
    public static final String BUCKET_NAME = ReflectUril.getFieldValueByFieldName("RELEASE_BUCKET_NAME", BuildConfig.class.getName());
}
