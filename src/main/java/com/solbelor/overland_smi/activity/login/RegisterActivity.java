/*
 * Registration screen. It collects a phone number, SMS code, password and name, plus a job title
 * from a picker and a store delivered as a LevelList event, then submits them through
 * LoginManager.register and opens AuditActivity on success. Job titles are fetched once through
 * PublicManager and cached in mJobList, and the picker is built lazily and reused. The screen
 * subscribes to the default EventBus from onResume until onDestroy. setBtnEnabled re-checks the
 * register button after focus changes, checkbox toggles, job picks and store events, while
 * register repeats stricter checks and shows a toast for the first one that fails.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.JobTitle;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.SuperTextView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEdtPhoneNum;
    private SuperTextView mTvGetCode;
    private EditText mEdtCode;
    private EditText mEdtPwd;
    private EditText mEdtName;
    private TextView mEdtJob;
    private TextView mEdtShop;
    private Button btn_register;
    private Map<String,Object> map;
    private CheckBox cb_record;
    /**
     * Stays empty until onMessageEvent sets it; register and setBtnEnabled both treat an empty
     * value as no store chosen.
     */
    private String level_id = "";
    /**
     * Filled only from the picker's selected JobTitle; an empty value means no job has been chosen
     * yet.
     */
    private String job = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }



    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPhoneNum = findViewById(R.id.edt_phone_num);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEdtCode = findViewById(R.id.edt_code);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mEdtJob = findViewById(R.id.edt_job);
        mEdtShop = findViewById(R.id.edt_shop);
        mEdtName = findViewById(R.id.edt_user_name);
        btn_register = findViewById(R.id.btn_register);
        cb_record = findViewById(R.id.cb_record);
        // The button starts disabled, and only setBtnEnabled turns it on once every condition
        // there holds.
        btn_register.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvGetCode.setOnClickListener(this);
        mEdtJob.setOnClickListener(this);
        mEdtShop.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // Each gain or loss of focus on these views re-runs setBtnEnabled.
        mEdtPhoneNum.setOnFocusChangeListener(new StatusListener());
        mTvGetCode.setOnFocusChangeListener(new StatusListener());
        mEdtCode.setOnFocusChangeListener(new StatusListener());
        mEdtPwd.setOnFocusChangeListener(new StatusListener());
        // Ticking or unticking the agreement box also re-evaluates the button.
        cb_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtnEnabled();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                getSmsCode();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.edt_job:
                selectJob();
                break;
            case R.id.edt_shop:
                // No result is read back here; store data is taken only from onMessageEvent.
                LevelListActivity.newIntent(getmActivity());
                break;
            case R.id.tv_privacy:
                WebViewActivity.newIntent(this,"https://www.app-vendor.example/app/policy.html",
                        "隐私政策");
                break;
            case R.id.tv_protocol:
                WebViewActivity.newIntent(this,"https://www.app-vendor.example/app/protocol.html",
                        "用户服务协议");
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        String code = mEdtCode.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String name = mEdtName.getText().toString();
        // Only the length is checked, so any 11 characters pass this test.
        if(TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11){
            ToastUtil.showToastSHORT("请输入正确手机号");
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToastSHORT("请输入验证码");
            return;
        }
        // For example, "abc12" fails on length, "abc_123" fails the pattern, and "abc123" passes.
        if(!isLetterOrDigit(pwd) || pwd.length() < 6){
            ToastUtil.showToastSHORT("密码格式不正确，请输入至少6位英文字母或数字");
            return;
        }
        if(TextUtils.isEmpty(name)){
            ToastUtil.showToastSHORT("请输入姓名");
            return;
        }
        // job and level_id come from the picker and the event handler, not from text fields.
        if(TextUtils.isEmpty(job)){
            ToastUtil.showToastSHORT("请选择个人职能");
            return;
        }
        if(TextUtils.isEmpty(level_id)){
            ToastUtil.showToastSHORT("请选择所属门店");
            return;
        }
        // The agreement box is checked last, so field errors are reported before the consent
        // message.
        if(!cb_record.isChecked()){
            ToastUtil.showToastSHORT("请阅读并同意《隐私政策》和《用户服务协议》");
            return;
        }
        // The phone number is passed as both the first and the second argument. On success, the
        // server message is shown and AuditActivity is opened.
        LoginManager.getInstance().register(phoneNum, phoneNum, pwd, name, level_id, code, job, new DialogCallback<BaseRespone>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                // The override takes the raw Response, so the body is cast to BaseRespone to read
                // msg.
                BaseRespone s = (BaseRespone) response.body();
                ToastUtil.showToastSHORT(s.msg);
                startActivity(new Intent(getmActivity(),AuditActivity.class));
            }
        });
    }

    /**
     *
     * @param str
     * @return true:只由英文字母或数字组成 false:其他
     * 判断是否为密码格式
     */
    private boolean isLetterOrDigit(String str) {
        //第一步先判断是否包含字母或者数字
        boolean result = false;
        // For an empty string the loop never runs, result stays false, and the method returns
        // false. Character.isLetterOrDigit also accepts non-ASCII letters, but the ASCII-only
        // pattern below rejects them. Because any string matching the pattern also sets result,
        // the method's answer is the same as the pattern match alone.
        for(int i=0;i<str.length();i++){
            if(Character.isLetterOrDigit(str.charAt(i))){
                result = true;
            }
        }
        //第二步判断是否是英文或者数字的组合
        String regex = "^[a-zA-Z0-9]+$";
        if(result&&str.matches(regex)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否可以点击
     */
    private void setBtnEnabled(){
        String phoneNum = mEdtPhoneNum.getText().toString();
        String code = mEdtCode.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String name = mEdtName.getText().toString();
        // This check is looser than register: there is no 11-character phone check and no
        // 6-character password minimum. The button can therefore be enabled while register still
        // rejects the input with a toast.
        if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code) ||
                !isLetterOrDigit(pwd) || TextUtils.isEmpty(name) || TextUtils.isEmpty(job)
                || TextUtils.isEmpty(level_id) || !cb_record.isChecked()){
            btn_register.setEnabled(false);
        }else {
            btn_register.setEnabled(true);
        }
    }

    /**
     * 选择个人职能
     */
    private void selectJob() {
        // Once the list is cached it is reused. A failed request never reaches onSuccess, so
        // mJobList stays null and the next tap fetches again.
        if(mJobList != null){
            showJobPick();
        }else {
            PublicManager.getInstance().getJobTitle(new DialogCallback<BaseRespone<ListBean<JobTitle>>>(getmActivity()) {
                @Override
                public void onSuccess(Response<BaseRespone<ListBean<JobTitle>>> response) {
                    // This cached list is the one that onOptionsSelect indexes into when the user
                    // confirms a row.
                    mJobList = response.body().data.getList();
                    showJobPick();
                }
            });
        }
    }

    /**
     * 选择弹框
     */
    private OptionsPickerView<JobTitle> pvOptions;
    private void showJobPick() {
        // The picker is built only on the first call; later calls just reload the data and show
        // it.
        if(pvOptions == null){
            pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index of the confirmed row in mJobList, and that row's job
                    // title becomes both the field text and the submitted job.
                    job = mJobList.get(options1).getJobtitle();
                    mEdtJob.setText(job);
                    setBtnEnabled();
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {

                        }
                    }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("个人职能选择")
                    .setSubCalSize(15)
                    .setTitleSize(18)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#FFC1A15E"))
                    .setCancelColor(Color.parseColor("#FF999999"))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 1, 1)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .isRestoreItem(true)
                    .build();
        }
        if(mJobList!=null){
            // The picker has one column, so the second and third levels are null.
            pvOptions.setPicker(mJobList,null,null);
            pvOptions.show();
        }
    }

    private List<JobTitle> mJobList;

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.showToastSHORT("请输入手机号");
            return;
        }
        // The request uses type argument "1", and the countdown starts only after a successful
        // response.
        LoginManager.getInstance().getSms(phoneNum,"1",new DialogCallback<BaseRespone<Void>>(getmActivity()) {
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
            // Shows whole seconds left, so 30999 ms becomes "30秒". The view stays disabled until
            // onFinish.
            if (mTvGetCode != null) {
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText(String.format("%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // When the 60 seconds end, the view is clickable again with a retry label.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("重新获取");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops the EventBus subscription, which nothing else in this
        // class removes.
        downTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering twice when the screen resumes more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the subscription is kept rather than dropped, so a LevelList posted while
        // another screen covers this one still reaches onMessageEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 接收消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(LevelList event) {
        // The id is stored in string form, so an id of 17 becomes "17". The store name fills the
        // shop field, and the button is re-checked.
        if (event == null) return;
        LevelList level = event;
        level_id = level.getLevel_id()+"";
        mEdtShop.setText(level.getLevel_name());
        setBtnEnabled();
    }


    /**
     * A single focus listener type is shared by several fields; every gain or loss of focus
     * re-evaluates the register button.
     */
    public class StatusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setBtnEnabled();
        }
    }

}
