/*
 * Final step of password recovery: it reads a verification code and phone number from the
 * launching intent, takes the new password typed twice, and sends all three to
 * LoginManager.getPasswordBack. Both fields must be non-empty and equal before any request is
 * made. On success the server's message is shown as a toast and the user is sent back to
 * LoginActivity.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtPwd, mEdtPwd2;
    private View mBtnBack;
    private Button mBtnOk;
    /**
     * Filled from the arg_code and arg_phonenum intent extras in initData. Either one stays null
     * if its extra is absent, and is passed on to the request as it is.
     */
    private String code, phoneNum;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mEdtPwd2 = findViewById(R.id.edt_pwd2);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        code = getIntent().getStringExtra("arg_code");
        phoneNum = getIntent().getStringExtra("arg_phonenum");
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and back buttons register this listener, in initView.
        switch (v.getId()) {
            case R.id.btn_ok:
                updatePwd();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    //重置密码
    private void updatePwd() {
        String pwd1 = mEdtPwd.getText().toString();
        String pwd2 = mEdtPwd2.getText().toString();
        // The empty check runs first, so two blank fields get this toast rather than the mismatch
        // one.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            showToast("请输入密码/新密码");
            return;
        }
        // The comparison is exact and case-sensitive with no trimming, so a trailing space in one
        // field makes the entries differ.
        if (!pwd1.equals(pwd2)) {
            showToast("两次输入密码不一致，请重新输入");
            return;
        }
        LoginManager.getInstance().getPasswordBack(code, phoneNum, pwd1, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                BaseRespone baseRespone = response.body();
                showToast(baseRespone.msg);
                // The activity's own intent is reused, so the code and phone number extras travel
                // on to LoginActivity. CLEAR_TOP finishes every activity above an existing
                // LoginActivity in the task, this one included.
                Intent intent = getIntent();
                intent.setClass(getmActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

}
