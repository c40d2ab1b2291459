/*
 * Clickable text span that draws its text in a fixed blue with no underline and, when tapped,
 * opens url in WebViewActivity under title.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solbelor.overland_smi.activity.utils.WebViewActivity;

public class MyCheckTextView extends ClickableSpan {

    /**
     * Held for the whole life of the span and used only to start the web page on click.
     */
    private Context context;
    private String title, url;

    public MyCheckTextView(Context context, String title, String url) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    /**
     * 更改颜色
     *
     * @param ds
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#1A7DC2"));
        ds.setUnderlineText(false);  //去掉下划线
    }

    /**
     * 点击跳转url
     *
     * @param widget
     */
    @Override
    public void onClick(View widget) {
        WebViewActivity.newIntent(context, url, title);
    }

}
