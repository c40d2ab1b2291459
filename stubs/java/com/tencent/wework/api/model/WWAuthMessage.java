/*
 * Stand-in for the WeChat Work SDK (com.tencent.wework.api.model.WWAuthMessage): the sign-in
 * request (schema, corp appId, agentId, state) and its answer (errCode 0 = signed in, with the
 * auth code; -1 cancelled; 1 failed).
 */
package com.tencent.wework.api.model;

public class WWAuthMessage {

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
    }
}
