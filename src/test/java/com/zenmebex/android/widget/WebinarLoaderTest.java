/*
 * Starts a local mock HTTP server, has WebinarLoader send a GET through asyncRequest with the key
 * "secret", and waits for the body the callback receives. It then checks the recorded request's
 * path and headers, and recomputes the HMAC-SHA256 signature to compare with the Authorization
 * header.
 */
package com.zenmebex.android.widget;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.HexFormat;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebinarLoaderTest {

    @Test
    public void sendsASignedRequestAndHandsOnTheAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"webinars\":[]}"));
        CompletableFuture<String> answer = new CompletableFuture<>();
        // The callback may run on another thread, so the future carries the body or the failure
        // back to the test thread.
        WebinarLoader.getInstance(RuntimeEnvironment.getApplication()).asyncRequest(server.url("/v1/webinars/8?page=2").toString(), "secret", new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                answer.completeExceptionally(e);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                answer.complete(response.body().string());
            }
        });
        // The timeout fails the test after five seconds instead of hanging if neither callback
        // method is ever called.
        assertEquals("{\"webinars\":[]}", answer.get(5, TimeUnit.SECONDS));

        RecordedRequest request = server.takeRequest();
        server.shutdown();
        assertEquals("GET /v1/webinars/8?page=2", request.getMethod() + " " + request.getPath());
        assertEquals("v1.0", request.getHeader("Accept-Version"));
        assertEquals("application/json", request.getHeader("Accept"));
        assertEquals("application/json", request.getHeader("Content-Type"));
        Matcher authorization = Pattern.compile("HMAC-SHA256 Signature=(\\w+), Timestamp=(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ)")
                .matcher(request.getHeader("Authorization"));
        assertTrue(authorization.matches());
        String timestamp = authorization.group(2);
        // Taking the absolute difference lets the stamped time be slightly ahead of or behind the
        // test's clock.
        assertTrue(Duration.between(Instant.parse(timestamp), Instant.now()).abs().getSeconds() < 60);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret".getBytes(UTF_8), "HmacSHA256"));
        // The signed text drops the query: "GET /v1/webinars/8 ", the timestamp, then two
        // newlines. HexFormat.of() gives lower-case hex, which the pattern's \w+ accepts.
        String signature = HexFormat.of().formatHex(mac.doFinal(("GET /v1/webinars/8 " + timestamp + "\n\n").getBytes(UTF_8)));
        assertEquals(signature, authorization.group(1));
    }
}
