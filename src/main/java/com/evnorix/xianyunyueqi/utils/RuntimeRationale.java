/*
 * Implements AndPermission's Rationale. When the library asks for an explanation, it shows a
 * dialog listing the requested permissions by readable name. The user's choice then resumes or
 * aborts the paused request through the RequestExecutor.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限被拒绝过后再次申请时，先说明需要哪些权限；继续则再次申请，取消则放弃
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText turns raw permission strings such as android.permission.CAMERA into names
        // a user can read, one per line of the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", permissionNames);

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // ends only through a button that calls execute() or cancel().
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
