/*
 * Lets the user enter a reason and withdraw a case whose id arrives in the "caseId" extra.
 * Submitting sends the id and trimmed reason through CaseManager.backCase. Only when the server
 * reports success does the screen show a toast, set RESULT_OK and finish, letting the caller
 * react; the back row just finishes.
 */
package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.solbelor.overland_smi.manager.CaseManager;

public class CaseRevocationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_submit;
    private String caseId;
    private EditText et_content;

    /**
     * The caller picks the request code and receives RESULT_OK only after a successful withdrawal.
     */
    public static void newIntent(Activity activity, String caseId, int revocationRequestCode) {
        Intent intent = new Intent(activity, CaseRevocationActivity.class);
        intent.putExtra("caseId", caseId);
        activity.startActivityForResult(intent, revocationRequestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_revocation;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_submit = findViewById(R.id.tv_submit);
        et_content = findViewById(R.id.et_content);
    }

    @Override
    public void initData() {
        super.initData();
        caseId = getIntent().getStringExtra("caseId");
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
                // The reason is trimmed, and an empty text is still sent because there is no check
                // here.
                String content = et_content.getText().toString().trim();
                backCase(caseId, content);
                break;
        }
    }

    private void backCase(String caseId, String reason) {
        CaseManager.getInstance().backCase(caseId, reason, new DialogCallback<BaseRespone<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("撤回成功");
                // This is the only place a result is set, so leaving through the back row returns
                // the default cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
