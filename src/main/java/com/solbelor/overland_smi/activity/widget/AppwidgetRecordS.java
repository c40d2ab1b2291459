/*
 * Runs the small recording widget, which has only the count buttons, a rerecord button and the
 * recording panel. onReceive changes the static count and recording flag, or launches MainActivity
 * and posts an action_record event with the count. It then redraws every instance. Unlike the
 * larger widgets, it keeps no duration text.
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

public class AppwidgetRecordS extends AppWidgetProvider {

    /**
     * These fields are static because each broadcast gets a new provider object. They are not
     * shared with the L and M widgets.
     */
    private static int num = 1;//件数
    private static boolean isRecording = false;//是否录音中

    //件数减少
    private final String ACTION_SUB = "com.overland_smi.appwidget.action.subtract";
    //件数增加
    private final String ACTION_ADD = "com.overland_smi.appwidget.action.add";
    //重新录制
    private final String ACTION_RECORD = "com.overland_smi.appwidget.action.record";
    //录音时长
    private final String ACTION_TIME = "com.overland_smi.appwidget.action.time";
    //重置录音
    private final String ACTION_RECORD_RESET = "com.overland_smi.appwidget.action.record_reset";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are sent to their callbacks here before the custom cases are
        // checked.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        switch (action) {
            case ACTION_SUB:
                // The count has a floor of 1: subtract at 1 leaves 1, at 5 gives 4.
                if (num > 1)
                    num--;
                break;
            case ACTION_ADD:
                num++;
                break;
            case ACTION_RECORD://重新录制
                // The event carries the count, so a counter of 3 sends action_record with 3.
                startActivity(context, new AppwidgetEvent("action_record", num));
                break;
            case ACTION_RECORD_RESET:
                // Reset sets count 1 and the idle panel.
                num = 1;
                isRecording = false;
                break;
            case ACTION_TIME:
                // Only the flag changes here; the time extra is not read, because this layout
                // shows no duration.
                isRecording = true;
                break;
        }
        // Each broadcast ends by redrawing every instance of this provider.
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
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_widget_record_s);
        //更新件数
        remoteView.setTextViewText(R.id.tv_num, String.valueOf(num));
        // Only one panel shows at a time, chosen by the recording flag.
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
        // The recording panel opens MainActivity without sending an event.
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
        // All broadcasts share request code 0, so the different actions are what keep the three
        // buttons' PendingIntents apart.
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
        // A receiver context needs the new-task flag to start an activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);

        //发送EventBus
        Message message = new Message();
        message.obj = event;
        // Posted 300 ms after the launch request. Subscribers not yet registered at that moment
        // miss a plain post.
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
