/*
 * Opens a Taobao or JD shop in the matching app when one can handle the link, and otherwise in a
 * web page built from the same shop. Each entry point builds an app intent, tests it with canOpen,
 * swaps in a web intent if it fails, and hands the result to open. open checks the intent again
 * and shows a toast when nothing can open even the web address.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电商店铺跳转：装了淘宝/京东 App 时打开 App，否则用浏览器打开店铺网页
 */
public class DianShangUtil {

    /**
     * url is a Taobao link such as "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123".
     */
    public static void toTBshop(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Tests the app link first; the web address is only a fallback.
        if (!canOpen(context, intent)) {
            // 没有淘宝 App：同一地址换成 https 在浏览器打开
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^taobao://", "https://")));
        }
        open(context, intent, "未安装淘宝");
    }

    public static void toJDshop(Context context, String shopId) {
        // The JSON for JD is built by concatenation with shopId inserted as it is; Uri.encode then
        // escapes the whole JSON for the query.
        String params = "{\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"" + shopId + "\"}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("openapp.jdmobile://virtual?params=" + Uri.encode(params)));
        if (!canOpen(context, intent)) {
            // 没有京东 App：打开京东店铺网页
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.m.jd.com/?shopId=" + shopId));
        }
        open(context, intent, "未安装京东");
    }

    private static boolean canOpen(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity accepts the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private static void open(Context context, Intent intent, String failText) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checked again after the fallback; if not even a browser accepts it, the toast replaces
        // the launch.
        if (canOpen(context, intent)) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, failText);
        }
    }
}
