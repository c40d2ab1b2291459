package com.solbelor.overland_smi.util;

import android.graphics.Bitmap;

import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.app.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat and opens the mini program through the WeChat SDK: each call builds the request
 * and hands it to the WeChat app with IWXAPI.sendReq. The answer comes back to WXEntryActivity.
 */
public class WechatHelper {
    /**
     * 微信好友
     */
    public static final int SHARE_TYPE_SESSION = SendMessageToWX.Req.WXSceneSession;
    /**
     * 朋友圈
     */
    public static final int SHARE_TYPE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    private static WechatHelper instance;
    private final IWXAPI api;

    private WechatHelper() {
        api = WXAPIFactory.createWXAPI(Utils.getContext(), Constants.WX_APPID, true);
        api.registerApp(Constants.WX_APPID);
    }

    public static synchronized WechatHelper getInstance() {
        if (instance == null) {
            instance = new WechatHelper();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void shareImage(String title, String description, Bitmap bitmap, int type) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        msg.description = description;
        msg.thumbData = toJpeg(bitmap, 150);
        send("img", msg, type);
    }

    public void shareWeb(String url, String title, String description, Bitmap bitmap, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = toJpeg(bitmap, 150);
        send("webpage", msg, type);
    }

    /**
     * A mini program card to a chat; path is the page the card opens.
     */
    public void shareMiniProgramWx(String title, String description, Bitmap cover, String path) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // Opened instead on WeChat versions without mini programs.
        miniProgram.webpageUrl = ApiServer.RELEASE_HOST;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = Constants.WX_PROGRAMID;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        msg.thumbData = toJpeg(cover, 500);
        send("miniProgram", msg, SHARE_TYPE_SESSION);
    }

    /**
     * Opens the mini program at path.
     */
    public void jumpAppletWX(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.WX_PROGRAMID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    private void send(String kind, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * The bitmap scaled to the given width and compressed, for the thumbnail of a message.
     */
    private static byte[] toJpeg(Bitmap bitmap, int width) {
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
