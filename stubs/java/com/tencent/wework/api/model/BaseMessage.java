/*
 * Stand-in for the WeChat Work SDK (com.tencent.wework.api.model.BaseMessage): a message sent to
 * or answered by WeChat Work.
 */
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
