/*
 * A poster editing screen that fills its header with the logged-in user's avatar, name, shop and
 * job title, plus today's date and weekday. It loads a list of share texts that was stored as JSON
 * under DownTag.SHARE_TXT. Buttons open or hide a picture panel, go back, or open a bottom edit
 * dialog. The dialog counts the characters left out of 48, can swap in a random stored text, and
 * copies the result into tv_content when confirmed. The shared handler shows the keyboard shortly
 * after that dialog is built, so it depends on editDialog already being set.
 */
package com.solbelor.overland_smi.activity.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.ShareTxt;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PoserEditActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout ll_down;
    protected TextView tv_day;
    protected TextView tv_week;
    protected ImageView iv_cover;
    protected TextView tv_style;
    protected View line;
    protected TextView tv_model;
    protected TextView tv_name;
    protected TextView tv_content;
    protected ImageView iv_head_img;
    protected TextView tv_realname;
    protected TextView tv_level_name;
    protected ImageView iv_qr;
    protected TextView tv_text1;
    protected TextView tv_text2;
    protected TextView btn_editor;
    protected TextView btn_confirm;
    protected RecyclerView recyclerView;
    protected LinearLayout ll_black;
    protected TextView btn_picture;
    protected LinearLayout ll_picture;
    protected ImageView btn_close;

    /**
     * Replaced with a new builder every time showEditDialog runs; the handler reads whichever one
     * is current.
     */
    protected CommonDialogBuilder editDialog;

    protected ShareBean shareBean;

    protected String name;
    protected String model_number;
    protected String content;
    /**
     * Can be null or empty when nothing usable was stored; getRandomTxt then returns "".
     */
    protected List<ShareTxt> txtList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_poser_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_down = findViewById(R.id.ll_down);
        tv_day = findViewById(R.id.tv_day);
        tv_week = findViewById(R.id.tv_week);
        iv_cover = findViewById(R.id.iv_cover);
        tv_style = findViewById(R.id.tv_style);
        line = findViewById(R.id.line);
        tv_model = findViewById(R.id.tv_model);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_realname = findViewById(R.id.tv_realname);
        tv_level_name = findViewById(R.id.tv_level_name);
        iv_qr = findViewById(R.id.iv_qr);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        btn_editor = findViewById(R.id.btn_editor);
        btn_confirm = findViewById(R.id.btn_confirm);
        ll_black = findViewById(R.id.ll_black);
        btn_picture = findViewById(R.id.btn_picture);
        ll_picture = findViewById(R.id.ll_picture);
        btn_close = findViewById(R.id.btn_close);
        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal list; the item spacing of 10 dp is converted to pixels for this screen's
        // density.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new LinearItemDecoration(0, ConvertUtils.dp2px(10,this)));
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // With no logged-in user, the avatar, name and title views are left as the layout defines
        // them.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if(loginBean != null){
            Glide.with(getmActivity()).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Shown as shop and job title joined by a dash, for example "Downtown-Manager".
            tv_level_name.setText(loginBean.getShop()+"-"+loginBean.getJobtitle());
        }

        // Both formatters use the device's default locale, so the weekday name is localized, and
        // it is shown wrapped as "[ " + weekday + " ]".
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");
        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ "+sf_week.format(new Date())+" ]");

        // Reads the saved JSON, with "" as the fallback when the key is missing, and parses it
        // into the list of ShareTxt entries.
        String json = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        txtList = ConvertGson.fromJson(json, new TypeToken<List<ShareTxt>>(){}.getType());
    }

    @Override
    public void onClick(View view) {
        // The picture panel is shown by btn_picture and hidden by btn_close; ll_black acts like
        // the back button.
        switch (view.getId()){
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.btn_picture:
                ll_picture.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_editor:
                showEditDialog();
                break;
            case R.id.btn_confirm:
                savePoster();
                break;
            case R.id.btn_close:
                ll_picture.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Handles the delayed message sent by showEditDialog and puts the keyboard on that dialog's
     * text field.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // editDialog must already be assigned when the message arrives, which holds because
            // showEditDialog sets it before sending.
            EditText et_content = editDialog.getView(R.id.et_content);
            showKeyboard(et_content);
        }
    };

    /**
     * 随机获取一条与当前内容不同的文案
     */
    public String getRandomTxt(String content){
        // A null or empty list gives "". A single entry is returned even when it equals the
        // current text. With more entries, it keeps drawing until the draw differs from content,
        // and returns the current text when every entry equals it.
        if(txtList != null && !txtList.isEmpty()){
            if (txtList.size() == 1){
                return txtList.get(0).getTxt();
            } else {
                Random random = new Random();
                int n = random.nextInt(txtList.size());
                String txt = txtList.get(n).getTxt();
                if (TextUtils.equals(txt,content)){
                    for (ShareTxt item : txtList){
                        if (!TextUtils.equals(item.getTxt(),content)){
                            return getRandomTxt(content);
                        }
                    }
                    return txt;
                } else {
                    return txt;
                }
            }
        }
        return "";
    }

    protected void savePoster(){

    }

    private void showEditDialog() {
        // Each open builds a fresh dialog from dialog_template_editor, anchored to the bottom of
        // the screen.
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_template_editor, 1, 0, Gravity.BOTTOM, R.style.dialog_theme3);
        EditText et_content = editDialog.getView(R.id.et_content);
        TextView tv_num = editDialog.getView(R.id.tv_num);

        // The counter shows 48 minus the current length, so 40 typed characters show "8".
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                tv_num.setText(String.valueOf(48 - length));
            }
        });
        // Starts the editor with the poster's current text and the cursor at its end.
        et_content.setText(tv_content.getText());
        et_content.setSelection(tv_content.getText().length());
        // Sets the counter explicitly as well, so it starts correct for the current poster text.
        tv_num.setText(String.valueOf(48 - tv_content.getText().length()));

        // Confirming copies the edited text onto the poster and closes the dialog; closing any
        // other way leaves tv_content unchanged.
        editDialog.setOnClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_content.setText(et_content.getText().toString());
                editDialog.cancle();
            }
        });

        // Replaces the editor text with another stored text, preferring one different from what is
        // typed, and moves the cursor to its end.
        editDialog.setOnClick(R.id.tv_change, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_content.setText(getRandomTxt(et_content.getText().toString()));
                et_content.setSelection(et_content.getText().toString().length());
            }
        });
        // Asks the handler to show the keyboard 100 ms after the dialog is built.
        handler.sendEmptyMessageDelayed(0,100);
    }


}
