package com.solbelor.overland_smi.util.texthtml;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.solbelor.overland_smi.activity.utils.ShowImageActivity;

import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * Makes each image of the HTML a link that opens it full screen. Html reads the img tag itself and
 * passes only its end here, right after the image span is added.
 */
public class URLTagHandler implements Html.TagHandler {

    private final Context mContext;

    public URLTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !"img".equalsIgnoreCase(tag)) {
            return;
        }
        int len = output.length();
        ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
        final String url = images[0].getSource();
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url);
                ShowImageActivity.newIntent(mContext, urls, 0);
            }
        }, len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
