/*
 * Tests the web image text view against a local mock server. The server sends a 64 by 48 PNG, a
 * 500 for /error, and the PNG after a one-second header delay for /slow. Each test sets a URL,
 * then runs the main looper until the load-finished callback raises finished or a log line
 * appears. It then checks the drawable at index 0 of the compound drawables, which should be the
 * rounded image, or the placeholder when a result is stale, failed or cancelled.
 */
package com.zenmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.zenmebex.android.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WebTextImageViewTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A distinct instance, so assertSame can tell the placeholder apart from a loaded image.
     */
    private final Drawable placeholder = new ColorDrawable(0xff0000ff);
    private final WebTextImageView view = new WebTextImageView(RuntimeEnvironment.getApplication(), placeholder);
    /**
     * Raised by the view's load-finished callback; the tests wait on its value.
     */
    private int finished;

    public WebTextImageViewTest() throws Exception {
        // A blank ARGB image; only its size matters to the bounds check.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/error"))
                    return new MockResponse().setResponseCode(500);
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()))
                        .setHeadersDelay(request.getPath().equals("/slow") ? 1 : 0, TimeUnit.SECONDS);
            }
        });
        view.setOnLoadFinished(() -> finished++);
    }

    @After
    public void stop() throws Exception {
        // Stops the server so that its port and threads do not carry over into the next test.
        server.shutdown();
    }

    @Test
    public void showsTheImageBesideTheText() throws Exception {
        // With these arguments the drawable is expected to be circular, with 64 by 32 bounds.
        view.setImageURL(server.url("/image").toString(), 32, 0, true);
        Waits.until(() -> finished == 1);
        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) view.getCompoundDrawables()[0];
        assertEquals(new Rect(0, 0, 64, 32), drawable.getBounds());
        assertTrue(drawable.isCircular());
    }

    @Test
    public void keepsTheDrawableOnAStaleOrFailedResponse() throws Exception {
        view.setImageURL(server.url("/image").toString());
        // The first image's result is posted to the main looper, where it runs after the second call.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10);
        view.setImageURL(server.url("/error").toString());
        // After one finish, the placeholder must still show: neither the stale image nor the
        // failed response replaces it.
        Waits.until(() -> finished == 1);
        assertSame(placeholder, view.getCompoundDrawables()[0]);
    }

    @Test
    public void cancelsTheRequestWhenDetached() throws Exception {
        view.setImageURL(server.url("/slow").toString());
        // Detaching before the delayed response should cancel the call; the test waits for the
        // view's log entry.
        view.onDetachedFromWindow();
        Waits.until(() -> !ShadowLog.getLogsForTag(WebTextImageView.LOG_TAG).isEmpty());
        // The cancelled load must not report a finish.
        assertEquals(0, finished);
        assertSame(placeholder, view.getCompoundDrawables()[0]);
    }
}
