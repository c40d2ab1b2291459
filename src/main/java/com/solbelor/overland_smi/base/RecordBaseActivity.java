/*
 * Shows a bar pinned to the bottom of the page for recording a customer's store visit, and runs
 * that recording from start to submit or cancel. When no recording is active it shows a start bar;
 * tapping it asks for storage and audio permissions, asks for a customer count, opens the record
 * on the server and starts the voice recording. While a record is active it shows a recording bar
 * with a timer that updates every second; tapping it opens a menu to edit the customer, browse the
 * record, submit or cancel. The recording state lives in the shared RecordManager, so every
 * subclass page shows the matching bar on resume. Submitting or cancelling ends the voice
 * recording, and the next MessageEvent either uploads the audio and submits the record or quits
 * it, then resets the bars.
 */
package com.solbelor.overland_smi.base;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.mine.BrowseRecordActivity;
import com.solbelor.overland_smi.activity.mine.EditCustomerRecordActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.PostRecordItem;
import com.solbelor.overland_smi.bean.RecordStart;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.events.MessageEvent;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ScreenUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.pop.AddCustomerPop;
import com.solbelor.overland_smi.widget.pop.MineSubmitPop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RecordBaseActivity extends BaseActivity {
    /**
     * Created lazily on first show and reused after that; stays null on pages that never opt in.
     */
    protected View recordLayout;
    protected View recordingLayout;
    private TextView tv_time;
    private AddCustomerPop mAddCustomerPop;
    private MineSubmitPop mMineSubmitPop;
    /**
     * Set by the submit menu and read by onImageEvent when the end-of-recording event arrives.
     */
    private boolean isSubmit = false;

    /**
     * 显示开始记录
     */
    protected boolean showRecordLayout() {
        // Hook for subclasses: return true to show the start bar on this page when no record is
        // active.
        return false;
    }

    /**
     * 显示正在记录
     */
    protected boolean showRecordingLayout() {
        // Hook for subclasses: return true to show the running-timer bar on this page while a
        // record is active.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing the bars on every resume keeps the page in step with a record started or
        // ended on another page, and restarts the timer that onPause stopped.
        initRecord();
        // Events are received only between onResume and onPause, so only the page in front reacts
        // to the end-of-recording event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the one-second timer loop while the page is hidden.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 初始化记录和记录中页面
     */
    public void initRecord() {
        // A nonzero start time, set by startRecord, means a visit is being recorded, so the
        // recording bar is shown instead of the start bar.
        if (RecordManager.getInstance().getRecordTime() != 0) {
            if (recordLayout != null)
                recordLayout.setVisibility(View.GONE);
            if (showRecordingLayout()) {
                addRecordingLayout();
            } else {
                if (recordingLayout != null)
                    recordingLayout.setVisibility(View.GONE);
            }
            // Starts the timer loop; the handler reschedules itself every second from here on.
            handler.sendEmptyMessage(0);
        } else {
            if (recordingLayout != null)
                recordingLayout.setVisibility(View.GONE);
            if (showRecordLayout()) {
                addRecordLayout();
            } else {
                if (recordLayout != null)
                    recordLayout.setVisibility(View.GONE);
            }
        }
    }

    private void addRecordLayout() {
        if (recordLayout == null) {
            // The bar goes into the window's android.R.id.content frame, so the bottom gravity in
            // params pins it over the page's own layout.
            ViewGroup contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            recordLayout = LayoutInflater.from(this).inflate(R.layout.layout_record, contentView, false);
            recordLayout.bringToFront();
            // Both the whole bar and its start icon open the same permission check and
            // customer-count popup.
            recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showpop();
                }
            });
            recordLayout.findViewById(R.id.iv_start_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showpop();
                }
            });
            // Added as the last child, so it is drawn above the page content.
            contentView.addView(recordLayout, params);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addRecordingLayout() {
        if (recordingLayout == null) {
            ViewGroup contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            // Inflated without a parent; its size and bottom gravity come only from params passed
            // to addView below.
            recordingLayout = LayoutInflater.from(this).inflate(R.layout.layout_recording, null);
            recordingLayout.bringToFront();
            // Only set here, which is why the timer checks it for null on pages without a
            // recording bar.
            tv_time = recordingLayout.findViewById(R.id.tv_time);
            recordingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubmitPop();
                }
            });
            contentView.addView(recordingLayout, params);
        } else {
            recordingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示开始记录弹窗
     */
    protected void showpop() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only if all three permissions are granted; a single denial
        // shows the toast and nothing else.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            showToast("请您先允许录音和文件存储权限！");
                        } else {
                            // The popup is built once per page and reused; choosing a count calls
                            // onNumber, which starts the record.
                            if (mAddCustomerPop == null) {
                                mAddCustomerPop = new AddCustomerPop(getmActivity()) {
                                    @Override
                                    public void onNumber(int number) {
                                        super.onNumber(number);
                                        customerRecordStart(number);
                                    }
                                };
                            }
                            // Places the popup above the bottom edge and nearly full width: on a
                            // 1080x1920 screen the offset is (int)(1920*0.08)=153 px and the width
                            // (int)(1080*0.93)=1004 px.
                            int heigh = (int) (ScreenUtils.getScreenHeight(getmActivity()) * 0.08f);
                            int width = (int) (ScreenUtils.getScreenWidth(getmActivity()) * 0.93f);
                            mAddCustomerPop.setWidth(width);
                            mAddCustomerPop.showAtLocation(getmActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, heigh);
                        }
                    }
                });
    }

    /**
     * 进店记录开始
     */
    protected void customerRecordStart(int num) {
        MineManager.getInstance().customerRecordStart(num + "", new DialogCallback<BaseRespone<RecordStart>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone<RecordStart>> response) {
                RecordStart recordStart = response.body().data;
                // Nothing starts unless the server returns a record; the old state is cleared
                // before the new record id is stored so no earlier values carry over.
                if (recordStart != null) {
                    RecordManager.getInstance().clear();
                    RecordManager.getInstance().startSendVoice();
                    RecordManager.getInstance().setRecord_id(recordStart.getRecord_id());
                    String record1 = RecordManager.getInstance().getRecord_id();
                    startRecord(num);
                }
            }
        });
    }

    /**
     * Shared by the timer and the submit popup, and overwritten on every tick.
     */
    private long startTime;
    private long endTime;

    /**
     * 显示结束页面
     */
    protected void showSubmitPop() {
        // Built once and reused; the labels set below are applied only on that first build.
        if (mMineSubmitPop == null) {
            mMineSubmitPop = new MineSubmitPop(this) {
                @Override
                public void onClickType(int i) {
                    // isSubmit tells onImageEvent whether the MessageEvent that follows should
                    // upload and submit (SUBMIT) or quit the record (CANCEL).
                    switch (i) {
                        case MineSubmitPop.FINISHCUSTOMER:
                            finishCustomer();
                            break;
                        case MineSubmitPop.SEERECORD:
                            BrowseRecordActivity.newIntent(getmActivity(), RecordManager.getInstance().getRecord_id());
                            break;
                        case MineSubmitPop.SUBMIT:
                            // A record cannot be submitted without a customer, so the user is sent
                            // to fill in the customer details first.
                            if (RecordManager.getInstance().getCustomerBean() == null) {
                                finishCustomer();
                            } else {
                                isSubmit = true;
                                RecordManager.getInstance().endSendVoice();
                            }
                            break;
                        case MineSubmitPop.CANCEL:
                            isSubmit = false;
                            RecordManager.getInstance().endSendVoice();
                            mMineSubmitPop.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            mMineSubmitPop.setData("", "完善客户资料", "查看浏览记录", "结束并提交", "取消记录");
        }
        mMineSubmitPop.showCenter(getWindow().getDecorView());
        // Fills in the elapsed time right away so the popup does not wait for the next tick.
        if (mMineSubmitPop != null && mMineSubmitPop.getTvTime() != null) {
            startTime = RecordManager.getInstance().getRecordTime();
            endTime = System.currentTimeMillis();
            long year = Math.abs(endTime - startTime);
            mMineSubmitPop.getTvTime().setText(ConvertUtils.millis2FitTimeSpan(year));
        }
    }

    /**
     * Each tick works out the elapsed time from the stored start time: started at 10:00:00.000 and
     * ticked at 10:01:05.000 gives 65000 ms. Math.abs keeps the value positive even if the device
     * clock is set back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
                startTime = RecordManager.getInstance().getRecordTime();
                endTime = System.currentTimeMillis();
                long year = Math.abs(endTime - startTime);
                String time = ConvertUtils.millis2FitTimeSpan(year);
                if (tv_time != null)
                    tv_time.setText(time);
                if (mMineSubmitPop != null && mMineSubmitPop.getTvTime() != null)
                    mMineSubmitPop.getTvTime().setText(time);
                // Removing pending messages first leaves a single scheduled tick, even though
                // initRecord and startRecord each post their own message 0.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public void startRecord(int num) {
        // Without a network the record is not started, and the voice recording is ended with
        // isSubmit false, so any following end event takes the quit path.
        if (!SystemUtil.isNetworkConnected(this)) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            isSubmit = false;
            RecordManager.getInstance().endSendVoice();
        } else {
            // Storing the start time marks the record as active for initRecord on every page.
            RecordManager.getInstance().setRecordTime(System.currentTimeMillis());
            RecordManager.getInstance().setNum(num);
            handler.sendEmptyMessage(0);
            if (recordLayout != null)
                recordLayout.setVisibility(View.GONE);
            if (showRecordingLayout()) {
                addRecordingLayout();
            } else {
                if (recordingLayout != null)
                    recordingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 客户进店参观取消 结束记录
     */
    private void customerRecordQuit() {
        // Without a network only the toast appears and the bars are not reset.
        if (!SystemUtil.isNetworkConnected(this)) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
        } else {
            String record_id = RecordManager.getInstance().getRecord_id();
            MineManager.getInstance().customerRecordQuit(record_id, new DialogCallback<BaseRespone>(this) {
                @Override
                public void onSuccess(Response response) {
                    showToast("进店记录取消成功");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    reStart();
                }
            });
        }
    }

    /**
     * 客户记录提交
     */
    private void customerRecordEnd(String audio_path) {
        RecordManager recordManager = RecordManager.getInstance();
        // Same customer check as the SUBMIT menu choice, repeated here because the upload finishes
        // asynchronously.
        if (recordManager.getCustomerBean() == null) {
            finishCustomer();
            return;
        }
        String record_id = recordManager.getRecord_id();
        String customer_id = recordManager.getCustomerBean().getId();
        String is_new_customer = recordManager.getIs_new_customer();
        String record_remark = recordManager.getRecord_remark();
        List<PostRecordItem> valueItem = recordManager.getValueList();
        // The reset runs only on success; on failure the record stays active and can be submitted
        // again from the popup.
        MineManager.getInstance().customerRecordEnd(record_id, customer_id, is_new_customer, record_remark, audio_path, valueItem, new DialogCallback<BaseRespone<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("进店记录提交成功");
                reStart();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(MessageEvent event) {
        if (isSubmit) {
            upAudio();
        } else {
            customerRecordQuit();
        }
    }

    /**
     * 上传音频
     */
    private void upAudio() {
        // The voice recording's file name and path are read from preferences under the DownTag
        // keys.
        final String name = SPUtils.getInstance().getString(DownTag.RECORD_NAME.name());
        final String path = SPUtils.getInstance().getString(DownTag.RECORD_PATH.name());
        final File file1 = new File(path);
        // If the file is missing, only the toast is shown; the record stays active.
        if (!file1.exists()) {
            ToastUtil.showToastSHORTSync("录音失败，请重新开始");
        } else {
            // The upload blocks, so it runs on the io scheduler and its result is handled on the
            // main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String s = OOSManager.getInstance().upFileOfPath(getmActivity(), name, path, "record_bgm");
                    emitter.onNext(s);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // An empty upload result counts as failure; otherwise the returned string is
                    // sent as the record's audio path.
                    if (TextUtils.isEmpty(s)) {
                        showToast("录音上传失败，请重新开始");
                    } else {
                        customerRecordEnd(s);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    showToast("录音上传失败，请重新开始");
                }
            });
        }
    }

    /**
     * Returns the page to the idle state: closes the popup, stops the timer, swaps the recording
     * bar back to the start bar and clears the shared recording state.
     */
    private void reStart() {
        if (mMineSubmitPop != null) {
            mMineSubmitPop.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        if (recordingLayout != null)
            recordingLayout.setVisibility(View.GONE);
        if (showRecordLayout()) {
            addRecordLayout();
        }
        RecordManager.getInstance().clear();
    }

    /**
     * 完善客户资料
     */
    private void finishCustomer() {
        // EditCustomerRecordActivity must read these same extra keys, including "record_d", to
        // pick up the active record.
        Intent intent = new Intent(this, EditCustomerRecordActivity.class);
        intent.putExtra("record_d", RecordManager.getInstance().getRecord_id());
        intent.putExtra("customer", RecordManager.getInstance().getCustomerBean());
        intent.putExtra("customer_record", RecordManager.getInstance().getCustomerRecordBean());
        startActivity(intent);
    }
}
