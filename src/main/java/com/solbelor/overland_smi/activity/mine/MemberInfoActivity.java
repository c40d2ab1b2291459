/*
 * Shows one member's profile and lets the user mark that member as having left. The member id
 * arrives in the "tag_user_id" extra; initData reads it and fetches the profile, and the response
 * fills the views. Confirming the dialog sends the leave request. On success the activity sets
 * RESULT_OK and goes back, so the caller can reload its list.
 */
package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.UserBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;

public class MemberInfoActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private ImageView iv_head_img;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_job;
    private TextView tv_level_name;

    private String member_id;
    private TextView tv_leave;
    private LinearLayout ll_leave;
    private CommonDialogBuilder builder;

    /**
     * Starts the screen for a result so the caller learns of a successful leave. The extra key
     * must match the one read in initData.
     */
    public static void newIntent(Activity context, String tag_user_id, int requestCode) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("tag_user_id", tag_user_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_head_img = findViewById(R.id.iv_head_img);
        tv_name = findViewById(R.id.tv_name);
        tv_tel = findViewById(R.id.tv_tel);
        tv_job = findViewById(R.id.tv_job);
        tv_leave = findViewById(R.id.tv_leave);
        ll_leave = findViewById(R.id.ll_leave);
        tv_level_name = findViewById(R.id.tv_level_name);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        ll_black = findViewById(R.id.ll_black);

        iv_bar_title.setText("员工信息");

        // The leave row is made visible here, so this screen always offers the leave action.
        ll_leave.setVisibility(View.VISIBLE);

        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // member_id must be read before getMemberInfo runs, because that request and
        // changeMemberLeave both use it.
        member_id = getIntent().getStringExtra("tag_user_id");
        getMemberInfo();
    }

    protected void getMemberInfo() {
        MineManager.getInstance().getMemberInfo(member_id, new DialogCallback<BaseRespone<UserBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<UserBean>> response) {
                UserBean bean = response.body().data;
                initData(bean);
            }
        });
    }

    /**
     * This overload of initData takes the response body. A null body returns at once and leaves
     * the views as laid out.
     */
    private void initData(UserBean bean) {
        if (bean == null) return;

        Glide.with(this).load(ApiManager.createImgURL(bean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
        tv_name.setText(bean.getRealname());
        tv_tel.setText(bean.getTel());
        tv_job.setText(bean.getType_name());
        tv_level_name.setText(bean.getLevel_name());

    }

    private void showLeaveDialog() {
        // The dialog is built once and kept in builder; later taps reuse it through showDialog
        // instead of building it again.
        if (builder == null) {
            builder = new CommonDialogBuilder();
            builder.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            builder.setText(R.id.tv_title, "提示");
            builder.setText(R.id.tv_text, "确定要对员工进行离职操作？");
            builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.cancle();
                }
            });

            builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request is sent, so it is not left open
                    // while the request runs.
                    builder.cancle();
                    changeMemberLeave();
                }
            });
        } else {
            builder.showDialog();
        }
    }

    private void changeMemberLeave() {
        // Guards against a missing or empty extra; without an id, no request is sent.
        if (TextUtils.isEmpty(member_id)) {
            showToast("数据异常");
            return;
        }
        MineManager.getInstance().changeMemberLeave(member_id, new DialogCallback<BaseRespone<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("离职成功");
                // The result is set before onBackPressed leaves the screen, so MemberActivity or
                // MemberSearchActivity receives RESULT_OK and reloads.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

}
