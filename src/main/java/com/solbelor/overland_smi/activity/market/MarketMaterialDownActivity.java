/*
 * Shows the title and download link of one material item, passed serialized in the intent. The
 * user can copy the link to the clipboard or send it to an email address. The email dialog is
 * built on the first tap and shown again with showDialog on later taps. The address is checked
 * before the request starts.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.MarketSupplies;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;

public class MarketMaterialDownActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_link;
    private TextView tv_send;
    private TextView tv_copy;

    /**
     * Read from the intent in initData; its id is sent with the email request.
     */
    private MarketSupplies marketSupplies;
    private CommonDialogBuilder sendDialog;

    public static void newInstance(Context context, MarketSupplies marketSupplies) {
        Intent intent = new Intent(context, MarketMaterialDownActivity.class);
        intent.putExtra("marketSupplies", marketSupplies);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_material_down;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_link = findViewById(R.id.tv_link);
        tv_send = findViewById(R.id.tv_send);
        tv_copy = findViewById(R.id.tv_copy);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_copy.setOnClickListener(this);
        tv_send.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        // The item must be present in the intent, since its fields are read right away.
        marketSupplies = (MarketSupplies) getIntent().getSerializableExtra("marketSupplies");
        tv_title.setText(marketSupplies.getTitle());
        tv_link.setText(marketSupplies.getDownload_link());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in tv_link, which initData set to the item's download
                // link.
                cm.setText(tv_link.getText().toString());
                showToast("链接已复制");
                break;
            case R.id.tv_send:
                showSendDialog();
                break;
        }


    }

    private void showSendDialog() {
        // The first call builds the dialog and sets up its buttons; later calls only show the same
        // dialog again.
        if (null == sendDialog) {
            sendDialog = new CommonDialogBuilder();
            sendDialog.createDialog(this, R.layout.dialog_download_file, 0.98f, 0, Gravity.CENTER);
            sendDialog.setText(R.id.tv_title, "下载地址");
            sendDialog.setText(R.id.tv_note, "发送下载地址到邮箱");
            sendDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendDialog.cancle();
                }
            });
            sendDialog.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText editText = sendDialog.getView(R.id.edt_email);
                    String email = editText.getText().toString().trim();
                    // An empty address, or one that fails the platform's EMAIL_ADDRESS pattern,
                    // shows a prompt and leaves the dialog open. Only a valid address closes it
                    // and sends the request.
                    if (TextUtils.isEmpty(email)) {
                        showToast("请填写邮箱地址");
                        return;
                    }
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        showToast("请填写正确邮箱地址");
                        return;
                    }
                    sendDialog.cancle();
                    // Sends the item id and the address; the response body is not read, and
                    // success shows only a toast.
                    MarketManager.getInstance().sendEventSupplies(marketSupplies.getId(), email, new DialogCallback<BaseRespone>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response) {
                            showToast("下载成功\n链接已发至您提供的邮箱！");

                        }
                    });
                }
            });

        } else {
            sendDialog.showDialog();
        }

        // In both branches, the keyboard is opened for the email field after a 100 ms delay.
        EditText editText = sendDialog.getView(R.id.edt_email);
        showKeyboardDelay(editText, 100);
    }
}
