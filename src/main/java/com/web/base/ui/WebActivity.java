/*
 * Hosts a bridge-enabled WebView page and processes the payments that page asks for. onCreate
 * wires the views, loads the URL from the remote config and registers a local broadcast receiver;
 * each broadcast builds a new bridge handler. A pay request stores its data and callback, then
 * either opens PayActivity for a result or starts the billing manager's flow. Both paths end by
 * passing the coin count and stored callback to the pay handler and showing a success or failure
 * dialog. Pressing back twice within three seconds closes the activity.
 */
package com.web.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hi;
import android.ii;
import android.ji;
import android.mi;
import android.oi;
import android.os.Bundle;
import android.p9;
import android.pi;
import android.qi;
import android.r9;
import android.s9;
import android.text.TextUtils;
import android.ti;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.yh;
import android.zh;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R$id;
import com.R$layout;
import com.R$raw;
import com.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.ironsource.mediationsdk.c0;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;
import com.web.base.BaseActivity;
import com.web.bean.AppRemoteConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * 包含一个 WebView 的 Activity
 */
public class WebActivity extends BaseActivity implements ii.b {

    private static final String TAG = StringDecoder.decode("");


    /**
     * Time of the last back press in milliseconds; 0 means none yet, so the first press only shows
     * a message.
     */
    private long lastBackPressTime = 0;
    private yh loader;
    private WVJBWebView webView;
    private View retryView;
    private View loadingView;
    private zh payHandler;
    private AppRemoteConfig remoteConfig;
    private String url;
    private LocalReceiver receiver;
    private p9 bridgeHandler;
    /**
     * Makes startSession run once per activity, on the first page that finishes loading, and not
     * again after reloads or retries.
     */
    private boolean firstLoadDone = false;
    private ii billingManager;
    /**
     * These three hold the latest pay request until its result arrives; a new request overwrites
     * them, so only the newest callback is answered.
     */
    private String callbackData = "";
    private WVJBWebView.l responseCallback;
    private String pendingPayId;

    /**
     * 初始化桥接通道
     */
    private void initBridgeHandler() {
        // The broadcast can arrive after the activity began finishing; then no handler is built.
        if (isFinishing()) {
            return;
        }
        Log.d(StringDecoder.decode(""),
                StringDecoder.decode(""));
        String packageName = hi.a(this, remoteConfig);
        // Each call replaces any earlier handler; the overrides feed it the app id, user id and
        // sync flag from AppManager, and its listener passes a user id on to setUserId.
        bridgeHandler = new p9(this, packageName, new s9() {
            @Override
            public void a(String userId) {
                WebActivity.this.setUserId(userId);
            }
        }) {
            @Override
            protected void a(String script) {
                oi.a(getWebView(), script);
            }

            @Override
            protected String b() {
                return com.AppManager.getInstance().getAppId();
            }

            @Override
            protected String c() {
                return com.AppManager.getInstance().getUserId();
            }

            @Override
            protected boolean i() {
                return com.AppManager.getInstance().isUserIdSynced();
            }

            @Override
            protected void j() {
                loader.a();
            }

            @Override
            protected String a() {
                return qi.c(WebActivity.this);
            }
        };
        bridgeHandler.d();
    }

    public WVJBWebView getWebView() {
        return webView;
    }

    /**
     * 配置加载
     */
    public void fetchRemoteConfig() {
        // A null config falls back to a fixed decoded URL; otherwise the config's name field is
        // used as the page URL.
        remoteConfig = com.AppManager.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            url = StringDecoder.decode("");
        } else {
            url = remoteConfig.name;
        }
        loadPageUrl();
        mi.a(TAG, StringDecoder.decode("") + url);
    }

    public void releaseBridge() {
        // Before the first broadcast there is no handler, so this and the other bridge forwarders
        // do nothing.
        if (bridgeHandler != null) {
            bridgeHandler.k();
        }
    }

    private void initViews() {
        webView = findViewById(R$id.webView);
        retryView = findViewById(R$id.retry);
        loadingView = findViewById(R$id.loadingView);
        // The retry view starts hidden and is shown only by the last error branch in setupWebView;
        // tapping it re-reads the config and reloads.
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryView.setVisibility(View.GONE);
                fetchRemoteConfig();
            }
        });
    }

    private void setupWebView() {
        // This static setting turns off remote debugging of WebView contents for every WebView in
        // the app process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        mi.a(StringDecoder.decode("") + url);
        new ti().a(webView);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!firstLoadDone) {
                    firstLoadDone = true;
                    startSession();
                }
                loadingView.setVisibility(View.GONE);
            }

            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Errors whose failingUrl differs from both the current and original URL come from
                // other requests than the page and are ignored, as are a null failingUrl unless
                // the code is ERROR_BAD_URL, and ERROR_UNKNOWN. For example, a host lookup failure
                // on the page itself reaches the last branch and shows retry, while ERROR_BAD_URL
                // with a null failingUrl passes the first three tests and then stops at isEmpty.
                if (failingUrl != null && !failingUrl.equals(webView.getUrl()) && !failingUrl
                        .equals(webView.getOriginalUrl())) {

                } else if (failingUrl == null && errorCode != WebViewClient.ERROR_BAD_URL) {

                } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
                } else if (!TextUtils.isEmpty(failingUrl)) {
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void loadPageUrl() {
        if (url.length() > 0) {
            webView.loadUrl(url);
        } else {
            showMessage(StringDecoder.decode("") + url);
        }
    }

    private void startSession() {
        r9.a(this, hi.b(this, remoteConfig));
    }

    private void showFailureDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(
                        ""))
                .setPositiveButton(StringDecoder.decode(""), null).show();
    }

    private void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(
                        ""))
                .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the one startPayActivity uses and 100 is the code PayActivity sets
        // after capturing headers; any other result goes to the billing manager only when it is
        // RESULT_OK and c() is non-null.
        if (requestCode == 4 && resultCode == 100) {
            handlePayResult(data.getSerializableExtra(PayActivity.EXTRA_CHECK_HEADERS));
        } else if (resultCode == Activity.RESULT_OK && billingManager != null
                && billingManager.c() != null) {
            billingManager.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        oi.a(getWebView());
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10,000 ms stores the time and shows a hint; a press at 12,500 ms is
        // 2,500 ms later and finishes; a press at 13,000 ms is exactly 3,000 ms later and restarts
        // the wait.
        if (lastBackPressTime <= 0 || (currentTime - lastBackPressTime) >= 3000) {
            lastBackPressTime = currentTime;
            showMessage(StringDecoder.decode(""));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.web_activity_main);
        receiver = new LocalReceiver();
        // Registered for one decoded action and unregistered in onDestroy; each delivery rebuilds
        // the bridge handler.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
                StringDecoder.decode("")));
        // ii 初始化
        billingManager = new ii(this, true, this);

        // Order matters: initViews finds webView, setupWebView configures it, and only then
        // fetchRemoteConfig loads the URL into it.
        initViews();
        setupWebView();
        fetchRemoteConfig();

        payHandler = new zh(this);
        webView.a(StringDecoder.decode(""), payHandler);

        oi.a(getWebView(), StringDecoder.decode(""), "");

        loader = new yh(this);
        LottieAnimationView lottieAnimationView = findViewById(R$id.lottie_loading);
        lottieAnimationView.setAnimation(R$raw.ae_like);
        lottieAnimationView.setRepeatCount(Integer.MAX_VALUE);
        lottieAnimationView.playAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        oi.a(getWebView(), StringDecoder.decode(""),
                "");
        if (billingManager != null) {
            billingManager.f();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        c0.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        c0.b(this);
        WebView webView = getWebView();
        if (webView != null) {
            // The delayed call runs 3000 ms after resume and is skipped if the activity is
            // finishing by then.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        oi.a(getWebView(), StringDecoder.decode(""), "");
                    }
                }
            }, 3000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    public void showAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode("")).setPositiveButton(
                StringDecoder.decode(""), null).show();
    }

    public void resumeBridge() {
        if (bridgeHandler != null) {
            bridgeHandler.m();
        }
    }

    public void pauseBridge() {
        if (bridgeHandler != null) {
            bridgeHandler.l();
        }
    }

    /**
     * 打开支付页面
     *
     * @param oid 订单 id
     */
    public void startPayActivity(String oid) {
        // The pay URL is the base URL plus decoded pieces, followed in order by the package name,
        // user id, order id and qi.b(this), each after its own decoded piece.
        String payBaseUrl = com.AppManager.getInstance().getBaseUrl();
        Intent intent = new Intent(this, PayActivity.class);
        payBaseUrl += StringDecoder.decode("");
        String packageName = getPackageName();
        StringBuilder url =
                new StringBuilder(payBaseUrl)
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(""))
                        .append(packageName)
                        .append(StringDecoder.decode(""))
                        .append(com.AppManager.getInstance().getUserId())
                        .append(StringDecoder.decode("")).
                                append(oid)
                        .append(StringDecoder.decode("")).
                                append(qi.b(this));
        intent.putExtra(PayActivity.EXTRA_PAY_URL, String.valueOf(url));
        String checkLocalPath =
                StringDecoder.decode("");
        // PayActivity closes and returns headers once the page requests exactly this path.
        intent.putExtra(PayActivity.EXTRA_CHECK_PATH, checkLocalPath);
        startActivityForResult(intent, 4);
    }

    public void startPaymentFlow(String oid) {
        billingManager.a(this, oid);
    }

    public void setUserId(String userId) {
        // Only a successful set marks the user id as synced and notifies the bridge; a failure is
        // just logged, so the bridge is not notified.
        Tapjoy.setUserID(userId, new TJSetUserIDListener() {
            @Override
            public void onSetUserIDFailure(String error) {
                Log.d(TAG, StringDecoder.decode("") + error);
            }

            @Override
            public void onSetUserIDSuccess() {
        Log.d(TAG,
                StringDecoder.decode(""));

        com.AppManager.getInstance().setUserIdSynced();
        WebActivity.this.notifyBridgeReady();
    }
});}

public void notifyBridgeReady() {
        if (bridgeHandler != null) {
        bridgeHandler.e();
        }
        }

public p9 getBridgeHandler() {
        return bridgeHandler;
        }

public void sendToWeb(JSONObject object, WVJBWebView.l callback) {
        WVJBWebView webView = getWebView();
        // With no WebView or a null object nothing is sent and the callback is never called.
        if (webView != null && object != null) {
        webView.a(StringDecoder.decode(""),
        object.toString(), callback);
        }
        }

public void handlePayRequest(String oid, String data, WVJBWebView.l callback) {
        this.callbackData = data;
        this.responseCallback = callback;
        this.pendingPayId = oid;
        mi.a(TAG, StringDecoder.decode("") + oid);
        // The remote config's cacheEnabled flag picks the route: PayActivity for a web payment,
        // otherwise the billing manager.
        if (com.AppManager.getInstance().getRemoteConfig().cacheEnabled) {
        startPayActivity(oid);
        } else {
        // If there is no billing manager or either check fails, nothing happens and the stored
        // callback is not called.
        if (billingManager != null && billingManager.d() && pi.a(
        StringDecoder.decode(""), this)) {
        if (billingManager.e()) {
                startPaymentFlow(oid);
        } else {
                showMessage(StringDecoder.decode(""));
        }
        }
        }
        }

private void handlePayResult(Object headers) {
        boolean success = false;
        int coin = 0;
        // The headers arrive as the HashMap PayActivity put in the Intent; a null or non-map extra
        // leaves success false and coin 0.
        if (headers != null && (headers instanceof Map)) {
        Map<String, List<String>> head = (Map<String, List<String>>) headers;
        // HashMap lookups are case-sensitive, so the header name must match the case the server
        // sent.
        List<String> list = head.get(StringDecoder.decode(""));
        if (list != null) {
        for (String s : list) {
        if (StringDecoder.decode("").equalsIgnoreCase(s) || StringDecoder.decode("").equalsIgnoreCase(s)) {
        success = true;
            break;
        }
        }
        }
        List<String> coinList = head.get(StringDecoder.decode(""));
        if (coinList != null) {
        // Only the first value is parsed: a list of "25" and "30" gives 25; with no such header
        // coin stays 0.
        for (String coinStr : coinList) {
        coin = Integer.valueOf(coinStr);
            break;
        }
        }
        }
        handleResult(coin, success);
        }

private void handleResult(int coin, boolean success) {
        // The pay handler gets the coin count and stored request even on failure; success only
        // decides the dialog and the ji.b call.
        payHandler.a(coin, callbackData, responseCallback);
        if (success) {
        if (!TextUtils.isEmpty(pendingPayId)) {
        ji.b(pendingPayId);
        }
        showSuccessDialog();
        } else {
        showFailureDialog();
        }
        }

@Override
public void b(final int coin) {
        runOnUiThread(new Runnable() {
@Override
public void run() {
        payHandler.a(coin, callbackData, responseCallback);
        if (coin > 0) {
        if (!TextUtils.isEmpty(pendingPayId)) {
        ji.a(pendingPayId);
        }
        showSuccessDialog();
        } else {
        showFailureDialog();
        }
        }
        });
        }

@Override
public void a() {
        runOnUiThread(new Runnable() {
@Override
public void run() {
        showMessage(StringDecoder.decode(""));
        }
        });
        }

/**
 * Each broadcast it receives, however often, builds a fresh bridge handler through
 * initBridgeHandler.
 */
public class LocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        mi.a(StringDecoder.decode(""),
                StringDecoder.decode(
                        ""));
        initBridgeHandler();
    }
}
}
