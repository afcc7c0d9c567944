/*
 * Downloads an APK from a URL in the background, shows a horizontal progress dialog while it runs,
 * and hands the finished file to the system package installer. The task is started with execute
 * and a String array whose first element is the URL. onPreExecute builds and shows the dialog,
 * doInBackground writes the file under external storage, onProgressUpdate moves the bar, and
 * onPostExecute closes the dialog. onPostExecute then either starts the install or shows an error
 * toast. The errorMessageId field carries any failure from the background thread to onPostExecute.
 */
package com.calrodor.pantry.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.calrodor.pantry.android.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载并安装客户端的异步任务
 */
// 进行网络相关操作需要增加权限：<uses-permission android:name="android.permission.INTERNET" />
final class ApkDownloadTask extends AsyncTask {

    ProgressDialog progressDialog;

    private Context context;

    /**
     * Stays 0 on success; a catch in downloadApk sets it to a string resource id, and a nonzero
     * value makes downloadApk return null so onPostExecute shows that message instead of
     * installing.
     */
    private int errorMessageId;

    public ApkDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast holds because execute is called with a String[], which varargs passes through
        // unchanged, so params is that same array; only params[0] is read.
        return downloadApk((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // 下载结束后，关闭对话框
        progressDialog.dismiss();
        if (obj != null) {
            // 下载结束后，启动一个Activity,由系统的安装器来安装下载好的APK文件
            Intent it = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the install screen start even from a context that is not
            // an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            // A file URI paired with the APK archive MIME type makes the system package installer
            // answer this view intent.
            it.setDataAndType(Uri.fromFile((File) obj),
                    "application/vnd.android.package-archive");
            context.startActivity(it);
        } else {
            AppUtils.showNetErrorToast(context, errorMessageId);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // 在执行下载任务之前，先准备好一个ProgressDialog进度条
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载请稍候...");
        // 设置ProgressDialog进度条风格为带数字的直线形
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 此处设置Button的click事件
        progressDialog.setButton("取消", new DismissListener(this));
        // 显示进度条，不设置该项，进度条将不会显示
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // publishProgress is given an Integer[], which varargs passes unchanged, so this cast
        // succeeds; element 0 is the percentage for the bar.
        progressDialog.setProgress(((Integer[]) values)[0]);
    }

    // 下载文件
    private File downloadApk(String... urls) {
        int downloaded = 0;
        int length;
        InputStream bis = null;
        FileOutputStream fos = null;
        File apkFile = null;
        try {
            // 完成对URLConnection的基本设置
            URL url = new URL(urls[0]);
            URLConnection urlConn = url.openConnection();
            // Set the timeout in milliseconds 超时时间30秒
            urlConn.setConnectTimeout(30000);
            //Request a connection to the resource
            urlConn.connect();

            // 获取下载文件的大小
            int fileSize = urlConn.getContentLength();
            
            // 获取下载文件的内容
            bis = urlConn.getInputStream();
            // 文件后缀名
            String extension = urls[0].substring(urls[0].lastIndexOf(".") + 1, urls[0].length())
                    .toLowerCase();
            // 文件名
            String fileName = urls[0].substring(urls[0].lastIndexOf("/") + 1, urls[0].lastIndexOf("."));
            // The path is external storage root / PantryRootDir / PantryApkDir / name.extension,
            // with both directory names read from client.properties through AppUtils.getConfig;
            // for a URL ending in /files/pantry.APK the extension is lowercased to apk and the
            // name is pantry, giving pantry.apk.
            apkFile = new File(Environment.getExternalStorageDirectory()
                    + "/" + AppUtils.getConfig("PantryRootDir") + "/" + AppUtils.getConfig("PantryApkDir") + "/" + fileName + "." + extension);

            // On a first download the parent directories are created before the file; an existing
            // file is deleted instead, and the FileOutputStream below creates it again empty, so
            // old bytes never mix with new ones.
            if (!apkFile.exists()) {
                //判断文件目录是否存在，如果不存在，就先创建目录 
                File parentFile = apkFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                apkFile.delete();
            }
            // 下载文件中的数据将保存到这个文件中
            fos = new FileOutputStream(apkFile);

            byte[] buf = new byte[1024];
            while (true) {
                // Returns -1 if the end of the stream is reached.
                length = bis.read(buf);
                // Progress example: 512 bytes read of a fileSize of 1024 gives 512/1024*100+1 =
                // 51; the float cast keeps integer division from turning every partial ratio into
                // 0.
                downloaded += length;

                // 通知目前已经完成的百分比，执行 onProgressUpdate 方法
                publishProgress(new Integer[]{(int) ((float) downloaded / fileSize * 100 + 1)});

                // read returns -1 at end of stream, so this is where the loop ends; the check
                // comes after publishProgress, so one last update is sent for that pass.
                if (length <= 0) {
                    // 跳出循环，结束下载
                    break;
                }
                fos.write(buf, 0, length);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException, so it must be caught first to
            // get the timeout message; other IOExceptions, such as a malformed URL or a failed
            // write, fall to the next catch.
            errorMessageId = R.string.net_state_timeout;
        } catch (IOException e) {
            errorMessageId = R.string.net_download_url_err;
        } catch (Exception e) {
            errorMessageId = R.string.net_state_error;
        } finally {
            // Both streams are closed whatever happened above; a failed close is only printed and
            // does not change errorMessageId or the returned file.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // 关闭文件下载流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // 返回下载好的apk文件；下载出错时不返回下载了一半的文件
        return errorMessageId == 0 ? apkFile : null;
    }
}
