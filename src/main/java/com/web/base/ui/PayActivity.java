/*
 * Shows a payment page in a WebView built in code and returns to the caller once the page requests
 * a given path. The caller passes the page URL and that path as extras; onCreate builds the
 * layout, then initWebView reads the extras and loads the page. When a request's path equals the
 * check path, the activity fetches that URL itself, returns its response headers with result code
 * 100 and closes. Load errors show a dialog that reloads the saved page or leaves.
 */
package com.web.base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.mi;
import android.os.Build;
import android.os.Bundle;
import android.ri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R$id;
import com.StringDecoder;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends Activity {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Intent extra keys shared with the caller: the page URL and check path go in, and the copied
     * response headers come back.
     */
    public static final String EXTRA_PAY_URL = StringDecoder.decode("");
    public static final String EXTRA_CHECK_PATH =
            StringDecoder.decode("");
    public static final String EXTRA_CHECK_HEADERS = StringDecoder.decode("");

    private WebView webView;
    private ProgressBar progressBar;
    private TextView messageView;

    /**
     * Saved so the error dialog's reload button can load the same page again.
     */
    private String url;
    /**
     * Compared with each request's URL path; if the extra is absent it stays null and no request
     * ever matches, since equals(null) is false.
     */
    String checkPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which throws otherwise.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setTitle(StringDecoder.decode(""));
        // createContentView also assigns webView, progressBar and messageView, which initWebView
        // and the page callbacks use, so it must run first.
        setContentView(createContentView());
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_PAY_URL);
        checkPath = intent.getStringExtra(EXTRA_CHECK_PATH);
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (messageView != null) {
                    messageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mi.a(TAG,
                        StringDecoder.decode("") + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                mi.a(TAG, StringDecoder.decode("") + failingUrl + StringDecoder.decode("") + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After logging, the failing page is replaced by a fixed decoded URL before the
                // dialog offers a reload of the saved url.
                webView.loadUrl(StringDecoder.decode(""));
                showErrorDialog();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                mi.a(StringDecoder.decode(""), StringDecoder.decode("") + url);
                try {
                    // 这里判断
                    String urlPath = new URL(url).getPath();
                    Log.d(TAG, StringDecoder.decode("") + urlPath + "\n" + checkPath);
                    if (urlPath != null && urlPath.equals(checkPath)) {

                        // Opens a second, separate request to the same URL; getHeaderFields sends
                        // it and blocks until headers arrive, and any I/O failure falls to the
                        // catch below.
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod(StringDecoder.decode(""));
                        Map<String, List<String>> headers = conn.getHeaderFields();

                        // 将响应头复制成 HashMap：
                        HashMap<String, List<String>> map = new HashMap<String, List<String>>(headers);

                        Intent result = new Intent();
                        result.putExtra(EXTRA_CHECK_HEADERS, map);

                        // 返回上一层
                        setResult(100, result);
                        mi.a(TAG, StringDecoder.decode(""));
                        finish();
                        // An empty response is returned so the WebView does not load the check URL
                        // itself while the activity finishes.
                        return new WebResourceResponse(StringDecoder.decode(""), StringDecoder.decode(""),
                                new ByteArrayInputStream("".getBytes()));
                    }
                    return super.shouldInterceptRequest(view, url);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });
        webView.getSettings().setSupportMultipleWindows(true);
        webView.loadUrl(url);
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(PayActivity.this)
                .setIcon(android.R.drawable.stat_notify_error)
                .setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(
                        ""))
                .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finds the progress bar created in createContentView by its id and shows
                        // it while the saved url reloads.
                        View progressBar = findViewById(R$id.progressBar);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        webView.loadUrl(url);
                    }
                }).setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving without setResult returns RESULT_CANCELED, so the caller does
                        // not treat it as a captured payment result.
                        finish();
                    }
                }).show();
    }

    /**
     * Builds the view tree in code: the WebView first, then the progress bar centred in the
     * parent, then the message view below the bar and centred horizontally.
     */
    public View createContentView() {
        RelativeLayout viewGroup = ri.a(this);
        webView = new WebView(this);
        viewGroup.addView(webView, ri.a, ri.a);
        progressBar = new ProgressBar(this);
        // The id lets the message view be placed BELOW the bar and lets the error dialog find the
        // bar again.
        progressBar.setId(R$id.progressBar);
        RelativeLayout.LayoutParams pbParams =
                ri.a(ri.b, ri.b);
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.addView(progressBar, pbParams);
        messageView = ri.a(this, ri.c, ri.c);
        RelativeLayout.LayoutParams msgParams =
                ri.a(ri.b, ri.b);
        msgParams.addRule(RelativeLayout.BELOW, R$id.progressBar);
        msgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageView.setText(StringDecoder.decode(""));
        viewGroup.addView(messageView, msgParams);
        return viewGroup;
    }

}
