/*
 * Shows an update dialog, downloads the new APK and hands it to the system installer. Constructing
 * the object shows the dialog at once. Its update button asks for storage permissions and, once
 * they are granted, closes the dialog and calls downLoadApk, which streams the file on a
 * background thread under a progress dialog. The static file field carries the downloaded APK from
 * getFileFromServer to installApk, so installApk needs a finished download first. installProcess
 * and startInstallPermissionSettingActivity handle the Android 8.0 approval for installing unknown
 * apps.
 */
package com.evnorix.xianyunyueqi.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ui.dialog.UpdateDialog;
import com.evnorix.xianyunyueqi.ui.dialog.UpdateProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述：应用更新
 */
public class UpdateAppUtils {
    private Activity mContext;
    private UpdateDialog updateDialog;
    private UpdateProgressDialog mDialog;
    private String S_link;//下载地址
    private int s_verson_no;//版本号
    private String s_verson_name;//版本名称
    String title;
    String content;
    /**
     * When must and type are both 1, the close button quits the app.
     */
    private int must;
    /**
     * The seven-argument constructor leaves this at 0, so with that constructor the close button
     * never quits the app.
     */
    private int type;
    /**
     * It is static so that installApk, called from the download thread, reads the APK that the
     * thread has just written.
     */
    public static File file;

    public UpdateAppUtils(Activity context, String title, String content, int s_verson_no, String s_verson_name, String s_link, int must) {
        this.mContext = context;
        this.s_verson_no = s_verson_no;
        this.S_link = s_link;
        this.title = title;
        this.content = content;
        this.s_verson_name = s_verson_name;
        this.must = must;
        updateDialog();
    }

    public UpdateAppUtils(Activity context, String title, String content, int type, int s_verson_no, String s_verson_name, String s_link, int must) {
        this.mContext = context;
        this.s_verson_no = s_verson_no;
        this.S_link = s_link;
        this.title = title;
        this.content = content;
        this.s_verson_name = s_verson_name;
        this.must = must;
        this.type = type;
        updateDialog();
    }

    /**
     * 版本更新dialog
     */
    public void updateDialog() {
        // The dialog is built once per instance, and later calls only show it again when it is
        // hidden.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(mContext, R.style.dialog, must, title, content, S_link, s_verson_name, s_verson_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_dismiss:
                            // In this case closing finishes the activity and ends the process
                            // instead of only dismissing the dialog.
                            if (must == 1 && type == 1) {
                                mContext.finish();
                                System.exit(0);
                            } else {
                                updateDialog.dismiss();
                            }
                            break;
                        case R.id.tv_update:
                            // Writing the APK under external storage needs these permissions; if
                            // they are denied, the dialog stays open and a toast appears.
                            MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                                @TargetApi(23)
                                @Override
                                public void onPermissionGranted() {
                                    updateDialog.dismiss();
                                    downLoadApk();
                                }

                                @Override
                                public void onPermissionDenied() {
                                    ToastUtil.showToast(mContext, "请打开存储权限");
                                }
                            });
                            break;
                    }
                }
            });
            // Neither the back key nor a tap outside closes it, so only its two buttons do.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * 下载进度dialog
     */
    public void downLoadApk() {
        mDialog = new UpdateProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setMessage("正在下载更新...");
        mDialog.show();
        // Network I/O has to run off the main thread, where Android would throw
        // NetworkOnMainThreadException.
        new Thread() {
            @Override
            public void run() {
                try {
                    // This call blocks until the whole file is written and updates the progress
                    // dialog as the bytes arrive.
                    file = getFileFromServer(S_link, mDialog);
                    sleep(1000);
                    mDialog.dismiss();
                    installApk();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed download, or no storage for it, closes the progress and says so
                    mDialog.dismiss();
                    ToastUtil.showToast(mContext, "下载失败，请稍后重试");
                }
            }
        }.start();
    }

    /**
     * 下载文件保存本地
     */
    public File getFileFromServer(String path, UpdateProgressDialog mDialog) throws Exception {
        // Without usable external storage nothing is downloaded and null is returned.
        if (FileUtil.sdCardIsAvailable()) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //获取到文件的大小
            conn.setConnectTimeout(5000);
            // The bar's maximum is the response's length in bytes, and setProgress below counts
            // bytes, so a 4,096,000-byte file reaches the maximum after 2,000 full 2048-byte
            // reads; getContentLength returns -1 when the server sends no length.
            mDialog.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // A millisecond timestamp gives each download a new file name.
            String apkpath =Environment.getExternalStorageDirectory()+ "/xianyunyueqi/apk/"+ System.currentTimeMillis() + ".apk";
            // The directory is emptied before the new file is created, because in the other order
            // the fresh file would be deleted along with the old downloads.
            FileUtil.deleteDirectory(Environment.getExternalStorageDirectory()+ "/xianyunyueqi/apk/");
            File file = new File(apkpath);
            if (!file.exists()) {
                try {
                    File parent = file.getParentFile();
                    // mkdirs recreates the directory that deleteDirectory may have just removed.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[2048];
            int len;
            int total = 0;
            // The finally block closes the streams and the connection whether the copy finishes or
            // throws, and the exception still reaches the catch in downLoadApk.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    mDialog.setProgress(total);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        }
        return null;
    }

    /**
     * On Android 8.0 and later, installing from this app needs the user's approval, so the
     * settings screen opens when it is missing and the APK is installed when it is present; below
     * 8.0 this method does nothing.
     */
    public void installProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                startInstallPermissionSettingActivity();
            } else {
                installApk();
            }
        }
    }

    /**
     * 引导用户打开安装未知应用权限的界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The result returns to the activity's onActivityResult under request code 10086.
        mContext.startActivityForResult(intent, 10086);
    }


    /**
     * 安装应用
     */
    protected void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.evnorix.xianyunyueqi.FileProvider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Below 7.0 the installer accepts a plain file Uri.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }
}
