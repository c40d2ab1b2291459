/*
 * Gives the widget list a new AppwidgetRecordLFactory, built with the application context, for
 * each request.
 */
package com.solbelor.overland_smi.activity.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * description: 小组件服务
 */
public class AppwidgetRecordLService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AppwidgetRecordLFactory(getApplicationContext(), intent);
    }
}
