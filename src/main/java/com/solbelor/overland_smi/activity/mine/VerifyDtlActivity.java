/*
 * Shows one registration application in detail and lets the reviewer approve or reject it.
 * initData reads the record id from the "verify_id" intent extra and fetches the record through
 * MineManager; the success callback stores it in memberInfoStaff and setData fills the views from
 * it. Tapping pass or unpass sends status "1" or "2" for the same id, and on success the activity
 * returns RESULT_OK and closes so the caller can reload. The back row only calls onBackPressed.
 */
package com.solbelor.overland_smi.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.VerifyBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;

/**
 *
 * 审核详情 Activity
 */

public class VerifyDtlActivity extends BaseActivity implements View.OnClickListener{

    public final static int VERIFYDTLCODE = 110;
    private TextView mTvTitle;//标题
    private TextView mTvTime;//时间
    private TextView mTvStatus;//审核状态
    private TextView mTvName;//姓名
    private TextView mTvTelephone;//手机号
    private TextView mTvShopName;//所属门店
    private TextView mTvJob;//个人职能
    private TextView mTvPass;//通过
    private TextView mTvUnpass;//未通过
    private LinearLayout mLayoutVerify;//是否通过
    private LinearLayout mLayoutStatus;//是否通过
    private TextView mTvIspass;//是否通过
    /**
     * Record id from the "verify_id" extra; the load request and both status changes use it.
     */
    private String id;
    private VerifyBean memberInfoStaff;
    private LinearLayout ll_black;



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verify_dtl;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTime = findViewById(R.id.tv_time);
        mTvStatus = findViewById(R.id.tv_status);
        mTvName = findViewById(R.id.tv_name);
        mTvTelephone = findViewById(R.id.tv_telephone);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvJob = findViewById(R.id.tv_job);
        mTvPass = findViewById(R.id.tv_pass);
        mTvUnpass = findViewById(R.id.tv_unpass);
        mLayoutVerify = findViewById(R.id.layout_verify);
        mTvIspass = findViewById(R.id.tv_ispass);
        mLayoutStatus = findViewById(R.id.layout_status);
        ll_black = findViewById(R.id.ll_black);

    }

    @Override
    public void initListener() {
        super.initListener();
        mTvPass.setOnClickListener(this);
        mTvUnpass.setOnClickListener(this);
        ll_black.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("verify_id");
        getMemberInfo();

    }

    private void getMemberInfo() {
        // Without an id no request is sent, so the views keep whatever the layout defines and
        // setData never runs.
        if(TextUtils.isEmpty(id)){
            return;
        }
        MineManager.getInstance().getMemberInfo(id,new DialogCallback<BaseRespone<VerifyBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                // The cast is needed because this onSuccess takes a raw Response, so body() is not
                // typed.
                BaseRespone<VerifyBean> listBean = (BaseRespone<VerifyBean>) response.body();
                // data may be null here; setData checks for that and shows a toast instead of
                // filling the views.
                memberInfoStaff = listBean.data;
                setData();
            }
        });
    }

    private void setData() {
        if(memberInfoStaff == null){
            showToast("数据异常");
            return;
        }
        // Only ischeck equal to "1" counts as reviewed: that hides the pass/unpass row and shows
        // the status row. Any other value, including null or empty, shows the action row and hides
        // the status row.
        if(!TextUtils.isEmpty(memberInfoStaff.getIscheck()) && memberInfoStaff.getIscheck().equals("1")){
            mLayoutVerify.setVisibility(View.GONE);
            mLayoutStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("状态：已审核");
            mTvIspass.setText("已通过");
        } else {
            mLayoutVerify.setVisibility(View.VISIBLE);
            mLayoutStatus.setVisibility(View.GONE);
            mTvStatus.setText("状态：未审核");
            mTvIspass.setText("未审核");
        }
        // Each line is a label plus the value, e.g. realname "X" gives the title "X的注册申请"; a null
        // value is formatted as the text "null".
        mTvTitle.setText(String.format("%s的注册申请",memberInfoStaff.getRealname()));
        mTvName.setText(String.format("姓名：%s",memberInfoStaff.getRealname()));
        mTvTelephone.setText(String.format("手机号：%s",memberInfoStaff.getTel()));
        mTvShopName.setText(String.format("所属门店：%s",memberInfoStaff.getShop_name()));
        mTvJob.setText(String.format("个人职能：%s",memberInfoStaff.getType_name()));
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, since all three listeners registered in initListener are
        // this activity.
        switch (v.getId()){
            case R.id.tv_pass:
                changeMemberStatus("1");
                break;
            case R.id.tv_unpass:
                changeMemberStatus("2");
                break;
            case R.id.ll_black:
                onBackPressed();
                break;

        }

    }

    private void changeMemberStatus(String status){

        // The status string is what the server receives, "1" from the pass button and "2" from the
        // unpass button, always paired with the id loaded in initData.
        MineManager.getInstance().changeMemberStatus(id, status, new DialogCallback<BaseRespone>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                BaseRespone listBean = response.body();
                showToast(listBean.msg);
                // RESULT_OK is what VerifyFragment.onActivityResult waits for to reload its list;
                // finish then closes the screen after a single decision.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
