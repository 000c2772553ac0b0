/*
 * Shows a page in an in-app WebView with JavaScript and DOM storage turned on, and keeps link
 * navigation inside the view. The title and the address both come from extras on the starting
 * intent.
 */
package com.lc.babywritingtrain.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.babywritingtrain.R;
import com.zcx.helper.bound.BoundView;

/**
 * Shows the "title" extra in the title bar and loads the "url" extra.
 */
public class WebActivity extends BaseActivity {
    @BoundView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackTrue();
        setTitleName(getIntent().getStringExtra("title"));
        // Both settings are applied before loadUrl, so the first page already loads with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //在本页内打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
