/*
 * Feedback screen: the back bar closes it, and submit sends the trimmed text unless it is empty.
 * The screen closes only from the success callback.
 */
package com.solbelor.overland_smi.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;

/**
 * 问题反馈：sends the typed text with addFeedback and closes once the server accepts it.
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private EditText et_content;
    private TextView tv_submit;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        et_content = findViewById(R.id.et_content);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming first means text made only of spaces or newlines counts as empty and
                // gets the prompt instead of a request.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                } else {
                    addFeedback(content);
                }
                break;
        }
    }

    /**
     * Only success is handled here. On failure the screen stays open with the typed text kept, so
     * the user can submit again.
     */
    private void addFeedback(String content) {
        MineManager.getInstance().addFeedback(content, new DialogCallback<BaseRespone<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("提交成功，感谢您的反馈");
                finish();
            }
        });
    }
}
