/*
 * Runs the medium recording widget the same way as the large one, but without a list. onReceive
 * either changes the static count, recording flag and duration, or opens MainActivity and posts an
 * AppwidgetEvent on EventBus 300 ms later. It then redraws every instance through onUpdate and
 * updateAppWidget. Button taps come back to this class as broadcasts built by getPendingIntent.
 */
package com.solbelor.overland_smi.activity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.bean.AppwidgetEvent;

import org.greenrobot.eventbus.EventBus;

public class AppwidgetRecordM extends AppWidgetProvider {

    /**
     * These fields are static because each broadcast gets a new provider object. They last only
     * while the process lives and are separate from the L and S widgets' fields.
     */
    private static int num = 1;//件数
    private static boolean isRecording = false;//是否录音中
    private static String time = "";//录音时长

    //件数减少
    private final String ACTION_SUB = "com.overland_smi.appwidget.action.subtract";
    //件数增加
    private final String ACTION_ADD = "com.overland_smi.appwidget.action.add";
    //重新录制
    private final String ACTION_RECORD = "com.overland_smi.appwidget.action.record";
    //新增产品
    private final String ACTION_PRODUCT = "com.overland_smi.appwidget.action.product";
    //新增案件
    private final String ACTION_CASE = "com.overland_smi.appwidget.action.case";
    //新增见证
    private final String ACTION_WITNESS = "com.overland_smi.appwidget.action.witness";
    //单领查询
    private final String ACTION_SMI = "com.overland_smi.appwidget.action.smi";
    //录音时长
    private final String ACTION_TIME = "com.overland_smi.appwidget.action.time";
    //重置录音
    private final String ACTION_RECORD_RESET = "com.overland_smi.appwidget.action.record_reset";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts first; custom actions are matched
        // afterwards.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Unlisted actions change nothing but still lead to the redraw below.
        switch (action) {
            case ACTION_SUB:
                // The count stays at least 1: subtract at 1 keeps 1, at 4 gives 3. Add has no
                // limit.
                if (num > 1)
                    num--;
                break;
            case ACTION_ADD:
                num++;
                break;
            case ACTION_RECORD:
                //重新录制
                startActivity(context, new AppwidgetEvent("action_record", num));
                break;
            case ACTION_SMI:
                startActivity(context, new AppwidgetEvent("action_smi"));
                break;
            case ACTION_PRODUCT:
                startActivity(context, new AppwidgetEvent("action_product"));
                break;
            case ACTION_CASE:
                startActivity(context, new AppwidgetEvent("action_case"));
                break;
            case ACTION_WITNESS:
                startActivity(context, new AppwidgetEvent("action_witness"));
                break;
            case ACTION_TIME:
                // Sets the recording panel and takes the duration text from the broadcast's time
                // extra.
                isRecording = true;
                time = intent.getStringExtra("time");
                break;
            case ACTION_RECORD_RESET:
                // Back to count 1, empty duration and the idle panel.
                num = 1;
                time = "";
                isRecording = false;
                break;
        }
        // Every broadcast, standard or custom, ends by redrawing all instances of this provider.
        onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // Restored widgets are redrawn under their new ids.
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        //更新小组件
        onUpdate(context, AppWidgetManager.getInstance(context), newWidgetIds);
    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_widget_record_m);
        //更新件数
        remoteView.setTextViewText(R.id.tv_num, String.valueOf(num));
        //更新时长
        remoteView.setTextViewText(R.id.tv_time, time);
        // Only one panel is visible at a time: the record controls when idle, or the recording
        // panel while recording.
        if (isRecording) {//是否录音中
            remoteView.setViewVisibility(R.id.ll_record, View.GONE);
            remoteView.setViewVisibility(R.id.ll_recording, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.ll_record, View.VISIBLE);
            remoteView.setViewVisibility(R.id.ll_recording, View.GONE);
        }
        //设置点击事件
        remoteView.setOnClickPendingIntent(R.id.btn_sub, getPendingIntent(context, ACTION_SUB));
        remoteView.setOnClickPendingIntent(R.id.btn_add, getPendingIntent(context, ACTION_ADD));
        remoteView.setOnClickPendingIntent(R.id.btn_rerecord, getPendingIntent(context, ACTION_RECORD));
        remoteView.setOnClickPendingIntent(R.id.btn_smi, getPendingIntent(context, ACTION_SMI));
        remoteView.setOnClickPendingIntent(R.id.btn_product, getPendingIntent(context, ACTION_PRODUCT));
        remoteView.setOnClickPendingIntent(R.id.btn_case, getPendingIntent(context, ACTION_CASE));
        remoteView.setOnClickPendingIntent(R.id.btn_witness, getPendingIntent(context, ACTION_WITNESS));
        // The recording panel only opens MainActivity; no event is posted.
        remoteView.setOnClickPendingIntent(R.id.ll_recording, getOpenPendingIntent(context));
        //更新小组件
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    /**
     * 获取发送给小组件的广播PendingIntent
     */
    private PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, getClass());
        // Request code 0 is shared, and extras do not make PendingIntents distinct, so the action
        // string is what keeps each button's broadcast separate.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    private PendingIntent getOpenPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        return pi;
    }

    private void startActivity(Context context, AppwidgetEvent event) {
        //启动Activity
        Intent in = new Intent(context, MainActivity.class);
        // Starting from a receiver context requires the new-task flag.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);

        //发送EventBus
        Message message = new Message();
        message.obj = event;
        // The event is posted 300 ms after the launch request. A plain post reaches only
        // subscribers registered at that moment.
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * 发送EventBus
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AppwidgetEvent event = (AppwidgetEvent) msg.obj;
            EventBus.getDefault().post(event);
        }
    };
}
