/*
 * Shows an image downloaded from a URL as the left compound drawable of a text view, optionally
 * cropped to a circle. setImageURL records the URL as the view tag and starts a request through
 * the ImageLoader singleton. The bitmap is decoded on the callback thread and then posted to the
 * main looper. There the tag is checked again before onImageLoadFinished sizes and installs the
 * drawable and runs the optional onLoadFinished hook. The pending call is kept so that detaching
 * the view from its window can cancel it.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zenmebex.android.util.Log;
import com.zenmebex.android.util.UI;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WebTextImageView extends AppCompatTextView {

    static final String LOG_TAG = "com.example.events.WebTextImageView";

    /**
     * Only the latest request started by setImageURL is kept here, so detaching cancels just that
     * one.
     */
    private Call call;
    private Runnable onLoadFinished;

    public WebTextImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebTextImageView(Context context) {
        super(context);
    }

    public WebTextImageView(Context context, Drawable defaultDrawable) {
        super(context);
        // setCompoundDrawables draws the drawable at the bounds it already has, so the caller must
        // set them beforehand.
        setCompoundDrawables(defaultDrawable, null, null, null);
    }

    public void setOnLoadFinished(Runnable onLoadFinished) {
        this.onLoadFinished = onLoadFinished;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(call != null) {
            ImageLoader.getInstance(getContext()).cancelRequest(call);
        }
    }

    public void setImageURL(String imageURL) {
        // A height and width of 0 mean the bitmap's own dimensions are used once it loads.
        setImageURL(imageURL, 0, 0, false);
    }

    public void setImageURL(String imageURL, boolean circle) {
        setImageURL(imageURL, 0, 0, circle);
    }

    public void setImageURL(final String imageURL, int height, int width) {
        setImageURL(imageURL, height, width, false);
    }

    public void setImageURL(final String imageURL, final int height, final int width, final boolean circle) {
        // The tag marks which URL this view currently expects, so stale responses are ignored
        setTag(imageURL);
        call = ImageLoader.getInstance(getContext()).asyncRequest(imageURL, new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.e(LOG_TAG, "Unexpected response " + e.getMessage());
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(LOG_TAG, "Unexpected response " + response.code());
                }

                InputStream is = response.body().byteStream();

                // Decoding runs on the network callback thread, which keeps the work off the UI
                // thread.
                final Bitmap bitmap = UI.decodeStream(is, null);

                if(is != null) {
                    is.close();
                }

                Runnable runnable = () -> {
                    // If setImageURL("a") is followed by setImageURL("b") before a's response
                    // arrives, a's runnable sees tag "b" and drops its bitmap, and onLoadFinished
                    // is not run for it.
                    if(getTag() != null && getTag().toString().equals(imageURL)) {
                        onImageLoadFinished(bitmap, height, width, circle);
                    }
                };
                // View changes have to happen on the main thread, so the result is handed over to
                // it here.
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        });
    }

    private void onImageLoadFinished(Bitmap bitmap, int height, int width, boolean circle) {
        if(bitmap != null) {
            // A non-positive size falls back to the bitmap's size on its own. For example, width
            // 0, height 32 and a 64x48 bitmap give bounds of 64x32.
            if(height <= 0) {
                height = bitmap.getHeight();
            }
            if(width <= 0) {
                width = bitmap.getWidth();
            }

            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            // Explicit bounds are required because setCompoundDrawables does not measure the
            // drawable.
            drawable.setBounds(0, 0, width, height);
            drawable.setCircular(circle);
            setCompoundDrawables(drawable, null, null, null);
        }
        // This also runs when decoding gave a null bitmap, so the listener hears that the load
        // ended either way.
        if(onLoadFinished != null) {
            onLoadFinished.run();
        }
    }

}
