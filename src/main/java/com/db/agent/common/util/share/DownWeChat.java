/*
 * Downloads the WeChat installer to external storage behind a progress dialog and then opens it
 * for installation. showDownloadDialog shows the dialog and starts a background thread. The thread
 * streams the response into download/wechat and writes the percentage into the shared progress
 * field. It then posts messages to a Handler that runs on the creating thread, which moves the
 * progress bar, starts the installer or shows a failure toast. The Cancel button sets
 * cancelUpdate, which the copy loop checks after each write.
 */
package com.db.agent.common.util.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.db.agent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownWeChat {

	private Context mContext;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	
	/**
	 * Message codes for mHandler: a progress tick, a finished download and a failed download.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;
	
	private String mSavePath;
	/**
	 * Written by the download thread and read by the handler when a DOWNLOAD message arrives;
	 * holds a percentage.
	 */
	private int progress;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case DOWNLOAD:
				 mProgress.setProgress(progress);
				 break;
			case DOWNLOAD_FINISH:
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
	 
	 private boolean cancelUpdate = false;
	 public DownWeChat(Context context) {
	 	    this.mContext = context;
	}
	 /**
	  * The context must be able to host a dialog, such as an Activity; the download starts as soon
	  * as the dialog is shown.
	  */
	 public void showDownloadDialog() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		 builder.setTitle("正在下载中");
		 final LayoutInflater inflater = LayoutInflater.from(mContext);
		 View v = inflater.inflate(R.layout.softupdate_progress, null);
		 mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
		 builder.setView(v);
		 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 cancelUpdate = true;
			 }
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	 }
	 private void downloadApk() {
		 new downloadApkThread().start();
	}
	 private class downloadApkThread extends Thread {
		 @Override
		public void run() {
			 try {
				 // When external storage is not mounted, nothing is downloaded and only the dialog
				 // is dismissed.
				 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					 String sdpath = Environment.getExternalStorageDirectory() +"/";
					 mSavePath = sdpath + "download";
					 URL url = new URL("https://dldir1.qq.com/weixin/android/weixin6316android780.apk");
					 // 创建连接
					 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					 conn.connect();
					 // The content length is the denominator of the percentage: 512 bytes read of
					 // 2048 gives (512/2048)*100 = 25.
					 int length = conn.getContentLength();
					 InputStream is = conn.getInputStream();
					 File file = new File(mSavePath);
					 if (!file.exists()) {
						 file.mkdir();
					 }
					 File apkFile = new File(mSavePath, "wechat");
					 FileOutputStream fos = new FileOutputStream(apkFile);
					 int count = 0;
					 byte[] buffer = new byte[1024];
					 while (true) {
						 int numread = is.read(buffer);
						 count += numread;
						 progress =(int) (((float) count / length) * 100);
						 mHandler.sendEmptyMessage(DOWNLOAD);
						 // read returns -1 at end of stream, which posts DOWNLOAD_FINISH and leads
						 // to installApk on the handler thread.
						 if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						 fos.write(buffer, 0, numread);
						 // Cancel is checked only after a write, so a cancelled download leaves a
						 // partial file and never posts DOWNLOAD_FINISH, so no install starts.
						 if (cancelUpdate) {
							 break;
						}
					 }
					 fos.close();
					 is.close();
				} 
			 } catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
			 
			 // Reached after success, cancel, failure or unmounted storage alike, so the dialog
			 // always closes.
			 mDownloadDialog.dismiss();
		}
	}
	 /**
	  * Returns silently when the file is missing; otherwise it hands a file URI with the APK MIME
	  * type to whatever Activity handles ACTION_VIEW.
	  */
	 private void installApk() {
		 File apkFile = new File(mSavePath, "wechat");
		 if (!apkFile.exists()) {
			return;
		}
		
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		 mContext.startActivity(intent);
	}
}
