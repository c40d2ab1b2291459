/*
 * Builds and publishes a witness post made of text, local pictures or one local video, and topics.
 * The four newIntent variants put event, topic, poster or command-result extras, which initData
 * turns into fields, list entries and the event card. Pictures live in mImagePaths and are shown
 * through imgList, which upList rebuilds; choosing a video hides the grid and sets videoPath, so
 * the two never go out together. post uploads the media on an io thread and collects the keys,
 * then on the main thread checks them and calls addWitness, which sets RESULT_OK and closes on
 * success.
 */
package com.solbelor.overland_smi.activity.witness;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.adapter.PostImageAdapter;
import com.solbelor.overland_smi.adapter.TopicAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.TopicBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.video_editor.ui.EsayVideoEditActivity;
import com.solbelor.video_editor.utils.ExtractVideoInfoUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @Description 发布见证: text, up to 9 pictures or one video (shot, at most 60 s, or picked; a longer
 * one is trimmed first), and topics (picked or created in SearchTopicActivity). From an event the
 * post also carries the event (and its topic, which cannot be removed); from a command result it
 * carries the result (score_level_user_id), shown as a card with the result's cover and text.
 * Publishing uploads the media to object storage (folder "witness"; a video with its first-frame
 * cover as preview), then sends addWitness and returns RESULT_OK.
 */
public class SendPostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the topic search screen; onActivityResult reads its topic_id, search and
     * is_push extras.
     */
    private static final int CODE_TOPIC = 4116;
    /** Longest video in seconds; a longer picked one goes through the trimming screen. */
    private static final int MAX_VIDEO = 60;

    private EditText et_content;
    private RecyclerView rv_img;
    private View rl_video;
    private ImageView iv_video;
    private RecyclerView rv_topic;
    private LinearLayout ll_event;
    private RxPermissions mRxPermissions;

    /**
     * imgList is what the grid shows: each picture path, then the add tile as an Integer resource
     * id while there are fewer than 9. onItemChildClick tells the two apart by type.
     */
    private PostImageAdapter imageAdapter;
    private TopicAdapter topicAdapter = new TopicAdapter();
    private List<Object> imgList = new ArrayList<>();
    /**
     * Local paths of the chosen pictures, in order. The picker and ShowImageActivity receive this
     * list, and its indexes match imgList's because the tile comes last.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Shared with topicAdapter and sent as JSON in addWitness; entries are removed and added in
     * place and the adapter is then notified.
     */
    private List<TopicBean> topics = new ArrayList<>();

    /**
     * Both stay empty unless the intent carries them, and are sent as they are.
     */
    private String event_id = "";
    private String score_level_user_id = "";
    private String videoPath = "";   // 本地视频路径
    /**
     * Set before the camera starts and saved across recreation, so the result handler can find the
     * file.
     */
    private String shootPath;        // 拍摄视频的保存路径
    /**
     * These three are filled by post's upload step and reset at its start, so a retry does not
     * append to the keys of a failed attempt.
     */
    private String img_list = "";    // 上传后的图片 key，逗号分隔
    private String video_url = "";   // 上传后的视频 key
    private String preview = "";     // 上传后的视频封面 key

    /**
     * A plain post from the witness feed.
     */
    public static void newIntent(Activity activity, int requestCode) {
        // No extras: no event, no topic and no preset content, and the result tells the caller
        // that a post went out.
        Intent intent = new Intent(activity, SendPostActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A post that joins an event's topic (the topic stays on the post).
     */
    public static void newIntent(Activity activity, String event_id, String topic_id, String topic, int requestCode) {
        // topic_id becomes the first topic, with is_push 1; no event card is shown because no
        // event_name is passed.
        Intent intent = new Intent(activity, SendPostActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic", topic);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A post of an event poster; posterPath is the local picture, added as the first image.
     */
    public static void newIntent(Context context, String event_id, String event_name, String posterPath) {
        // Started without a result, so the caller is not told about publishing; with a picture
        // already present, the video choice is never offered.
        Intent intent = new Intent(context, SendPostActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_name", event_name);
        intent.putExtra("posterPath", posterPath);
        context.startActivity(intent);
    }

    /**
     * A post of a command result of an event: title is its text (put into the post's text) and
     * coverPath the key of its cover.
     */
    public static void newIntent(Context context, String score_level_user_id, String event_id, String event_name, String title, String coverPath) {
        // Also started without a result; event_name shows the event card and coverPath adds its
        // image.
        Intent intent = new Intent(context, SendPostActivity.class);
        intent.putExtra("score_level_user_id", score_level_user_id);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_name", event_name);
        intent.putExtra("title", title);
        intent.putExtra("coverPath", coverPath);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run long enough for this activity to be destroyed; without saving,
        // the shot's path would be lost and setVideo would get null.
        outState.putString("shootPath", shootPath);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_send_post;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState != null) {
            shootPath = savedInstanceState.getString("shootPath");
        }
        // Lets the camera app write to the file:// output uri of a shot video.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ((TextView) findViewById(R.id.iv_bar_title)).setText("发布见证");
        et_content = findViewById(R.id.et_content);
        rv_img = findViewById(R.id.rv_img);
        rl_video = findViewById(R.id.rl_video);
        iv_video = findViewById(R.id.iv_video);
        rv_topic = findViewById(R.id.rv_topic);
        ll_event = findViewById(R.id.ll_event);

        imageAdapter = new PostImageAdapter(this);
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.setAdapter(imageAdapter);
        // upList refills this same list in place and notifies, so the field is never reassigned.
        imageAdapter.setNewData(imgList);
        rv_topic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_topic.setAdapter(topicAdapter);
        topicAdapter.setNewData(topics);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        findViewById(R.id.tv_post).setOnClickListener(this);
        findViewById(R.id.tv_add_topic).setOnClickListener(this);
        findViewById(R.id.iv_delete_video).setOnClickListener(this);
        iv_video.setOnClickListener(this);
        // Positions index imgList, and since pictures come first they also index mImagePaths. With
        // two pictures the list is [p0, p1, tile], and a tap on position 2 finds an Integer and
        // opens a picker.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cover:
                        if (adapter.getItem(position) instanceof Integer) {
                            // With no picture yet a video may be chosen instead.
                            if (mImagePaths.isEmpty()) {
                                addImgOrVideo();
                            } else {
                                addPicture();
                            }
                        } else {
                            // The viewer opens at the tapped picture, and its counter follows
                            // mImagePaths' order.
                            ShowImageActivity.newIntent(getmActivity(), mImagePaths, position);
                        }
                        break;
                    case R.id.iv_delete:
                        // Removing from mImagePaths and rebuilding keeps the grid in step;
                        // removing one of nine pictures brings the add tile back.
                        mImagePaths.remove(position);
                        upList();
                        break;
                }
            }
        });
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped topic is dropped from the shared list that the adapter shows.
                topics.remove(position);
                topicAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mRxPermissions = new RxPermissions(this);
        Intent intent = getIntent();
        // hasExtra keeps the empty-string defaults when an extra is absent, where getStringExtra
        // would give null.
        if (intent.hasExtra("event_id")) {
            event_id = intent.getStringExtra("event_id");
        }
        if (intent.hasExtra("score_level_user_id")) {
            score_level_user_id = intent.getStringExtra("score_level_user_id");
        }
        String topic_id = intent.getStringExtra("topic_id");
        if (!TextUtils.isEmpty(topic_id)) {
            // An event's own topic goes first, with is_push 1.
            topics.add(topicBean(topic_id, intent.getStringExtra("topic"), "1"));
            topicAdapter.notifyDataSetChanged();
        }
        String posterPath = intent.getStringExtra("posterPath");
        if (!TextUtils.isEmpty(posterPath)) {
            mImagePaths.add(posterPath);
        }
        // Only the poster and command-result variants pass event_name, so only they show the card.
        String event_name = intent.getStringExtra("event_name");
        if (!TextUtils.isEmpty(event_name)) {
            ll_event.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_event)).setText("参与活动：" + event_name);
            String coverPath = intent.getStringExtra("coverPath");
            if (!TextUtils.isEmpty(coverPath)) {
                ImageView iv_event = findViewById(R.id.iv_event);
                iv_event.setVisibility(View.VISIBLE);
                // coverPath is a storage key, turned into an image url by createImgURL with IMG_T.
                GlideUtil.displayImg(this, ApiManager.createImgURL(coverPath, ApiManager.IMG_T), iv_event);
            }
        }
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            et_content.setText(title);
            // Puts the cursor after the prefilled text so typing continues it.
            et_content.setSelection(title.length());
        }
        // Builds the first grid: the poster and the add tile, or the tile alone.
        upList();
    }

    /**
     * TopicBean has no setters for id and is_push, so it is made from its JSON form.
     */
    private static TopicBean topicBean(String id, String title, String is_push) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("is_push", is_push);
        // A Gson round trip through the map fills TopicBean's fields from these three keys.
        return ConvertGson.fromJson(ConvertGson.toJson(map), TopicBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post:
                post();
                break;
            case R.id.tv_add_topic:
                // true: a topic not found may be created there
                SearchTopicActivity.newInstance(this, true, CODE_TOPIC);
                break;
            case R.id.iv_video:
                // Plays the chosen local video full screen.
                VideoDetailActivity.newIntent(getmActivity(), videoPath);
                break;
            case R.id.iv_delete_video:
                // Back to pictures: mImagePaths is still empty, since a video can only be chosen
                // while it is, so the grid shows the add tile alone.
                videoPath = "";
                rl_video.setVisibility(View.GONE);
                rv_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void upList() {
        // Rebuilt from scratch each time: 3 pictures give 4 items with the tile, while 9 give 9
        // items and no tile, so no more can be added.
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
        hiddenKeyboard();
        // Passing mImagePaths starts the picker from the current pictures, with 9 as the limit for
        // the whole set.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(9)
                .setSingleType(true)
                .setImagePaths(mImagePaths)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * 选择本地视频
     */
    private void addVideo() {
        // One video and no camera tile; the choice comes back under SHOW_LOCAL_VIDEO_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择视频")
                .showCamera(false)
                .showImage(false)
                .showVideo(true)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE);
    }

    /**
     * Both dialogs are built on first use and kept for later calls.
     */
    private CommonDialogBuilder addImgOrVideoDialog;
    private CommonDialogBuilder addVideoDialog;

    /**
     * 选择添加图片还是视频
     */
    private void addImgOrVideo() {
        // The first call goes through createDialog and wires the two choices; later calls reuse
        // the stored dialog with showDialog.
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
                    addVideoDialog();
                }
            });
        } else {
            addImgOrVideoDialog.showDialog();
        }
    }

    /**
     * 拍摄视频或选择本地视频
     */
    private void addVideoDialog() {
        if (addVideoDialog == null) {
            addVideoDialog = new CommonDialogBuilder();
            addVideoDialog.createDialog(this, R.layout.dialog_add_video, 0, 0, Gravity.CENTER);
            addVideoDialog.setOnClick(R.id.tv_shooting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    // Shooting needs storage, microphone and camera; RxPermissions emits true only
                    // when all three are granted.
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                requestShooting();
                            } else {
                                showToast("请您先允许相机、录音和文件存储权限！");
                            }
                        }
                    });
                }
            });
            addVideoDialog.setOnClick(R.id.tv_local, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    addVideo();
                }
            });
        } else {
            addVideoDialog.showDialog();
        }
    }

    /**
     * 跳转系统拍摄视频界面, at most MAX_VIDEO seconds
     */
    private void requestShooting() {
        // The shot is written to external storage, so that storage must be mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast("当前sd卡不可用！");
            return;
        }
        // The time plus a random UUID keeps each shot's file name unique.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + UUID.randomUUID().toString() + ".mp4");
        // Stored before the camera starts, because the result handler reads shootPath rather than
        // the returned data.
        shootPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The duration limit is given in seconds, so the camera stops at MAX_VIDEO.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO);
        startActivityForResult(intent, Constants.SHOOTING_VIDEO_REQUEST_CODE);
    }

    /**
     * Shows the video (instead of the pictures) with its first frame as thumbnail.
     */
    private void setVideo(String path) {
        // A non-empty videoPath is what post and onClick treat as video mode.
        videoPath = path;
        rv_img.setVisibility(View.GONE);
        rl_video.setVisibility(View.VISIBLE);
        // The result is null when no frame can be read, and the error image is shown instead; the
        // image on screen later becomes the uploaded cover.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            iv_video.setImageResource(R.mipmap.icon_image_error);
        } else {
            // Cropped to 177 by 100 dp in pixels, and the full frame is recycled through
            // OPTIONS_RECYCLE_INPUT.
            iv_video.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, ConvertUtils.convertDIP2PX(this, 177),
                    ConvertUtils.convertDIP2PX(this, 100), ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
        }
    }

    /**
     * 上传图片或视频，成功后发布
     */
    private void post() {
        final String content = et_content.getText().toString().trim();
        // A post needs at least text, a picture or a video; text alone is enough.
        if (TextUtils.isEmpty(content) && mImagePaths.isEmpty() && TextUtils.isEmpty(videoPath)) {
            showToast("请输入内容");
            return;
        }
        hiddenKeyboard();
        showLoadDialog("正在发布...");
        // the cover is taken from the thumbnail on screen, so it is read here on the main thread
        final byte[] cover = TextUtils.isEmpty(videoPath) ? null : BitmapUtil.view2byte(iv_video);
        // Uploads run on an io thread and the checks on the main thread. An exception thrown
        // anywhere in the upload goes to the error consumer, which shows a generic failure
        // message.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                img_list = "";
                video_url = "";
                preview = "";
                // Video mode uploads no pictures, since mImagePaths is empty whenever a video is
                // set.
                if (!TextUtils.isEmpty(videoPath)) {
                    String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    // The cover goes up first as png bytes, then the video with its own file
                    // extension, both into the witness folder.
                    preview = OOSManager.getInstance().upFileOfByte(getmActivity(), img_name, cover, "witness");
                    String video_name = System.currentTimeMillis() + UUID.randomUUID().toString() + videoPath.substring(videoPath.lastIndexOf("."));
                    video_url = OOSManager.getInstance().upFileOfPath(getmActivity(), video_name, videoPath, "witness");
                } else {
                    // Each picture is compressed with compress2Byte and uploaded on its own; a
                    // null result or an empty key skips that picture and the loop goes on.
                    for (String path : mImagePaths) {
                        String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + path.substring(path.lastIndexOf("."));
                        byte[] imgByte = BitmapUtil.compress2Byte(path, 500);
                        if (imgByte != null) {
                            String key = OOSManager.getInstance().upFileOfByte(getmActivity(), img_name, imgByte, "witness");
                            if (!TextUtils.isEmpty(key)) {
                                // Commas go only between keys: after uploads k1 and k2 the text is
                                // k1,k2.
                                if (!TextUtils.isEmpty(img_list)) {
                                    img_list += ",";
                                }
                                img_list += key;
                            }
                        }
                    }
                }
                // The trimmed text goes through to the main thread, which needs it for addWitness.
                emitter.onNext(content);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String content) throws Exception {
                hideLoadDialog();
                // A video with no key, or fewer picture keys than pictures, stops publishing.
                if (!TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(video_url)) {
                    showToast("视频上传失败，请重新上传");
                } else if (!mImagePaths.isEmpty() && (TextUtils.isEmpty(img_list) || img_list.split(",").length < mImagePaths.size())) {
                    showToast("图片上传失败，请重新上传");
                } else {
                    addWitness(content);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                showToast("上传失败，请重新上传");
            }
        });
    }

    private void addWitness(String content) {
        // topics goes as a JSON array of TopicBean, and img_list, or video_url with preview,
        // carries the keys from post.
        WitnessManager.getInstance().addWitness(content, "", ConvertGson.toJson(topics), img_list, video_url, preview,
                score_level_user_id, event_id, new DialogCallback<BaseRespone>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone> response) {
                        showToast("发布成功");
                        // Only the variants started for a result pass RESULT_OK on to their
                        // caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or screen returns here and leaves the post unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_TOPIC:
                // A topic already on the post, matched by id, is not added twice.
                String topic_id = data.getStringExtra("topic_id");
                for (TopicBean bean : topics) {
                    if (bean.getId().equals(topic_id)) {
                        return;
                    }
                }
                // The topic's title comes back in the search extra.
                topics.add(topicBean(topic_id, data.getStringExtra("search"), data.getStringExtra("is_push")));
                topicAdapter.notifyDataSetChanged();
                break;
            case Constants.IMAGE_CHOOSER_REQUEST_CODE:
                // The picker started from the current pictures, so its result replaces them.
                mImagePaths = data.getStringArrayListExtra("selectItems");
                // upList rebuilds the grid from the new list, while imgList stays the same object.
                upList();
                break;
            case Constants.SHOOTING_VIDEO_REQUEST_CODE:
                // shootPath comes from requestShooting or, after recreation, from the saved state.
                setVideo(shootPath);
                break;
            case Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE:
                String path = data.getStringArrayListExtra("selectItems").get(0);
                // A picked video longer than MAX_VIDEO goes to the trimming screen with NUM set to
                // 60, and the cut file comes back under CUT_VIDEO_REQUEST_CODE; a video within the
                // limit is used directly.
                if (new ExtractVideoInfoUtil(path).getVideoLength() > MAX_VIDEO) {
                    Intent intent = new Intent(getmActivity(), EsayVideoEditActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("NUM", MAX_VIDEO);
                    startActivityForResult(intent, Constants.CUT_VIDEO_REQUEST_CODE);
                } else {
                    setVideo(path);
                }
                break;
            case Constants.CUT_VIDEO_REQUEST_CODE:
                // The trimmed file's path, not the original's, becomes the post's video.
                setVideo(data.getStringExtra("cut_video_path"));
                break;
        }
    }
}
