/*
 * Stand-in for the WeChat Work SDK (com.tencent.wework.api.IWWAPIEventHandler): receives WeChat
 * Work's answer to a message.
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
