/*
 * First step of password recovery. The user enters a phone number, requests an SMS code through
 * LoginManager, types the code, and is then sent on to UpdatePwdActivity with both values. A
 * successful code request starts a 60-second CountDownTimer that disables the get-code view and
 * shows the seconds left, and onDestroy cancels that timer. Clicks on the three active views all
 * go through one onClick switch.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.solbelor.overland_smi.widget.SuperTextView;

/**
 * Description:忘记密码
 *
 */
public class PwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtPhoneNum;
    /**
     * Read as the verification code in goNext and passed on under arg_code.
     */
    private EditText mEdtPwd;
    private SuperTextView mTvGetCode;
    private Button mBtnNext;
    private View mBtnBack;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPhoneNum = findViewById(R.id.edt_phone_num);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnBack = findViewById(R.id.btn_back);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                getSmsCode();
                break;
            case R.id.btn_next:
                goNext();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 下一步
     */
    private void goNext() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        String code = mEdtPwd.getText().toString();
        // Only the code is required at this step; the phone number is forwarded as typed, even
        // when empty.
        if(TextUtils.isEmpty(code)){
            showToast("请输入验证码");
            return;
        }
        // Both values travel as String extras under the keys arg_code and arg_phonenum.
        Intent intent = new Intent(this,UpdatePwdActivity.class);
        intent.putExtra("arg_code",code);
        intent.putExtra("arg_phonenum",phoneNum);
        startActivity(intent);
    }



    /**
     * 获取验证码
     */
    private void getSmsCode() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            showToast("请输入手机号");
            return;
        }
        // The request uses type argument "2", while registration uses "1". The countdown starts
        // only in onSuccess, so a failed request leaves the get-code view clickable.
        LoginManager.getInstance().getSms(phoneNum,"2",new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                downTimer.start();
            }
        });
    }

    /**
     * 倒计时
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms left shows "42秒". The view stays disabled
            // for the whole countdown.
            if (mTvGetCode != null) {
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText(String.format("%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // After the 60 seconds run out, the view is enabled again with a retry label so that a
            // new code can be requested.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("重新获取");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks or finish calls from touching the views of a
        // destroyed screen.
        downTimer.cancel();
    }

}
