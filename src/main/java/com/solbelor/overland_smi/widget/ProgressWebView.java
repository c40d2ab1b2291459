package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge that fills while a page loads and hides
 * when it is done. Pages opened from links stay in this view.
 * A screen that sets its own chrome client extends {@link WebChromeClient} to keep the bar.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp high, across the whole width, at the top of the page
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        progressbar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.parseColor("#2196F3")), Gravity.START, ClipDrawable.HORIZONTAL));
        progressbar.setMax(100);
        addView(progressbar);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Shows the load progress of the page in the bar: visible from 0 to 99, gone at 100.
     */
    private void showProgress(int newProgress) {
        if (newProgress >= 100) {
            progressbar.setVisibility(GONE);
        } else {
            if (progressbar.getVisibility() == GONE) {
                progressbar.setVisibility(VISIBLE);
            }
            progressbar.setProgress(newProgress);
        }
    }

    /**
     * The chrome client that drives the progress bar. Subclasses that override onProgressChanged
     * must call super to keep it.
     */
    public static class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (view instanceof ProgressWebView) {
                ((ProgressWebView) view).showProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
