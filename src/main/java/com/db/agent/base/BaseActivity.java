/*
 * Base screen for the app's activities. onCreate sets a portrait window with full-screen layout,
 * registers the activity with AppManager and creates the shared preferences and HTTP helpers. It
 * then binds views with ButterKnife and calls the subclass hooks getLayoutId,
 * setSavedInstanceState, initData and setData in that order. It also offers a reusable loading
 * dialog and back handling with an optional press-twice-to-exit rule. Its photo flow runs
 * photoAlert (permission check), then a two-item chooser, then camera, photo or shearPhoto, which
 * start external activities with request codes 10, 11 and 12; subclasses handle the results in
 * onActivityResult, reading mPhotoPath and mPhotoName where a target file was set.
 */
package com.db.agent.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.db.agent.AppManager;
import com.db.agent.R;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.ui.dialog.LoadingDialog;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    /**
     * Request codes given to startActivityForResult; a subclass's onActivityResult tells the
     * camera, gallery and crop results apart by them.
     */
    protected static final int CAMERA_REQUEST = 10; //拍照
    protected static final int GALLERY_REQUEST = 11; // 从相册选择照片
    protected static final int PHOTO_CROP_REQUEST = 12; // 拍照剪切
    protected Activity activity;
    public Dialog loading;

    /**
     * Items of the chooser built in initDialogPhoto; index 0 runs camera() and any other index
     * runs photo().
     */
    private static final String[] PHOTO_CHOOSE = {"拍照","从相册选择图片"};

    protected Context context;
    protected LayoutInflater mInflater;
    /**
     * Time in milliseconds of the last first back press when isTwiceBack() is true; it starts at
     * 0, so the first press always shows the toast.
     */
    protected long mExitTime;

    //临时存储地址
    protected String mPhotoPath;
    protected String mPhotoName; // 图片名称
    protected Uri uritempFile;

    private AlertDialog photoDialog;

    public OkHttpHelper okHttpHelper;

    public UserInfo mUserInfo;
    public ProgressDialog mProgressDialog;

    /**
     * Creates and shows the progress dialog only on the first call; later calls only change the
     * message and return the same instance, without calling show() again.
     */
    public ProgressDialog buildDialog(String message){
        if(mProgressDialog==null){
            mProgressDialog = ProgressDialog.show(this, "", message);
        }
        mProgressDialog.setMessage(message);
        return mProgressDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar and asks for dark status-bar icons; the
        // light-status-bar flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 键盘弹出时平移界面
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        activity = this;
        AppManager.getAppManager().addActivity(this);
        mUserInfo = UserInfo.getDefaultInstant(this);
        okHttpHelper = new OkHttpHelper(activity);
        // A subclass returning 0 sets no content view, yet ButterKnife.bind, initData and setData
        // still run.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        // The chooser is built before initData and setData, so subclasses may call photoAlert from
        // them.
        initDialogPhoto(); //初始化拍照选择框
        mInflater = getLayoutInflater();
        ButterKnife.bind(this);
        setSavedInstanceState(savedInstanceState);
        initData();
        setData();

    }

    /**
     * 是否再按一次退出
     * 默认为false
     */
    protected boolean isTwiceBack() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button closes with the same animation as back; the super call still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            close();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back requests that reach here finish through close() instead of the default handling.
        close();
    }

    protected abstract int getLayoutId();

    protected abstract void setData();

    protected void setSavedInstanceState(Bundle savedInstanceState) {}

    protected abstract void initData();

    protected View inflateView(int resId) {
        return this.mInflater.inflate(resId, null);
    }

    protected void close() {
        finish();
        // Called right after finish() so that zoom and zoomout serve as the exit transition.
        overridePendingTransition(R.anim.zoom, R.anim.zoomout);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A playing Jzvd video takes the back press first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true;
            }
            if (this.isTwiceBack()) { // 双击退出
                // Example: presses at t=10000 and t=11500 are 1500 ms apart, so the second one
                // exits; at t=12500 the gap is 2500 ms, so the toast shows again and the time is
                // reset.
                if (System.currentTimeMillis() - this.mExitTime > 2000L) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    this.mExitTime = System.currentTimeMillis();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    AppManager.getAppManager().appExit();
                }
            } else {
                close();
            }
            // The back key is consumed in every branch, so the framework does not go on to call
            // onBackPressed for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 图片剪切
     *
     */
    public void shearPhoto(Uri uri) {
        // 剪切
        Intent shearIntent = new Intent("com.android.camera.action.CROP");// 启动截图
        shearIntent.setDataAndType(uri, "image/*");
        shearIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        shearIntent.putExtra("aspectX", 1);
        shearIntent.putExtra("aspectY", 1);

        // From API 24 the cropping app needs a read grant to open the source uri.
        if (Build.VERSION.SDK_INT >= 24)
            shearIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Output goes to an agent folder at the root of external storage, created on demand;
        // writing there needs the storage permissions that photoAlert requests.
        File shearDir = new File(Environment.getExternalStorageDirectory(),
                "agent");
        if (!shearDir.exists()) {
            shearDir.mkdirs();
        }
        // A millisecond timestamp names the file, so successive captures and crops write separate
        // files and mPhotoName and mPhotoPath describe the latest one started.
        mPhotoName = System.currentTimeMillis() + ".jpg";
        File tempFile = new File(shearDir, mPhotoName);
        mPhotoPath = tempFile.getAbsolutePath();

        uritempFile = Uri.parse("file://" + mPhotoPath);

        shearIntent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);// 输出档案
        shearIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
        // The result returns to this activity's onActivityResult with PHOTO_CROP_REQUEST.
        startActivityForResult(shearIntent, PHOTO_CROP_REQUEST);
    }

    /**
     * The dialog is created once and reused; each call sets its cancelable flag.
     */
    public Dialog showLoading(boolean isCancelable) {
        if(loading == null){
            loading =   LoadingDialog.loading(activity,isCancelable);
        }
        loading.setCancelable(isCancelable);
        // show() is skipped while the dialog is already showing, so repeated calls don't show it
        // twice.
        if(!loading.isShowing()){
            loading.show();
        }

        return loading;
    }


    /**
     * The hint is used only when the dialog is first created; later calls keep the first hint but
     * set the cancelable flag.
     */
    public Dialog showLoading(String hint,boolean isCancelable) {
        if(loading == null){
            loading =   LoadingDialog.loading(this,hint,isCancelable);
        }
        loading.setCancelable(isCancelable);
        if(!loading.isShowing()){
            loading.show();
        }

        return loading;
    }
    /**
     * Dismisses without clearing the field, so the next showLoading reuses the same dialog.
     */
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /*
    选择头像Dialog
     */
    public void initDialogPhoto() {
        // Only builds the chooser; showPhotoDialog is what displays it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片操作")
                .setItems(PHOTO_CHOOSE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0)
                            camera();
                        else
                            photo();
                    }
                });
        photoDialog = builder.create(); // 创建AlertDialog对象
    }


    /**
     * On API 23 and later, every listed permission not yet granted is collected. If any remain,
     * they are requested with code 0x222 and the chooser waits for onRequestPermissionsResult;
     * otherwise it opens at once. Below API 23 the chooser opens directly.
     */
    public void photoAlert() {
        //检测所有需要的权限是否开启
        if (Build.VERSION.SDK_INT >= 23) {
            // The list is kept between calls, so it is cleared first to drop names from an earlier
            // check.
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }

            //有权限没有通过，需要申请
            String[] permissionArray = mPermissionList.toArray(new String[mPermissionList.size()]);
            if (permissionArray != null && permissionArray.length > 0) {
                requestPermissions(permissionArray, 0x222);
            }else{
                showPhotoDialog();
            }

        }else {
            showPhotoDialog();
        }

    }

    /**
     * Permissions the photo flow asks for: storage for the agent folder and camera for capture.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private List<String> mPermissionList = new ArrayList<String>();
    private void showPhotoDialog() {
        // The null check covers a call made before onCreate built the dialog; the showing check
        // stops it being shown twice.
        if (photoDialog!=null &&!photoDialog.isShowing())
            photoDialog.show();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x222 matches the code used in photoAlert; other request codes reach only the super
        // call.
        if (requestCode == 0x222) {
            boolean granted = true;
            for (int i = 0; i < permissions.length; i++) {
                // photoAlert runs once, after every asked permission was granted; a denied one is
                // not asked for again here.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                 granted = false;
                 T.showShort(activity,"权限被拒绝： "+permissions[i]);
                }
            }
            if (granted)
                photoAlert();
        }
    }

    public void camera() {
        // The camera app is given EXTRA_OUTPUT pointing at a new timestamped file, so the full
        // image is written there and the result handler reads it through mPhotoPath.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File shearDir = new File(Environment.getExternalStorageDirectory(),
                "agent");
        if(!shearDir.exists()){
            shearDir.mkdirs();
        }
        mPhotoName = System.currentTimeMillis() + ".jpg";
        File tempFile = new File(shearDir,mPhotoName);
        mPhotoPath = tempFile.getAbsolutePath();
        // 从文件中创建uri
        Uri uri = Uri.fromFile(tempFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    /**
     * 从相册中获得照片
     */
    public void photo() {
        // No target path is chosen in advance; the picked image arrives as the data Uri of the
        // GALLERY_REQUEST result, and mPhotoPath keeps its previous value.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST);
    }
}
