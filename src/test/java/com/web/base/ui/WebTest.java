/*
 * Most tests go through open(), which serves a config locally and starts the app through
 * StartTest, so WebActivity is reached as a launch reaches it; the two pay-screen and fallback
 * tests build their screen directly. The page's side is acted out by calling the WebView client's
 * callbacks and the bridge object's send method. Outcomes are read from the last evaluated
 * JavaScript, from dialogs and from toasts. After each test the server stops and ii's paid amount
 * goes back to 0.
 */
package com.web.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.ii;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.AppManager;
import com.R$id;
import com.StringDecoder;
import com.example.lowpoly.StartTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The web screen as the splash screen opens it, its bridge and its pay flows.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static final String PAGE = "http://127.0.0.1/page";

    private HttpServer server;
    private WebActivity web;
    private ShadowWebView page;

    /**
     * The flag is written into cacheEnabled of the served config; the web pay test passes true and
     * the billing test passes false.
     */
    private void open(boolean webPay) throws Exception {
        server = StartTest.serve("/config", "{\"name\": \"" + PAGE + "\", \"cacheEnabled\": " + webPay + "}");
        web = (WebActivity) StartTest.start("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        page = shadowOf(web.getWebView());
        idle(20);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        // paidCoins is static in ii, so a value set by one test would carry into the next without
        // this reset.
        ii.setPaidCoins(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page sends a bridge message, as its script would. */
    private void pageSends(String message) throws Exception {
        // Calls send(String) by reflection on the object registered as "WVJBInterface", since the
        // test knows only the method name; setAccessible lets the call go through even when that
        // object's class is not public.
        Object bridge = page.getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        // The short idle lets replies that the bridge posts to the main looper run before the
        // assertions.
        idle(20);
    }

    @Test
    public void pageLoadsHidesLoadingAndRetriesAfterAnError() throws Exception {
        open(false);
        assertEquals(PAGE, page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web.getWebView(), PAGE);
        assertEquals(View.GONE, web.findViewById(R$id.loadingView).getVisibility());
        page.getWebViewClient().onReceivedError(web.getWebView(), -2, "offline", PAGE);
        View retry = web.findViewById(R$id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Loading about:blank first makes the check meaningful: the last URL is PAGE again only if
        // retry reloads it.
        web.getWebView().loadUrl("about:blank");
        retry.performClick();
        assertEquals(PAGE, page.getLastLoadedUrl());
    }

    @Test
    public void withoutAConfigTheFallbackIsLoaded() {
        // As when the screen comes back in a new process, before any config is loaded.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(WebActivity.class).setup();
        // The hidden fallback address decodes to "" here, so loading it shows its message.
        assertTrue(ShadowToast.showedToast(StringDecoder.decode("")));
    }

    @Test
    public void backOnceWarnsTwiceCloses() throws Exception {
        open(false);
        // The first back press only dispatches an event to the page, seen in the last evaluated
        // script, and the screen stays open.
        web.onBackPressed();
        assertTrue(page.getLastEvaluatedJavascript().contains("dispatchEvent"));
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loaderSyncsTheUserAndTheBridgeHandsThePageItsInfo() throws Exception {
        open(false);
        AppManager manager = AppManager.getInstance();
        assertTrue(manager.isUserIdSynced());
        assertTrue(page.getLastEvaluatedJavascript().contains(manager.getUserId()));
        // After 3000 ms of looper time the page is expected to have been sent a message whose
        // detail is empty.
        idle(3000);
        assertTrue(page.getLastEvaluatedJavascript().contains("{detail: \"\"}"));

        manager.setUserId("second");
        web.pauseBridge();
        web.notifyBridgeReady();
        // While the bridge is paused, notifyBridgeReady must send nothing; resumeBridge then
        // delivers the held notice with the new id.
        assertFalse(page.getLastEvaluatedJavascript().contains("second"));
        web.resumeBridge();
        idle(20);
        assertTrue(page.getLastEvaluatedJavascript().contains("second"));
        manager.setUserId("third");
        web.releaseBridge();
        web.notifyBridgeReady();
        idle(20);
        // After releaseBridge, a ready notice followed by idle time must still send nothing, so
        // "third" does not reach the page.
        assertFalse(page.getLastEvaluatedJavascript().contains("third"));

        final List<String> answers = new ArrayList<>();
        web.sendToWeb(new JSONObject().put("k", 1), answers::add);
        // This send is expected to carry callbackId native_1; the page's reply with that
        // responseId must reach the callback given with it.
        assertTrue(page.getLastEvaluatedJavascript().contains("\"callbackId\":\"native_1\""));
        pageSends("{\"responseId\": \"native_1\", \"responseData\": \"ok\"}");
        assertEquals(List.of("ok"), answers);
    }

    private void payCall(String order) throws Exception {
        // The data field is itself a JSON string nested in the message, hence the escaped quotes;
        // the callback id is c.
        pageSends("{\"handlerName\": \"\", \"callbackId\": \"c\", \"data\": \"{\\\"orderId\\\": \\\"" + order + "\\\"}\"}");
    }

    private void assertPageGot(int coin) {
        assertTrue(page.getLastEvaluatedJavascript().contains("\"responseId\":\"c\""));
        // The coin count sits inside the escaped JSON string of the reply, hence the backslashes
        // before the quote.
        assertTrue(page.getLastEvaluatedJavascript().contains("coin\\\":" + coin));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void webPayOpensThePayScreenAndItsHeadersAnswerThePage() throws Exception {
        open(true);
        payCall("A1");
        Intent pay = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        HashMap<String, List<String>> headers = new HashMap<>();
        // The header names are hidden strings, as the code reads them.
        headers.put(StringDecoder.decode(""), List.of("7"));
        // The result carries the headers map under EXTRA_CHECK_HEADERS; the page is then expected
        // to be told 7 coins.
        shadowOf(web).receiveResult(pay, 100, new Intent().putExtra(PayActivity.EXTRA_CHECK_HEADERS, headers));
        assertPageGot(7);
    }

    @Test
    public void payScreenErrorDialogRetriesOrCloses() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra(PayActivity.EXTRA_PAY_URL, PAGE))
                .setup().get();
        // The test expects the WebView to sit first in the same parent as the progress bar.
        ViewGroup views = (ViewGroup) pay.findViewById(R$id.progressBar).getParent();
        ShadowWebView payPage = shadowOf((WebView) views.getChildAt(0));
        payPage.getWebViewClient().onReceivedError(null, -2, "offline", PAGE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks already due on the main looper without moving the clock.
        idle(0);
        assertEquals(PAGE, payPage.getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The positive button reloads the pay URL and the negative one closes the screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void billingAnswersUnpaidUnlessATestPays() throws Exception {
        open(false);
        payCall("B1");
        web.startPaymentFlow("B1");
        idle(20);
        // With paidCoins at 0, ii answers every purchase with 0 coins, so the page is told 0 for
        // B1.
        assertPageGot(0);
        ii.setPaidCoins(5);
        web.startPaymentFlow("B2");
        idle(20);
        // After setPaidCoins(5), the same flow for B2 tells the page 5 coins.
        assertPageGot(5);
    }
}
