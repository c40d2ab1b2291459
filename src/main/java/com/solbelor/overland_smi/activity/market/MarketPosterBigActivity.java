/*
 * Builds a shareable order poster from intent extras (name, level, avatar, total amount, gathering
 * amount) and a cover image fetched by event_id. Every field is written to two parallel sets of
 * views, one with the _d suffix and one without, and both are kept in step. rl_down is the view
 * drawn into a bitmap when the poster is saved or shared to WeChat. Editing the text goes through
 * a bottom dialog. Changing the avatar runs ImagePicker, then UCrop, with each stage returning
 * through onActivityResult. Saving and sharing are refused until the cover bitmap has arrived.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gcssloop.widget.RCImageView;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.MarketShareImg;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.WechatHelper;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

public class MarketPosterBigActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;

    /**
     * This layout is captured by BitmapUtil.view2bitmap for both savePic and the WeChat share
     * actions.
     */
    private RelativeLayout rl_down;
    private RCImageView iv_head_d;
    private TextView tv_realname_d;
    private TextView tv_shop_d;
    private TextView tv_amount_d;
    private TextView tv_gathering_d;
    private TextView tv_content_d;

    private RCImageView iv_head;
    private TextView tv_realname;
    private TextView tv_shop;
    private TextView tv_amount;
    private TextView tv_gathering;
    private TextView tv_content;


    private ImageView iv_share;
    private ImageView iv_share_d;

    private TextView btn_editor;
    private TextView btn_confirm;
    private TextView btn_picture;

    private String event_id;
    private String realname;
    private String level_name;
    private String headimg;
    /**
     * Both amounts default to 0 when the extra is absent.
     */
    private double total_amount;
    private double gathering;

    private MarketShareImg marketShareImg;

    private CommonDialogBuilder editDialog;

    /**
     * 更换头像
     */
    private int width = 100;
    /**
     * These values serve as the crop aspect ratio (100:100, so a square) and as the maximum result
     * size in pixels.
     */
    private int height = 100;
    private UCrop.Options options;// UCrop配置
    private UCrop uCrop;

    /**
     * Groups thousands and drops the fraction, so 12345.67 shows as "12,346" and 0 shows as "0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * Stays null until Glide delivers the cover. The share and save handlers test it to decide
     * whether the poster is ready.
     */
    protected Bitmap coverBitmap; // 海报封面图

    public static void newInstance(Context context, String event_id, String realname, String level_name, String headimg, double total_amount, double gathering) {
        Intent intent = new Intent(context, MarketPosterBigActivity.class);
        intent.putExtra("event_id",event_id);
        intent.putExtra("realname",realname);
        intent.putExtra("level_name",level_name);
        intent.putExtra("headimg",headimg);
        intent.putExtra("total_amount",total_amount);
        intent.putExtra("gathering",gathering);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_poster_big;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        rl_down = findViewById(R.id.rl_down);
        iv_head_d = findViewById(R.id.iv_head_d);
        tv_realname_d = findViewById(R.id.tv_realname_d);
        tv_shop_d = findViewById(R.id.tv_shop_d);
        tv_amount_d = findViewById(R.id.tv_amount_d);
        tv_gathering_d = findViewById(R.id.tv_gathering_d);
        tv_content_d = findViewById(R.id.tv_content_d);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_shop = findViewById(R.id.tv_shop);
        tv_amount = findViewById(R.id.tv_amount);
        tv_gathering = findViewById(R.id.tv_gathering);
        tv_content = findViewById(R.id.tv_content);
        iv_share = findViewById(R.id.iv_share);
        iv_share_d = findViewById(R.id.iv_share_d);
        btn_editor = findViewById(R.id.btn_editor);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_picture = findViewById(R.id.btn_picture);

        initCrop();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());

        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        realname = getIntent().getStringExtra("realname");
        level_name = getIntent().getStringExtra("level_name");
        headimg = getIntent().getStringExtra("headimg");
        total_amount = getIntent().getDoubleExtra("total_amount",0.00);
        gathering = getIntent().getDoubleExtra("gathering",0.00);

        // The request is asynchronous, so the text fields below are filled before the cover
        // arrives.
        getEventShareImg();

        // The same avatar URL goes into both head views, with a default head icon as the Glide
        // placeholder option.
        GlideUtil.displayImg(this, ApiManager.createImgURL(headimg, ApiManager.IMG_T), GlideUtil.getGlideOptions(R.mipmap.icon_head_normal2), iv_head_d);
        GlideUtil.displayImg(this, ApiManager.createImgURL(headimg, ApiManager.IMG_T), GlideUtil.getGlideOptions(R.mipmap.icon_head_normal2), iv_head);

        tv_realname_d.setText(realname);
        tv_realname.setText(realname);

        tv_shop_d.setText(level_name);
        tv_shop.setText(level_name);

        tv_amount_d.setText(decimalFormat.format(total_amount));
        tv_amount.setText(decimalFormat.format(total_amount));

        tv_gathering_d.setText(decimalFormat.format(gathering));
        tv_gathering.setText(decimalFormat.format(gathering));

        // Default caption, written to both content views. The edit dialog replaces both.
        tv_content_d.setText("简一大单分享");
        tv_content.setText("简一大单分享");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editor: // 编辑
                showEditDialog();
                break;
            case R.id.btn_confirm: // 发送
                showShare();
                break;
            case R.id.btn_picture: // 换图
                addImage();
                break;
        }
    }

    /**
     * 添加图片
     */
    private void addImage() {
        // Single image only. Request code IMAGE_CHOOSER_REQUEST_CODE must match the check in onActivityResult.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Built once in initView and reused for every crop started by uCropPhoto.
     */
    private void initCrop() {
        options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏下边控制栏
        options.setCompressionQuality(90);
        options.setToolbarColor(Color.parseColor("#000000"));//设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//设置状态栏颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//设置字体颜色
    }

    private void uCropPhoto(Uri photoUri) {
        // A timestamp plus a random UUID gives each crop its own file in the cache directory, so
        // earlier results are not overwritten.
        String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri uri = Uri.fromFile(new File(getCacheDir(), name));
        uCrop = UCrop.of(photoUri, uri)
                .withAspectRatio(width, height)
                .withMaxResultSize(width, height)
                .withOptions(options);
        // UCrop returns its result to onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id, new DialogCallback<BaseRespone<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketShareImg>> response) {
                // The cover URL comes from the response data and is resolved through
                // ApiManager.createImgURL before Glide loads it as a Bitmap.
                marketShareImg = response.body().data;

                Glide.with(getmActivity()).asBitmap()
                        .load(ApiManager.createImgURL(marketShareImg.getGrand_order_img()))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Assigning coverBitmap is what unlocks the save and share buttons
                                // in showShare.
                                coverBitmap = resource;

                                iv_share.setImageBitmap(coverBitmap);
                                iv_share_d.setImageBitmap(coverBitmap);
                            }

                            // Nothing is done when Glide clears the target, so the views keep the
                            // last bitmap.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        });
    }

    /**
     * A new dialog is built on every tap. editDialog keeps the latest one so the confirm handler
     * can close it.
     */
    private void showEditDialog() {
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_order_eidt, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme2);

        EditText et_content = editDialog.getView(R.id.et_content);
        TextView tv_num = editDialog.getView(R.id.tv_num);

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.toString().length();
                // Shows the characters left out of 75. With 6 characters typed it shows 69.
                tv_num.setText(String.valueOf(75 - len));
            }
        });

        // The dialog starts from the current caption, and the cursor is placed after its last
        // character.
        et_content.setText(tv_content.getText());
        et_content.setSelection(tv_content.getText().length());
        // The counter is also set directly, from the caption length, once the dialog's text is
        // filled.
        tv_num.setText(String.valueOf(75 - tv_content.getText().length()));


        editDialog.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed text goes into both content views so the captured poster matches
                // what is shown.
                tv_content_d.setText(et_content.getText().toString());
                tv_content.setText(et_content.getText().toString());

                editDialog.cancle();
            }
        });
        editDialog.showDialog();
        // The keyboard is requested for the text field 200 ms after the dialog is shown.
        showKeyboardDelay(et_content, 200);
    }

    private void showShare() {
        CommonDialogBuilder shareDialog = new CommonDialogBuilder();
        shareDialog.createDialog(this, R.layout.dialog_share, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme2);

        shareDialog.setOnClick(R.id.tv_share_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the cover, the poster captured from rl_down would be incomplete, so each
                // action only shows a wait message until coverBitmap is set.
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                } else {
                    savePic();
                }
            }
        });
        shareDialog.setOnClick(R.id.tv_share_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                } else {
                    // Shares a fresh capture of rl_down with empty title and description.
                    // SHARE_TYPE_SESSION here and SHARE_TYPE_TIMELINE below choose the
                    // destination.
                    WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_SESSION);
                }
            }
        });
        shareDialog.setOnClick(R.id.tv_share_moments, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                } else {
                    WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_TIMELINE);
                }
            }
        });
        shareDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancle();
            }
        });
        shareDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or crop changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                // Only the first path is used, since the picker is started with a maximum count of
                // 1.
                ArrayList<String> pathList = data.getStringArrayListExtra("selectItems");
                if (pathList == null || pathList.isEmpty()) {
                    return;
                }
                Uri uri = Uri.parse("file://" + pathList.get(0));
                uCropPhoto(uri);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Second stage: the cropped file's path is shown as a rounded avatar in both head
                // views.
                Uri resultUri = UCrop.getOutput(data);
                String path = resultUri.getPath();
                GlideUtil.displayImg(this, path, GlideUtil.getHeadImgRoundOptions(), iv_head_d);
                GlideUtil.displayImg(this, path, GlideUtil.getHeadImgRoundOptions(), iv_head);
            }
        }
    }

    /**
     * Renders rl_down to a bitmap and saves it as a PNG named by timestamp plus UUID. The bitmap
     * is then recycled, so it must not be used after saveBitmap returns.
     */
    protected void savePic() {
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bmp);
        BitmapUtil.recycleBitmap(bmp);
    }
}
