/*
 * Shares a web link to WeChat through the static MyApp.mWxApi, or to QQ and Qzone through a
 * Tencent instance the caller passes in. A WeChat message carries a thumbnail made from the
 * launcher icon, and the scene argument picks a chat or Moments. The QQ methods pack their fields
 * into a Bundle and hand the caller's IUiListener to the SDK for the result. Both QQ methods cast
 * context to Activity, so they must be given one.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 分享网页链接到微信（好友/朋友圈）和 QQ（好友/QQ空间）
 */
public class ShareUtils {

    /**
     * 微信分享网页；scene 为 0 分享给好友，1 分享到朋友圈
     */
    public static void wxShareUrl(Context context, String title, String url, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 缩略图用应用图标，缩成 100x100（微信要求小于 32KB）
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (icon != null) {
            // The icon is scaled to 100x100 before encoding, so the thumbnail's size does not
            // depend on the icon's own resolution.
            Bitmap thumb = Bitmap.createScaledBitmap(icon, 100, 100, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument of 100.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string carries the send time in milliseconds and tags this request so
        // the SDK's response can be matched to it.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat, not only 0.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApp.mWxApi.sendReq(req);
    }

    /**
     * QQ 好友分享网页（图文）
     */
    public static void qqShareUrl(Tencent tencent, Context context, String title, String url, String summary, String imageUrl, IUiListener listener) {
        // Keys and values as QQ Connect's QQShare names them (req_type 1 = 图文).
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        // The app name comes from the string resource, so it follows the app's label.
        params.putString("appName", context.getString(R.string.app_name));
        tencent.shareToQQ((Activity) context, params, listener);
    }

    /**
     * QQ 空间分享网页（图文）
     */
    public static void qqzonedata(Tencent tencent, Context context, String title, String url, String summary, String imageUrl, IUiListener listener) {
        // Keys and values as QQ Connect's QzoneShare names them (req_type 1 = 图文, images as a list).
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        // A null imageUrl gives an empty list rather than a list that holds null.
        if (imageUrl != null) {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone((Activity) context, params, listener);
    }
}
