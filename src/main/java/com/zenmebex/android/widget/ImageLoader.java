/*
 * Keeps one process-wide instance, whose OkHttpClient is reused for every request. asyncRequest
 * enqueues a GET and returns the Call, so the caller can cancel it later.
 */
package com.zenmebex.android.widget;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches images through one shared HTTP client.
 */
public class ImageLoader {

    private static ImageLoader instance = null;
    private final OkHttpClient client = new OkHttpClient();

    public static ImageLoader getInstance(Context context) {
        // The first call creates the instance, and later calls return it.
        if(instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Call asyncRequest(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        // OkHttp runs the call on its own dispatcher threads and calls the callback there, not on
        // the main thread.
        call.enqueue(callback);
        return call;
    }

    public void cancelRequest(Call call) {
        // A call cancelled before it finishes reports to its callback through onFailure.
        call.cancel();
    }
}
