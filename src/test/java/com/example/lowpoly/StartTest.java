/*
 * Starts the app the way the launcher does, with a chosen base_url stored in the "app_manager"
 * preferences, and follows it from SplashActivity to the screen it opens next. serve gives tests a
 * local HTTP server with one path for the config. Start and WebTest reuse both helpers.
 */
package com.example.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.web.base.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app as the launcher does, with that base_url, and returns the screen it reaches. */
    public static Activity start(String baseUrl) throws Exception {
        // commit() writes synchronously, so the value is in place before SplashActivity is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_manager", Context.MODE_PRIVATE)
                .edit().putString("base_url", baseUrl).commit();
        // Frames wait for the clock, so that looping animations let the looper go idle.
        ShadowChoreographer.setPaused(true);
        // The record of started intents outlives each activity, so one left by an earlier start
        // would otherwise be taken as this splash screen's next screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drops what earlier screens started.
        }
Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 1000 rounds of 10 ms sleep and 20 ms looper time, about 10 s real and 20 s
        // simulated, for the splash screen's background work to finish it.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
Intent next = shadowOf(splash).getNextStartedActivity();
// The next screen is built from the exact intent the splash screen started, so its extras reach
// the new activity.
Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static HttpServer serve(String path, String body) throws Exception {
        // Port 0 lets the system choose a free port; callers read it back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // Every request to the path gets status 200 and the same body, whatever its method.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void startOpensMainWithoutConfigAndWebWithOne() throws Exception {
        assertEquals(MainActivity.class, start("").getClass());
        // Nothing normally listens on port 1 of the loopback address, so the fetch fails and the
        // app is expected to reach MainActivity, as with an empty base_url.
        assertEquals(MainActivity.class, start("http://127.0.0.1:1/config").getClass());
        HttpServer server = serve("/config", "{\"name\": \"http://127.0.0.1/page\", \"cacheEnabled\": false}");
        try {
            Activity web = start("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            assertEquals(WebActivity.class, web.getClass());
            assertEquals("http://127.0.0.1/page", shadowOf(((WebActivity) web).getWebView()).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }
}
