/*
 * Stand-in for the WeChat Work SDK (com.tencent.wework.api.WWAPIFactory): a plain sign-in host.
 * WeChat Work counts as installed, and an auth request sent with a registered schema is answered
 * on the main thread as a successful sign-in (errCode 0) with a fresh code "wwcode-N" (N counts
 * up from 1).
 */
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class WWAPIFactory {

    private static final AtomicInteger CODES = new AtomicInteger();

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return true;
            }

            @Override
            public void unregisterApp() {
                schema = null;
            }

            @Override
            public boolean isWWAppInstalled() {
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
                if (schema == null || !(message instanceof WWAuthMessage.Req)) {
                    return false;
                }
                final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = 0;
                resp.code = "wwcode-" + CODES.incrementAndGet();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
