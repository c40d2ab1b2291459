/*
 * Runs microphone recording as a foreground service and pushes the elapsed time once a second to
 * three home-screen widget providers. onCreate starts the recorder first and then schedules the
 * timer. onStartCommand posts the notification and stops the service if the recorder could not be
 * prepared. onDestroy cancels the timer, resets the widgets and stops the recorder, which then
 * posts a MessageEvent. The time shown on the widgets is measured from RecordManager's start time,
 * not from this class's own start field. The file name and path are saved through SPUtils for
 * other code to read.
 */
package com.solbelor.overland_smi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordL;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordM;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordS;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.events.MessageEvent;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RecordingService extends Service {

    /**
     * Used as both the initial delay and the period of the widget timer, in milliseconds.
     */
    private static final int UPDATE_TIME = 1000;//1秒发一次广播
    /**
     * Set on the explicit broadcast that carries the formatted time in the "time" extra.
     */
    private final String ACTION_TIME = "com.overland_smi.appwidget.action.time";
    /**
     * Set on the explicit broadcast sent from onDestroy to each widget class.
     */
    private final String ACTION_RECORD_RESET = "com.overland_smi.appwidget.action.record_reset";

    private String mFileName;
    private String mFilePath;

    private MediaRecorder mRecorder;

    private long mStartingTimeMillis;
    /**
     * Set in stopRecording from mStartingTimeMillis; the widgets use RecordManager's time instead.
     */
    private long mElapsedMillis;

    private String TAG = "RecordingService";
    private Timer mTimer;
    private TimerTask mTimerTask;


    public RecordingService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recording starts before the timer exists, so mRecorder is already set or null by the
        // time onStartCommand checks it.
        startRecording();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                long startTime = RecordManager.getInstance().getRecordTime();
                // While RecordManager reports 0, the tick sends nothing, so the widgets keep their
                // previous text.
                if (startTime == 0) return;
                long endTime = System.currentTimeMillis();
                // For example, a start time of 10000 and a current time of 75000 give 65000 ms,
                // which millis2FitTimeSpan formats before it is sent to all three widget sizes.
                long currentTime = Math.abs(endTime - startTime);
                String time = ConvertUtils.millis2FitTimeSpan(currentTime);
                sendTimeBroadcast(AppwidgetRecordS.class, time);
                sendTimeBroadcast(AppwidgetRecordM.class, time);
                sendTimeBroadcast(AppwidgetRecordL.class, time);
            }
        };
        // The first tick fires one second after creation and then repeats every second on the
        // Timer's own thread.
        mTimer.schedule(mTimerTask, UPDATE_TIME, UPDATE_TIME);
    }


    protected void sendTimeBroadcast(Class<?> AppwidgetClass, String time) {
        Intent intent = new Intent();
        // The explicit ComponentName delivers the intent only to that widget provider class.
        intent.setComponent(new ComponentName(getApplicationContext(), AppwidgetClass));
        intent.setAction(ACTION_TIME);
        intent.putExtra("time", time);
        sendBroadcast(intent);
    }

    protected void sendStopBroadcast(Class<?> AppwidgetClass) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getApplicationContext(), AppwidgetClass));
        intent.setAction(ACTION_RECORD_RESET);
        sendBroadcast(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent nfIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
        Notification.Builder builder = new Notification.Builder(getApplication())
                .setContentTitle("录音服务")
                .setContentText("正在开启录音")
                .setContentIntent(pendingIntent);
        // API 26 and later require a channel; IMPORTANCE_MIN, no lights, no badge and
        // VISIBILITY_SECRET keep the notification as unobtrusive as the platform allows.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "CHANNEL_ONE_ID";
            String CHANNEL_ONE_NAME = "CHANNEL_ONE_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        Notification notification = builder.build();
        // Notification id 1 keeps the service in the foreground while recording.
        startForeground(1, notification);
        // A recorder that failed to prepare is already released: with nothing recording, the
        // service stops, which also resets the widgets.
        if (mRecorder == null) {
            stopSelf();
        }

        // START_STICKY asks the system to recreate the service after it is killed; recreation runs
        // onCreate again, which starts a new file with a new timestamp.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Both objects are created in onCreate, so they are non-null here.
        mTimerTask.cancel();
        mTimer.cancel();
        mTimerTask = null;
        mTimer = null;
        //重置所有widget
        sendStopBroadcast(AppwidgetRecordS.class);
        sendStopBroadcast(AppwidgetRecordM.class);
        sendStopBroadcast(AppwidgetRecordL.class);
        // mRecorder is null when prepare failed, so stopRecording runs only for a recorder that
        // was started.
        if (mRecorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    public void startRecording() {
        // The file is named after the current epoch milliseconds, so each recording gets a
        // distinct file.
        mFileName = System.currentTimeMillis() + ".mp3";
        mFilePath = Constants.SDCARD_RECORD + mFileName;
        File localFile = new File(Constants.SDCARD_RECORD);
        //判断文件目录是否存在
        if (!localFile.exists()) {
            // Creates any missing parent directories so that setOutputFile points into an existing
            // folder.
            localFile.mkdirs();
        }

        // The MediaRecorder setters must run in this order: source, then format, then the output
        // file and encoder, all before prepare.
        mRecorder = new MediaRecorder();
        //设置音频输入来源
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录制音频文件的输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        //设置要使用的音频编码类型
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //单通道录音
        mRecorder.setAudioChannels(1);
        //每次采集音频时的采样率，采样率越高，音质越好。
        mRecorder.setAudioSamplingRate(44100);
        //录音的比特率,比特率越高，传送的数据越大,音质越好
        mRecorder.setAudioEncodingBitRate(192000);

        try {
            // prepare must succeed before start; an IOException skips start and everything below
            // in the try block.
            mRecorder.prepare();
            mRecorder.start();
            // The start time and the saved preferences are written only after start returns.
            mStartingTimeMillis = System.currentTimeMillis();
            // Saves the name and path under the DownTag keys, replacing any earlier recording's
            // values.
            SPUtils.getInstance().put(DownTag.RECORD_NAME.name(), mFileName);
            SPUtils.getInstance().put(DownTag.RECORD_PATH.name(), mFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "prepare() failed");
            // Releasing and nulling the recorder is what onStartCommand and onDestroy check to
            // tell that nothing is recording.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopRecording() {
        try {
            // If stop throws, the EventBus post is skipped, and the recorder is released below.
            mRecorder.stop();
            // Elapsed time is taken right after stop, in milliseconds since start succeeded.
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
            mRecorder.release();
            // Nulling the recorder keeps onDestroy from stopping it a second time.
            mRecorder = null;
            //录制结束后通过EventBus发送消息
            EventBus.getDefault().post(new MessageEvent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }


}
