package com.solbelor.overland_smi.activity.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;

/**
 * Shown after registering: the account waits for a manager's approval; the button goes back to
 * the login screen.
 */
public class AuditActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_audit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.tv_back_login).setOnClickListener(v -> jumpToActivityAndClearTask(LoginActivity.class));
    }
}
