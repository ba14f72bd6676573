package com.quabelia.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quabelia.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "examplecorp";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "V2.6.0";

  public static final String APP_NAME = "示例应用";
  public static final String APP_CHANNEL = "official";
  public static final boolean LOG_SWITCH = true;
  public static final String DEBUG_BASE_API = "https://debug-api.example/";
  public static final String RELEASE_BASE_API = "https://api.example/";
  public static final String DEBUG_WEBSOCKER_URL = "wss://debug-api.example:12388/websocker/?token=";
  public static final String RELEASE_WEBSOCKER_URL = "wss://api.example:12388/websocker/?token=";
  public static final String DEBUG_SYD_IMAGE_URL = "https://debug-image.example";
  public static final String RELEASE_SYD_IMAGE_URL = "https://image.example";
  public static final String OSS_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
  public static final String DEBUG_BUCKET_NAME = "debug-bucket";
  public static final String RELEASE_BUCKET_NAME = "release-bucket";
  public static final String MODE_SWITCH = "RELEASE";

}
