/*
 * Loads a url in a WebView under a title bar; both the title text and the address come from
 * newIntent's extras.
 */
package com.solbelor.overland_smi.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;

/**
 * Shows a web page (policies, rules, VR links) under a title bar.
 */
public class WebViewActivity extends BaseActivity {
    private static final String ARG_URL = "arg_url";
    private static final String ARG_TITLE = "arg_title";

    public static void newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        ((TextView) findViewById(R.id.iv_bar_title)).setText(getIntent().getStringExtra(ARG_TITLE));
        WebView webView = findViewById(R.id.webView);
        // Pages that rely on scripts would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open in this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ARG_URL));
    }
}
