/*
 * Lets the user submit one market command sub-task made of text plus either up to nine images or
 * one video. The extras from newInstance fill the header in initData. Picked images land in
 * mImagePaths and are mirrored into imgList for the grid, while a video from the camera, the local
 * picker or the trimming screen lands in videoPath. The submit button uploads the images when
 * videoPath is empty and the cover and video otherwise. The upload runs on an IO thread and fills
 * img_list or upVideoPath and video_img, which setScoreUser then packs into one ItemIntegralRule.
 * setPostEnabled is re-run after each change so the submit button stays in step with the text and
 * media.
 */
package com.solbelor.overland_smi.activity.market;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ItemIntegralRule;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.video_editor.ui.EsayVideoEditActivity;
import com.solbelor.video_editor.utils.ExtractVideoInfoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description 市场部-指令任务-提交子任务界面
 */

public class MarketCommandTaskActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = MarketCommandTaskActivity.class.getSimpleName();
    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private TextView tv_describe;
    private TextView tv_remark;
    private EditText et_content;
    private RecyclerView rv_img;
    private RelativeLayout rl_video;
    private ImageView iv_video;
    private ImageView iv_delete_video;
    private TextView tv_commit;
    private RxPermissions mRxPermissions;
    /**
     * Built in upImage by joining the uploaded image addresses with commas, for example "a,b" for
     * two successful uploads; upVideo sets it to null so a video submission carries no images.
     */
    private String img_list;//上传图片成功后返回的数据 多个用逗号“，”隔开
    /**
     * Uploaded address of the video cover, taken from the bitmap shown in iv_video; upImage sets
     * it to null so an image submission carries no cover.
     */
    private String video_img;
    private String title;
    private String level_id = "";
    private String item_id = "";
    private String item_name = "";
    private String tip = "";
    private String content = "";

    /**
     * Backing list of the image grid: String entries are the chosen local paths and a trailing
     * Integer entry is the add-image tile, which upList leaves out once nine images are chosen.
     */
    public List<Object> imgList = new ArrayList<>();

    /**
     * Local paths of the chosen images, in grid order; it is also handed to the picker so the
     * picker opens with the current selection, and onActivityResult replaces it with the list the
     * picker returns.
     */
    public ArrayList<String> mImagePaths = new ArrayList<>();

    /**
     * Grid cells switch on the item type: an Integer is the add tile and gets no delete button,
     * while a String path is passed through ApiManager.createImgURL before loading and shows its
     * delete button.
     */
    private BaseViewAdapter<Object> imageAdapter = new BaseViewAdapter<Object>(R.layout.item_image2) {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            if (item instanceof Integer) {
                GlideUtil.displayImg(getmActivity(), item, GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.GONE);
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL((String) item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.VISIBLE);
            }
            // Both child views are registered here so that the OnItemChildClickListener set in
            // initListener receives taps on the cover and on the delete button.
            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.iv_delete);
        }
    };

    /**
     * 跳转此界面的方法
     *
     * @param level_id   子任务ID
     * @param title      任务名称
     * @param item_id    子任务指令ID
     * @param item_name  子任务指令名称
     * @param tip        子任务指令要求
     */
    public static void newInstance(Context context, String level_id, String title, String item_id, String item_name,
                                   String tip) {
        // The extra keys must match the ones read back with getStringExtra in initData.
        Intent intent = new Intent(context, MarketCommandTaskActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("title", title);
        intent.putExtra("item_name", item_name);
        intent.putExtra("tip", tip);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_command_task;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs before any view lookup so that the VM policy is already replaced by the time
        // requestShooting hands out a file Uri.
        initPhotoError();
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        tv_describe = findViewById(R.id.tv_describe);
        et_content = findViewById(R.id.et_content);
        rv_img = findViewById(R.id.rv_img);
        iv_video = findViewById(R.id.iv_video);
        rl_video = findViewById(R.id.rl_video);
        iv_delete_video = findViewById(R.id.iv_delete_video);
        tv_commit = findViewById(R.id.tv_commit);
        tv_remark = findViewById(R.id.tv_remark);

        // Three columns with 11dp spacing; with nine images and no add tile the grid fills three
        // full rows.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.convertDIP2PX(this, 11)));
        rv_img.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        iv_video.setOnClickListener(this);
        iv_delete_video.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cover:
                        // The Integer item is the add tile. With no images chosen yet, the user
                        // may still pick either images or a video. Once an image exists, only more
                        // images can be added, so the picker opens directly.
                        if (adapter.getItem(position) instanceof Integer) {
                            if (mImagePaths.isEmpty()) {
                                addImgOrVideo();
                            } else {
                                addPicture();
                            }
                        } else {
                            // Only String entries go to the viewer; since they come before the add
                            // tile, the tapped position is also their index in this list.
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < imgList.size(); i++) {
                                if (imgList.get(i) instanceof String) {
                                    list.add((String) imgList.get(i));
                                }
                            }
                            if (list.size() > 0)
                                ShowImageActivity.newIntent(getmActivity(), list, position);
                        }
                        break;
                    case R.id.iv_delete:
                        // The position matches mImagePaths because imgList is mImagePaths followed
                        // by the add tile; for example, deleting position 1 of [a, b, c, tile]
                        // gives [a, c, tile].
                        mImagePaths.remove(position);
                        imgList.clear();
                        imgList.addAll(mImagePaths);
                        // The add tile is always restored here, because after a removal there are
                        // at most eight images left.
                        imgList.add(R.mipmap.icon_add_image);
                        imageAdapter.notifyDataSetChanged();
                        setPostEnabled();
                        break;
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is cached for setScoreUser, and the submit state is rechecked on each
                // edit.
                content = s.toString();
                setPostEnabled();
            }
        });
        // While the finger is down or moving, the parent is told not to intercept, so dragging
        // scrolls the text inside the field rather than the enclosing layout; the release on
        // ACTION_UP gives scrolling back to the parent.
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the event itself, so cursor
                // placement and its own scrolling keep working.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Needed by addVideoDialog for the camera, audio and storage permission request.
        mRxPermissions = new RxPermissions(this);
        level_id = getIntent().getStringExtra("level_id");
        item_id = getIntent().getStringExtra("item_id");
        item_name = getIntent().getStringExtra("item_name");
        title = getIntent().getStringExtra("title");
        tip = getIntent().getStringExtra("tip");

        iv_bar_title.setText(title);
        tv_describe.setText(item_name);
        if (!TextUtils.isEmpty(tip)) {
            // The requirement line is shown only when a tip was passed; otherwise tv_remark keeps
            // its layout text.
            tv_remark.setText("指令要求：" + tip);
        }

        // The adapter is given imgList itself, so the in-place edits to imgList followed by
        // notifyDataSetChanged elsewhere are what refresh the grid.
        imageAdapter.setNewData(imgList);
        // imgList is still empty at this point, so the add tile is always the first cell.
        if (imgList.size() < 9) {
            imgList.add(R.mipmap.icon_add_image);
        }
        imageAdapter.notifyDataSetChanged();
        setPostEnabled();
    }

    //加载图片出现问题需要调用的方法
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_video://删除视频
                // Removing the video brings the image grid back. Emptying videoPath also switches
                // the submit button to the image path.
                rv_img.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                videoPath="";
                break;
            case R.id.tv_commit:
                // An empty videoPath means the submission is image based; the two kinds of media
                // never go out together.
                if(TextUtils.isEmpty(videoPath)) {
                    upImage();
                } else {
                    upVideo();
                }
                break;
            case R.id.iv_video:
                VideoDetailActivity.newIntent(getmActivity(), videoPath);
                break;
        }
    }

    /**
     * 提交可用判断
     */
    private void setPostEnabled() {
        // Submission needs non-empty text and at least one image or a video; for example, text
        // "ok" with no images and an empty videoPath leaves the button disabled.
        boolean flag = !TextUtils.isEmpty(et_content.getText())
                && (mImagePaths.size() > 0 || !TextUtils.isEmpty(videoPath));
        tv_commit.setEnabled(flag);
    }

    /**
     * Rebuilds the grid list from mImagePaths. The add tile is appended only while fewer than nine
     * images are chosen, so a full set of nine shows nine images and no tile.
     */
    private void upList() {
        imgList.clear();
        imgList.addAll(mImagePaths);
        if (imgList.size() < 9) {
            imgList.add(R.mipmap.icon_add_image);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 添加图片
     */
    private void addPicture() {
        // The keyboard is hidden first so that it is not left open over the picker screen.
        hiddenKeyboard();
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(9)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(mImagePaths)//保存上一次选择图片的状态
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);//回调标识
    }

    /**
     * 添加视频
     */
    private void addVideo() {
        ImagePicker.getInstance()
                .setTitle("选择视频")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(false)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setMaxCount(1)//设置最大选择数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE);//回调标识
    }

    /**
     * 压缩并上传图片，成功后提交表单
     */
    private void upImage() {
        // Clearing the video fields makes sure setScoreUser does not send a video left over from
        // an earlier choice.
        upVideoPath = null;
        video_img = null;
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // img_list starts empty so a retry does not append to addresses from a previous
                // attempt.
                img_list = "";
                for (int i = 0; i < mImagePaths.size(); i++) {
                    String path = mImagePaths.get(i);
                    // The suffix comes from the last dot in the path; a path with no dot makes
                    // substring(-1) throw, and the error consumer below then shows the failure
                    // toast.
                    String fileSuffix = path.substring(path.lastIndexOf("."));
                    // The upload name is the current time in milliseconds followed by a random
                    // UUID and the original suffix, which keeps repeated uploads of the same file
                    // from sharing a name.
                    String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                    byte[] imgByte = BitmapUtil.compress2Byte(path, 500);
                    // Images that fail compression or upload are skipped without a message, so a
                    // partial success still submits the remaining addresses; only when every image
                    // fails does img_list stay empty.
                    if (imgByte != null) {
                        String img_s = OOSManager.getInstance().upFileOfByte(getmActivity(), img_name, imgByte, "score");

                        if (!TextUtils.isEmpty(img_s)) {
                            if (!TextUtils.isEmpty(img_list)) {
                                img_list += ",";
                            }
                            img_list += img_s;
                        }
                    }
                }
                hideLoadDialog();
                emitter.onNext(img_list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String image_url) throws Exception {
                // The check reads the shared img_list, which holds the same value just emitted; an
                // empty result stops here without sending the form.
                if (TextUtils.isEmpty(img_list)) {
                    ToastUtil.showToastSHORT("图片添加失败，请重新上传");
                    return;
                } else {
                    setScoreUser();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                ToastUtil.showToastSHORT("图片添加失败，请重新上传");
            }
        });
    }

    private String videoPath; // 本地视频路径
    private String upVideoPath; //上传后返回的视频地址

    /**
     * 上传视频封面和视频，成功后提交表单
     */
    private void upVideo() {
        // Clearing img_list keeps a video submission from also carrying image addresses from an
        // earlier attempt.
        img_list = null;
        if(!TextUtils.isEmpty(videoPath)) {
            showLoadDialog("正在上传视频...");
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // The cover is the bitmap currently shown in iv_video, which setImageThumbnail
                    // filled from the video when it was chosen.
                    byte[] bytes = BitmapUtil.view2byte(iv_video);
                    String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    video_img = OOSManager.getInstance().upFileOfByte(getmActivity(), img_name, bytes, "witness");

                    // As in upImage, the video keeps its original suffix, and a path with no dot
                    // throws into the error consumer.
                    String fileSuffix = videoPath.substring(videoPath.lastIndexOf("."));
                    String video_name = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                    upVideoPath = OOSManager.getInstance().upFileOfPath(getmActivity(), video_name, videoPath, "witness");
                    hideLoadDialog();
                    emitter.onNext(upVideoPath);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Only the video address is checked; a failed cover upload still lets the form
                    // go out, with an empty video_img.
                    if(TextUtils.isEmpty(upVideoPath)) {
                        ToastUtil.showToastSHORT("视频上传失败，请重新上传");
                        return;
                    } else {
                        setScoreUser();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoadDialog();
                    ToastUtil.showToastSHORT("视频上传失败，请重新上传");
                }
            });
        }
    }

    /**
     * 提交表单信息
     */
    private void setScoreUser() {
        // The request takes a list, but only one rule is sent, built from the text and from
        // whichever of the image or video fields the last upload filled.
        List<ItemIntegralRule> list = new ArrayList<>();
        ItemIntegralRule rule = new ItemIntegralRule(item_id, item_name, content, upVideoPath, video_img, img_list, level_id);
        list.add(rule);
        MarketManager.getInstance().setScoreUser(list, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                showToast("登记成功");
                // On success the screen closes. Any failure response is left to DialogCallback.
                finish();
            }
        });
    }

    private CommonDialogBuilder addImgOrVideoDialog;
    private CommonDialogBuilder addVideoDialog;

    /**
     * 选择添加图片还是视频
     */
    private void addImgOrVideo() {
        // On its first call this method only builds the dialog and wires its two buttons. Later
        // calls reuse the same dialog and call showDialog on it.
        if (addImgOrVideoDialog == null) {
            addImgOrVideoDialog = new CommonDialogBuilder();
            addImgOrVideoDialog.createDialog(this, R.layout.dialog_add_img_video, 0, 0, Gravity.CENTER);
            addImgOrVideoDialog.setOnClick(R.id.tv_img, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addImgOrVideoDialog.cancle();
                    addPicture();
                }
            });
            addImgOrVideoDialog.setOnClick(R.id.tv_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addImgOrVideoDialog.cancle();
                    // Choosing video leads to a second dialog that asks whether to record a new
                    // video or pick a local one.
                    addVideoDialog();
                }
            });
        } else {
            addImgOrVideoDialog.showDialog();
        }
    }

    /**
     * 选择本地视频、在线拍摄
     */
    private void addVideoDialog() {
        if (addVideoDialog == null) {
            addVideoDialog = new CommonDialogBuilder();
            addVideoDialog.createDialog(this, R.layout.dialog_add_video, 0, 0, Gravity.CENTER);
            addVideoDialog.setOnClick(R.id.tv_shooting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    // RxPermissions emits true only when all three permissions are granted, so
                    // recording starts only when storage, audio and camera are all allowed.
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean bool) throws Exception {
                            if(bool) {
                                requestShooting();
                            }else{
                                showToast("请您先允许文件存储权限！");
                            }
                        }
                    });
                }
            });
            addVideoDialog.setOnClick(R.id.tv_local, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    // The local picker allows a single video and no images; its result comes back
                    // under SHOW_LOCAL_VIDEO_REQUEST_CODE.
                    addVideo();
                }
            });
        } else {
            addVideoDialog.showDialog();
        }
    }

    /**
     * 跳转系统拍摄视频界面
     */
    protected void requestShooting() {
        String sdState = Environment.getExternalStorageState();
        // Recording is offered only when external storage is mounted, since the output file is
        // created at its root.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                // A random file name under the storage root is passed to the camera as
                // EXTRA_OUTPUT; the result handler reads the video path from the returned intent's
                // data Uri rather than from this file.
                File fileUri = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + UUID.randomUUID().toString() + ".mp4");
                Uri uri = Uri.fromFile(fileUri);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//限制视频的最大时长60秒钟
                startActivityForResult(intent, Constants.SHOOTING_VIDEO_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            showToast("当前sd卡不可用！");
        }
    }

    /**
     * 获取视频封面图快照
     * @param imageView
     * @param url
     */
    private void setImageThumbnail(ImageView imageView, String url) {
        try {
            // The thumbnail is scaled to 177 by 100 dp, converted to pixels for this screen.
            Bitmap videoThumbnail = getVideoThumbnail(url, ConvertUtils.convertDIP2PX(this, 177), ConvertUtils.convertDIP2PX(this, 100), MediaStore.Images.Thumbnails.MINI_KIND);
            if (videoThumbnail == null) {
                // A null thumbnail means the video could not be decoded, so an error icon is set
                // as the view background instead.
                imageView.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
            } else {
                imageView.setImageBitmap(videoThumbnail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) throws Exception {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // extractThumbnail returns null when the source is null. OPTIONS_RECYCLE_INPUT frees the
        // full-size frame once the scaled copy is made.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "--->requestCode = " + requestCode + " --->resultCode = " + resultCode + " --->data = " + data);
        if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker was given the previous selection, so the returned list is the whole new
            // selection and replaces mImagePaths instead of being added to it.
            mImagePaths = data.getStringArrayListExtra("selectItems");
            upList();
            // Choosing images discards any chosen video, because the submit button picks the
            // upload path by whether videoPath is empty.
            videoPath="";
            setPostEnabled();
        }

        // Unlike the other branches, this one does not check resultCode. A cancelled recording is
        // caught by data or its Uri being null, and either case shows the failure toast.
        if (requestCode == Constants.SHOOTING_VIDEO_REQUEST_CODE) {
            if(data != null) {
                Uri uri = data.getData();
                if(uri != null) {
                    Log.d(TAG, "---->得到的视频路径 uri = " + uri);
                    // Only the path part of the returned Uri is kept, and it is later used
                    // directly as a file path for the thumbnail and the upload.
                    videoPath = uri.getPath();
                    Log.d(TAG, "---->得到的视频路径 uri.getPath = " + videoPath);
                    if(!TextUtils.isEmpty(videoPath)) {
                        rv_img.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        setImageThumbnail(iv_video, videoPath);
                    } else {
                        showToast("视频添加失败");
                    }
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            // Called on every outcome, so a failed recording also refreshes the button state.
            setPostEnabled();
        }

        if (requestCode == Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> imagePath = data.getStringArrayListExtra("selectItems");
            if(imagePath != null && !imagePath.isEmpty()) {
                videoPath = imagePath.get(0);
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if(!TextUtils.isEmpty(videoPath)) {
                    ExtractVideoInfoUtil videoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                    // The local video is sent to trimming only when its length exceeds the cap.
                    // Shorter videos are shown right away.
                    long videoLength = videoInfoUtil.getVideoLength();
                    // videoPath is cleared before the trimming screen opens and is set again
                    // only when it returns under CUT_VIDEO_REQUEST_CODE with "cut_video_path". The cap
                    // passed as NUM matches the 60 used for capture.
                    if (videoLength > 60) {    //限制了视频时间如果大于自己限制的时间跳到裁剪的界面
                        Intent intent = new Intent(getmActivity(), EsayVideoEditActivity.class);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("NUM", 60);
                        videoPath = "";
                        startActivityForResult(intent, Constants.CUT_VIDEO_REQUEST_CODE); //裁剪后的视频
                    } else {
                        rv_img.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        setImageThumbnail(iv_video, videoPath);
                    }
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            setPostEnabled();
        }

        // The trimmed file's path replaces videoPath; an empty or missing path leaves videoPath
        // empty and shows the failure toast.
        if (requestCode == Constants.CUT_VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            if(data != null) {
                videoPath = data.getStringExtra("cut_video_path");
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if(!TextUtils.isEmpty(videoPath)) {
                    rv_img.setVisibility(View.GONE);
                    rl_video.setVisibility(View.VISIBLE);
                    setImageThumbnail(iv_video, videoPath);
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            // After any trimming outcome the submit state is recomputed, so the button turns on
            // only when a trimmed path was set and text has been entered.
            setPostEnabled();
        }
    }

}
