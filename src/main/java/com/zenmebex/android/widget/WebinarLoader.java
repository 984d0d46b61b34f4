/*
 * Sends signed JSON GET requests through one OkHttp client with a 10 second connect timeout and a
 * 30 second read timeout. asyncRequest builds an Authorization header from the URL's path and the
 * current time, adds version and content headers, and enqueues the call. It returns the Call so
 * the caller can cancel it, and OkHttp delivers the result to the callback off the main thread.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.net.Uri;

import com.zenmebex.android.util.CryptoUtils;
import com.zenmebex.android.util.DateFormats;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebinarLoader {
    public static final String LOG_TAG = "com.example.events.WebinarLoader";

    /**
     * Created lazily by getInstance, and later calls reuse it whatever context they pass. The
     * constructor does not keep the context.
     */
    private static WebinarLoader instance = null;
    private OkHttpClient client;

    public WebinarLoader(Context context) {
        client =  new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static WebinarLoader getInstance(Context context) {
        if(instance == null) {
            instance = new WebinarLoader(context);
        }
        return instance;
    }

    public Call asyncRequest(String url, String signingKey, Callback callback) {
        String authHeader = authorizationHeader(url, signingKey);
        Request request = new Request.Builder()
                .header("Accept-Version", "v1.0")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", authHeader)
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);

        return call;
    }

    /**
     * Signs "GET <path> <date>" followed by two newlines with HMAC-SHA256 using signingKey. The
     * same date string goes into Timestamp so the server can rebuild the signed text.
     */
    String authorizationHeader(String url, String signingKey) {
        String uri = Uri.parse(url).getPath();

        String date = DateFormats.getServerFormat().format(new Date());
        String tokenTemplate = "GET %s %s\n\n";
        String token = String.format(tokenTemplate, uri, date);

        String signature = "";
        try {
            signature = CryptoUtils.hmacSha256(token, signingKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        String authTemplate = "HMAC-SHA256 Signature=%s, Timestamp=%s";
        // Produces a value like "HMAC-SHA256 Signature=<sig>, Timestamp=<date>".
        return String.format(authTemplate, signature, date);
    }
}
