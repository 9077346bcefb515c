/*
 * Started service that downloads one APK per start request and then opens the system installer.
 * onStartCommand reads the address from the intent and runs download on a new thread. It then
 * posts the result to the main thread, installs the file if one came back, and stops itself for
 * that start id.
 */
package com.belvenor.jqgamesdk.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * <业务功能>
 *      下载礼包盒子APK：后台线程下载到应用的外部下载目录，完成后打开安装界面
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null
                : intent.getStringExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")));
        // A null intent or a missing extra ends this start at once, with no download.
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        }
                        // stopSelf with a start id stops the service only when that id is the
                        // latest start. An overlapping download therefore keeps the service
                        // running until its own stop.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * 失败时删掉残留文件并返回null
     */
    private File download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file name is the URL's last path segment; for example, a URL ending in /apk/box.apk
        // saves box.apk. Without external storage, the internal files directory is used instead.
        File apk = new File(dir != null ? dir : getFilesDir(), Uri.parse(url).getLastPathSegment());
        LogUtils.log(TAG, "download " + url);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "download failed: " + e);
            // Deletes the partial file so a failed download leaves nothing to install.
            apk.delete();
            return null;
        }
        LogUtils.log(TAG, "downloaded " + apk.getAbsolutePath() + " (" + apk.length() + " bytes)");
        return apk;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context. The read grant lets the
        // installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        LogUtils.log(TAG, "install " + apk.getName());
        startActivity(intent);
    }
}
