/*
 * Password login screen that can remember the password. initView restores the account from a JSON
 * User record kept in SPUtils and, if that record was saved with remembering on, decrypts the
 * stored password into the field. login checks the inputs and the agreement box, then calls
 * LoginManager.login. On success handlerData writes or clears the record, hands the LoginBean to
 * LoginManager and opens MainActivity as a fresh task. The password is sealed and opened only
 * through cryptPassword, whose key stays in the Android key store.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.PrivacyDialog;
import com.xw.repo.XEditText;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

/**
 * @Description: 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private XEditText mEdtAccount, mEdtPwd;
    /**
     * Remember-password box; its state at the moment login succeeds decides whether the User
     * record is written or cleared.
     */
    private CheckBox mCbRecordPwd;
    private TextView mTvForgetPwd;
    private Button mBtnLogin;
    private TextView mTvRegister;
    /**
     * Agreement box; login sends nothing until it is checked.
     */
    private CheckBox cb_record;
    /**
     * SPUtils key under which the JSON User record is stored.
     */
    private static final String ARG_USER_INFO = "arg_user_info";
    /**
     * Alias of the AES key in the Android key store; changing it leaves every stored password
     * unreadable, so decryption gives null.
     */
    private static final String ARG_PWD_KEY = "arg_pwd_key";
    private String account;
    private String password;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //这里改变状态栏字体颜色即可
        changeStatusBarTextColor(false);
        mEdtAccount = findViewById(R.id.edt_account);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mCbRecordPwd = findViewById(R.id.cb_record_pwd);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        mTvForgetPwd.setOnClickListener(this);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        String content = "没有账号？<font color='#F69445'>点击注册</font>";
        mTvRegister.setText(Html.fromHtml(content));
        cb_record = findViewById(R.id.cb_record);

        // handlerData clears this record when remembering is off, so a password is restored here
        // only after a login with the box checked.
        String userStr = SPUtils.getInstance().getString(ARG_USER_INFO, "");
        if (!TextUtils.isEmpty(userStr)) {
            User user = ConvertGson.fromJson(userStr, User.class);
            mEdtAccount.setText(user.accout);
            if (user.isRecord) {
                mCbRecordPwd.setChecked(true);
                // Decryption gives null if the key is gone or the stored text can't be opened, and
                // then no password is filled in.
                mEdtPwd.setText(cryptPassword(user.password, Cipher.DECRYPT_MODE));
            }
        }

        // Moves the cursor to the end of the restored account text.
        mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
        showPrivacyDialog();
    }

    /**
     * @Description
     * 登录
     */
    private void login() {
        account = mEdtAccount.getText().toString();
        password = mEdtPwd.getText().toString();
        // Only the length is checked: any text of 11 or more characters passes, whether or not it
        // is digits.
        if (TextUtils.isEmpty(account) || account.length() < 11) {
            showToast("请输入正确手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (!cb_record.isChecked()) {
            ToastUtil.showToastSHORT("请阅读并同意《隐私政策》和《用户服务协议》");
        } else {
            LoginManager.getInstance().login(account, password, account + "_",
                    new DialogCallback<BaseRespone<LoginBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseRespone<LoginBean>> response) {
                            BaseRespone<LoginBean> baseRespone = response.body();
                            showToast("登陆成功");
                            LoginBean data = baseRespone.data;
                            handlerData(data);
                        }
                    });
        }
    }

    private void handlerData(LoginBean data) {
        if (mCbRecordPwd.isChecked()) {
            // The password is encrypted only here, after the server has accepted it, so a failed
            // login never overwrites the saved record.
            User user = new User(account, cryptPassword(password, Cipher.ENCRYPT_MODE), mCbRecordPwd.isChecked());
            SPUtils.getInstance().put(ARG_USER_INFO, ConvertGson.toJson(user));
        } else {
            SPUtils.getInstance().put(ARG_USER_INFO, "");
        }
        LoginManager.getInstance().setLoginBean(data);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and any below it, so pressing back
        // in MainActivity can't return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                jumpToActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                jumpToActivity(PwdActivity.class);
                break;
            case R.id.tv_privacy:
                WebViewActivity.newIntent(this, "https://www.policyhost.example/smi/app/overland/policy.html", "隐私政策");
                break;
            case R.id.tv_protocol:
                WebViewActivity.newIntent(this, "https://www.policyhost.example/smi/app/overland/protocol.html", "用户服务协议");
                break;
            default:
                break;
        }
    }

    private void showPrivacyDialog() {
        //隐私政策弹框提示
        int privacyCodeStr = SPUtils.getInstance().getInt(DownTag.VERSION_CODE.name(), 0);
        if (privacyCodeStr == 0) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.show();
        }
    }

    /**
     * Encrypts or decrypts the remembered password with an AES key that stays in the Android key
     * store. The stored text is the Base64 IV and cipher text, joined by ":". Gives null where the
     * key store can't do it (no AES keys before Android 6, or a value it can't open), and then no
     * password is remembered.
     */
    private static String cryptPassword(String text, int mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || text == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store must be loaded, with a null parameter, before aliases or keys
            // can be read from it.
            keyStore.load(null);
            // The first call creates the key and later calls reuse it, so the same key opens what
            // earlier logins sealed.
            if (!keyStore.containsAlias(ARG_PWD_KEY)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(ARG_PWD_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                generator.generateKey();
            }
            Key key = keyStore.getKey(ARG_PWD_KEY, null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                // Initialising without parameters lets the cipher choose a fresh random IV each
                // time, which is why getIV is saved next to the cipher text.
                cipher.init(mode, key);
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
            }
            // Base64 output never contains ":", so the IV is always parts[0]; a value with no ":"
            // throws on parts[1] and ends as null.
            String[] parts = text.split(":");
            // 128 is the GCM tag length in bits; doFinal throws if the cipher text or tag was
            // changed, and that also ends as null.
            cipher.init(mode, key, new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stored form of the remembered login. handlerData writes it to JSON through ConvertGson and
     * initView reads it back; password holds the IV:cipher-text string from cryptPassword, or
     * null, never the plain password.
     */
    private class User implements Serializable {
        public String accout;
        public String password;
        public boolean isRecord;

        public User(String accout, String password, boolean isRecord) {
            this.accout = accout;
            this.password = password;
            this.isRecord = isRecord;
        }
    }
}
