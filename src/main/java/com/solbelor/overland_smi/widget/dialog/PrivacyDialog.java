/*
 * Privacy notice dialog whose text includes two clickable spans, one for the privacy policy and
 * one for the user agreement. Each span is a MyCheckTextView built with a title and a URL.
 * Everything is built in onCreate. Both the agree and disagree buttons only dismiss the dialog.
 */
package com.solbelor.overland_smi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.login.MyCheckTextView;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content, tv_disagree, tv_agree;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        tv_content = findViewById(R.id.tv_content);
        tv_disagree = findViewById(R.id.tv_disagree);
        tv_agree = findViewById(R.id.tv_agree);
        String text1="尊敬的用户：在使用软件之前，为了让您更好地了解我们是如何保护用户的个人信息，请仔细阅读";
        String text2="《隐私政策》";
        String text3="《用户协议》";
        String textAll=text1+text2+"和"+text3+"。";
        SpannableString ss = new SpannableString(textAll);
        // The first span covers text2, starting right after text1. The second starts 1 character
        // after text2 to skip the joining "和" and spans the length of text3. With text1 of length
        // n, the spans cover [n, n+6) and [n+7, n+13).
        ss.setSpan(new MyCheckTextView(getContext(), "隐私政策", "https://app.example/policy.html"),text1.length(),text1.length()+text2.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyCheckTextView(getContext(), "用户协议", "https://app.example/protocol.html"),text1.length()+text2.length()+1,text1.length()+text2.length()+text3.length()+1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(ss);
        // LinkMovementMethod makes the TextView deliver taps to clickable spans in its text.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_disagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Agree and disagree are handled identically; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_agree:
            case R.id.tv_disagree:
                dismiss();
                break;
        }
    }

}
