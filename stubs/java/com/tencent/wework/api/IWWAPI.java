/*
 * Stand-in for the WeChat Work SDK (com.tencent.wework.api.IWWAPI): the app's link to WeChat Work.
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {

    boolean registerApp(String schema);

    void unregisterApp();

    boolean isWWAppInstalled();

    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
