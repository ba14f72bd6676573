package com.quabelia.app.utils.retrofitUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import retrofit2.http.POST;

/**
 * Finds the Services method of a request path. The map is filled once, off the main thread, at
 * start-up.
 */
public class UrlRequestIntentFilter {

    private static final HashMap<String, Method> requestUrls = new HashMap<>();

    public static synchronized void initRequestUrlsMap() {
        if (!requestUrls.isEmpty()) return;
        for (Method method : Services.class.getMethods()) {
            POST post = method.getAnnotation(POST.class);
            // A path declared twice keeps its first method.
            if (post != null && !requestUrls.containsKey(post.value())) requestUrls.put(post.value(), method);
        }
    }

    public static synchronized Method getRequestMethod(String url) {
        initRequestUrlsMap();
        return requestUrls.get(url);
    }
}
