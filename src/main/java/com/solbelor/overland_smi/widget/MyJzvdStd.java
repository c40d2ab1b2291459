package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.CourseManager;

/**
 * The course video player: a JzvdStd that reports how far the user has watched the course
 * (Course_Webapi/sendCourseProgess) whenever playback pauses, plays to the end, or is stopped
 * while playing (leaving the screen releases the player). second is the position in whole
 * seconds, progess the percentage of the video's length, both as strings.
 */
public class MyJzvdStd extends JzvdStd {

    private String course_id;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        sendCourseProgess(getCurrentPositionWhenPlaying());
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        sendCourseProgess(getDuration());
    }

    @Override
    public void reset() {
        // A pause was reported already; only a stop in the middle of playing is reported here.
        if (state == STATE_PLAYING) {
            sendCourseProgess(getCurrentPositionWhenPlaying());
        }
        super.reset();
    }

    /**
     * @param position the watched position in milliseconds
     */
    private void sendCourseProgess(long position) {
        long duration = getDuration();
        long progess = duration > 0 ? Math.min(100, position * 100 / duration) : 0;
        CourseManager.getInstance().sendCourseProgess(course_id, String.valueOf(position / 1000), String.valueOf(progess), new JsonCallback<BaseRespone>() {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
            }
        });
    }
}
