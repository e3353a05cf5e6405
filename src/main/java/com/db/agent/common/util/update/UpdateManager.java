/*
 * Downloads an APK from a URL behind a progress dialog, then launches the system installer.
 * showDownloadDialog builds and shows the dialog and starts a background thread. That thread
 * writes to external storage when it is mounted, otherwise to the app cache directory. Both write
 * loops update the shared progress field and post messages to mHandler, which moves the bar, shows
 * a failure toast or calls installApk on the handler's thread. installApk picks how to open the
 * file by SDK level. The cancel button sets cancelUpdate, which the loop checks once per chunk.
 */
package com.db.agent.common.util.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.db.agent.AppContext;
import com.db.agent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 程序升级管理器类，用于交互式的下载和安装
 */
public class UpdateManager {

    /**
     * Must be an Activity: showDownloadDialog casts it to size the dialog and checks isFinishing
     * before showing it.
     */
    private Context mContext;
    // 源文件下载路径：例如：http://example.com/XXX.apk
    private String mFilePath = "";
    // 文件保存在手机的路径
    private String mSavePath;
    // 下载进度
    private int progress;
    // 是否取消更新
    private boolean cancelUpdate = false;
    // 进度条
    private ProgressBar mProgress;
    // 显示下载的百分比
    private TextView tv_num;
    // 正在更新的对话框
    private Dialog mDownloadDialog;
    // 下载完成标识
    private static final int DOWNLOAD_FINISH = 2;
    // 下载进度称标识
    private static final int DOWNLOAD = 1;
    // 下载失败标识
    private static final int DOWNLOAD_FAILED = 3;

    // 单任务下载构造方法
    public UpdateManager(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * The last path segment of apkUrl becomes the saved file name (see getURLString).
     */
    public UpdateManager(Context mContext,String apkUrl) {
        this.mContext = mContext;
        this.mFilePath=apkUrl;
    }

    /**
     * 显示升级对话框
     */
    public Dialog showDownloadDialog() {
        mDownloadDialog = new Dialog(mContext, R.style.Dialog_Normal);
        View view = LayoutInflater.from( mContext).inflate(R.layout.dialog_update, null);

        TextView btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        mProgress = (ProgressBar) view.findViewById(R.id.downloadbar);
        tv_num = (TextView) view.findViewById(R.id.tv_num);

        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses and sets the flag; the running loop stops at its next check, keeps the
                // partial file and sends no finish message.
                mDownloadDialog.dismiss();
                cancelUpdate = true;
            }
        });

        mDownloadDialog.setCanceledOnTouchOutside(false);
        // The back key can still close the dialog, but only the button sets cancelUpdate, so a
        // back-dismissed download keeps running.
        mDownloadDialog.setCancelable(true);
        mDownloadDialog.setContentView(view);

        // 设置对话框的宽度
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDownloadDialog.getWindow().getAttributes();
        // Width is the screen width minus 60dp; for example, a 1080 px screen with dp2px(60) = 180
        // gives 900 px.
        params.width = display.getWidth() - AppContext.getApp().dp2px(60);
        mDownloadDialog.getWindow().setAttributes(params);

        // The dialog is shown only while the activity isn't finishing, but the download below
        // starts either way.
        if(mContext instanceof Activity && !((Activity)mContext).isFinishing()){
            mDownloadDialog.show();
        }
        downloadApk();

        return mDownloadDialog ;
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Storage state decides the target folder: external "download" when mounted,
                // otherwise the cache-dir "download".
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    write2SD();
                } else {
                    write2Location();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Each failure posts DOWNLOAD_FAILED; both catch branches then go on to dismiss
                // the dialog.
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 保存到手机内存中(自定义路径)
     * @throws IOException
     */
    public void write2Location() throws IOException {
        // Gives <cache dir>/download as the folder that holds the file.
        String cacheDir = mContext.getCacheDir()+"/";
        mSavePath = cacheDir+"download";
        System.out.println(mSavePath+"---------");
        // 打开网络流
        URL mUrl = new URL(mFilePath);
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        conn.connect();
        // 获取文件大小
        int length = conn.getContentLength();
        // 打开文件输入流
        InputStream is = conn.getInputStream();
        File mFile = new File(mSavePath);
        // 判断文件目录是否存在
        if (!mFile.exists()) {
            // mkdir creates only the last folder, so its parent must already exist.
            mFile.mkdir();
        }
        File apkFile = new File(mSavePath, getURLString(mFilePath));
        FileOutputStream fos = new FileOutputStream(apkFile);
        int count = 0;
        byte buf[] = new byte[1024];
        do {
            int numRead = is.read(buf);
            count+=numRead;
            // The float cast avoids integer division: 512000 of 1024000 bytes gives 50, where int
            // math would give 0 until the end.
            progress = (int) (((float) count / length) * 100);
            // 更新进度
            mHandler.sendEmptyMessage(DOWNLOAD);
            // read returns -1 at end of stream; the finish message is posted and the loop exits
            // before that value is written.
            if (numRead <= 0) {
                // 下载完成通知安装
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                break;
            }
            // Only the numRead bytes filled on this pass are written, not the whole buffer.
            fos.write(buf, 0, numRead);
        } while (!cancelUpdate);// 点击取消就停止下载.
        fos.close();
        is.close();
    }

    /**
     * 保存到内存卡中(系统默认路径)
     * @throws IOException
     */
    public void write2SD() throws IOException {
        // External storage root plus "download" becomes mSavePath, which installApk later uses to
        // find the file.
        String sdpath = Environment.getExternalStorageDirectory() + "/";
        mSavePath = sdpath + "download";
        URL url = new URL(mFilePath);
        // 创建连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        // 获取文件大小
        int length = conn.getContentLength();
        // 创建输入流
        InputStream is = conn.getInputStream();
        File file = new File(mSavePath);
        // 判断文件目录是否存在
        if (!file.exists()) {
            file.mkdir();
        }
        // 建立一个新的文件
        File apkFile = new File(mSavePath, getURLString(mFilePath));
        FileOutputStream fos = new FileOutputStream(apkFile);
        int count = 0;
        // 缓存
        byte buf[] = new byte[1024];
        // 写入到文件中
        do {
            int numRead = is.read(buf);
            count += numRead;
            // 计算进度条位置
            progress = (int) (((float) count / length) * 100);
            // 更新进度
            mHandler.sendEmptyMessage(DOWNLOAD);
            if (numRead <= 0) {
                // 下载完成
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                break;
            }
            // 写入文件
            fos.write(buf, 0, numRead);
        } while (!cancelUpdate);// 点击取消就停止下载.
        fos.close();
        is.close();
    }

    /**
     * 获取网络资源的文件名
     *
     * @param URLString
     * @return
     */
    public String getURLString(String URLString) {
        if (URLString.contains("/")) {
            String[] URLStringArray = URLString.split("\\/");
            return URLStringArray[URLStringArray.length - 1];
        }
        return URLString;
    }

    /**
     * 初始化数据
     * @param apkUrl
     * @param pathUrl
     */
    public void initInstallData(String apkUrl, String pathUrl) {
        // Sets the two values installApk uses to find the file, without any download.
        this.mFilePath = apkUrl;
        this.mSavePath = pathUrl;
    }

    /**
     * 安装app
     */
    public void installApk() {
        Log.e("installApk",mSavePath+"/"+mFilePath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            File apkfile = new File(mSavePath, getURLString(mFilePath));

            // If no file is at the computed path, nothing is launched.
            if (!apkfile.exists()) {
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            install(mContext);
        }else{
            File file = new File(mSavePath, getURLString(mFilePath));
            if(file.exists()){
                openFile(file,mContext);
            }
        }
    }
    public void install(Context context) {
        File file = new File(mSavePath, getURLString(mFilePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        // 给目标应用一个临时授权
        Uri contentUri = FileProvider.getUriForFile(context, "com.db.agent.provider", file);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开文件方法
     * @param f
     */
    public void openFile(File f, Context context){
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = getMIMEType(f);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(f), type);
        //跳转
        try {
            // Any exception here, such as ActivityNotFoundException when no app handles the type,
            // is printed and shown as a toast.
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"没有找到打开此类文件的程序",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取文件的mime类型
     * @param f
     * @return
     */
    public String getMIMEType(File f){
        String type="";
        String fName=f.getName();
        // Takes the lowercased text after the last dot: "App.APK" gives "apk". With no dot,
        // lastIndexOf returns -1, so the whole name is used. An unknown extension makes
        // getMimeTypeFromExtension return null.
        String end=fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(end);
        return type;
    }

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    mProgress.setProgress(progress);
                    tv_num.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
