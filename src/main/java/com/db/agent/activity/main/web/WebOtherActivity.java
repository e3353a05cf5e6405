/*
 * Shows a web page in a WebView, with the URL taken from the launching intent, and turns the
 * page's JavaScript alert() messages into native actions. These actions include login, closing the
 * page, phone and email dialogs, likes, comments and follows over HTTP, payment, and opening
 * further copies of this same activity with a new title and URL. MyWebChromeClient.onJsAlert does
 * the dispatching, and any message it does not recognise ends in a plain dialog. A file input on
 * the page is served through mUploadMessage: the chrome client stores the page's callback, a
 * camera/album dialog starts an activity for result, and onActivityResult hands back a Uri or null
 * and clears the callback. EventBus messages, registered for in initData, can close the page or
 * call a page script, and isStart makes the first back press call a page function instead of
 * navigating.
 */
package com.db.agent.activity.main.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.video.ImageUtil;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.keyboard.DialogComment;
import com.db.agent.common.ui.keyboard.KeyBoardUtils;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.FileUtil;
import com.db.agent.common.util.ParseContent;
import com.db.agent.common.util.T;
import com.db.agent.common.util.alipay.PayUtil;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.share.ShareUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.TeacherBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the comment-dialog listener so that text typed into the DialogComment opened by
 * toEdit comes back through onSubmitClick and is posted by comment().
 */
public class WebOtherActivity extends BaseActivity implements DialogComment.OnDialogCommentListener
{
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_top_right)
    ImageButton btn_top_right;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Filled from the "url" intent extra in initData and loaded by setUrl; it stays the first page
     * even after in-page navigation.
     */
    private String url = "";
    /**
     * Overwritten with the "price" field of a "buy" alert message; nothing shown here reads it
     * afterwards.
     */
    private String price = "0";//课程的价格
    /**
     * Set together with price from a "buy" message; left public so it can be read from outside
     * this class.
     */
    public String chapter_id = "";//课程的id
    /**
     * Holds the number to dial between the alert handler that sets it and isHasPermission, which
     * may run a second time after the CALL_PHONE permission is granted.
     */
    private String phone = "";

    /**
     * Set to true by an "addressList" message whose type is "start"; the next back button or back
     * key calls addressListfun() in the page and resets it instead of going back.
     */
    private boolean isStart = false;
    private int isFollow;
    /**********************关于webview选择文件--start****************************/
    //文件域回调Uri
    private ValueCallback mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from an album pick.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    /**
     * File Uri of the camera output file, set in openCarcme and handed to the page after a
     * successful capture.
     */
    Uri cameraUri; // 相机拍照照片所存路径
    /**
     * imagePaths is the camera output path; compressPath is where FileUtil writes the compressed
     * copy and is set by photoAlert to compress.jpg inside the temp folder.
     */
    String imagePaths,compressPath = "";

/**********************关于webview选择文件--end****************************/

    @Override protected int getLayoutId()
    {
        return R.layout.acty_web;
    }

    @Override protected void initData()
    {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens so web inputs stay above
        // it; STATE_HIDDEN keeps the keyboard closed when the page first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        url = getIntent().getStringExtra("url");
        // Registration is paired with unregister in onDestroy; without it onMessageEvent never
        // receives the close and refresh messages.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because each branch either finishes the activity or calls into the
     * WebView, which must be used from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean busBean)
    {
        // RechargeSuccess and closeWeb both close this page, and every registered instance of this
        // activity receives them. A successful payment or a RefreshAdvertisementList message
        // therefore closes all open copies, not only the sender. refreshAgentDynamic asks the page
        // to reload its feed by calling refreshdyn().
        switch (busBean.getTag())
        {
            case EventBusBean.RechargeSuccess://直接关闭
                close();
                break;
            case EventBusBean.closeWeb://关闭
                close();
                break;
            case EventBusBean.refreshAgentDynamic://刷新
                //  刷新动态
                mWebView.loadUrl("javascript:refreshdyn()");
                break;
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed activity whose WebView
        // is no longer usable.
        EventBus.getDefault().unregister(this);
    }

    @Override protected void setData()
    {
        // A non-empty "title" extra wins; when it is absent, MyWebChromeClient.onReceivedTitle
        // fills the header from the page's own title instead.
        if (getIntent().getStringExtra("title") != null && !TextUtils.isEmpty(getIntent().getStringExtra("title")))
        {
            tv_title.setText(getIntent().getStringExtra("title"));
        }
        // Only the label is set here; whether tv_right is visible is decided later by the isBuy
        // field of a "buy" message.
        tv_right.setText("购买");
        setWebView();
    }

    private void setWebView()
    {
        // Settings must be applied before setUrl loads the page, so setUrl is called last.
        WebSettings webSettings = mWebView.getSettings();
        //设置适应Html5
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with LoadWithOverviewMode lets the page's viewport meta tag set
        // its width, and zooms out so the page fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        //是否允许用户使用这个缩放控件。
        webSettings.setSupportZoom(false);
        //设置内置支持缩放控制
        webSettings.setBuiltInZoomControls(false);
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //启用js
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许文件流操作
        webSettings.setAllowFileAccess(true);
        //允许加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //获取焦点
        webSettings.setNeedInitialFocus(true);
        //混合模式加载,https和http混合
        if (Build.VERSION.SDK_INT >= 21)
        {
            // This setter only exists from API 21; it lets an https page load http images and
            // scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Gives the WebView focus so that web form fields can take keyboard input as soon as they
        // are tapped.
        mWebView.requestFocusFromTouch();
        setUrl();
    }

    public void setUrl()
    {
        // Both clients are installed right after the load call: the chrome client handles titles,
        // progress, alerts and file choosers, and the view client drives the progress bar and the
        // top-right button.
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    //动态添加电话权限
    private void isHasPermission(Context context)
    {
        // On API 23 and above without CALL_PHONE, this requests it with request code 0 and
        // returns; onRequestPermissionsResult calls this method again once it is granted, so the
        // second pass reaches the dialog below. Below API 23 the manifest grant is used directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // 申请权限
            requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, 0);
        }
        else
        {
            // ACTION_CALL places the call straight away without the dialer, which is why both the
            // runtime permission and this confirmation come first.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setMessage("是否拨打" + phone + "?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialogInterface, int i)
                {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    ActivityUtil.switchTo(activity, intent);
                }
            });
            builder.setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The dialog's buttons only exist after show(), so the text colours are set after
            // showing it.
            Button positiveButton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.BLACK);
            negativeButton.setTextColor(getResources().getColor(R.color.main_top_txt_n));
        }
    }

    /***************************相关处理方法---start******************************/
    /**
     * 检查sdcard是否可用
     */
    public final boolean checkSDcard()
    {
        // Returns true only when external storage reports MEDIA_MOUNTED; any other state, such as
        // read-only or removed, shows a toast and returns false.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag)
        {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 选择图片
     */
    protected final void selectImage()
    {
        // Without mounted storage no dialog is shown and the method returns at once.
        if (!checkSDcard()) return;
        dialogPhoto(activity);

    }

    /**
     * 打开相机
     */
    private void openCarcme()
    {
        // The photo path is the temp folder plus the current time in milliseconds, for example
        // temp/1700000000000.jpg, so each capture gets a fresh file name.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        // A new file name needs its parent folders created; a file already at that path is deleted
        // so the camera writes a fresh image.
        if (!file.exists())
        {
            file.getParentFile().mkdirs();
        }
        else
        {
            if (file.exists())
                file.delete();
        }
        // The file Uri goes to the camera as EXTRA_OUTPUT so the full-size image is written to
        // imagePaths, and it is kept in cameraUri for onActivityResult.
        cameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * 拍照之后的处理
     */
    private void afterOpenCamera()
    {
        // Registers the captured photo with the media store and writes a compressed copy to
        // compressPath; onActivityResult then hands the page cameraUri, the uncompressed original.
        File file = new File(imagePaths);
        addImageGallery(file);
        FileUtil.compressFile(file.getPath(), compressPath);
    }

    /**
     * 保存到图库
     */
    private void addImageGallery(File file)
    {
        // Inserts a row with the file path and JPEG MIME type so the photo shows up in gallery
        // apps.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 选择图片
     */
    private void chosePic()
    {
        // Removes the compressed copy left by an earlier pick before a new image is chosen.
        FileUtil.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        // The chooser wrapper lets the user pick any app that returns an image; its result comes
        // back with REQ_CHOOSE.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Resolves the picked content Uri to a file path with ImageUtil and accepts only names ending
     * in .png, .PNG, .jpg or .JPG, so ".jpeg" or ".Jpg" is rejected. An accepted image is
     * compressed to compressPath and returned as a file Uri. A rejected one is answered to the
     * page with null and a toast, and a null intent or null data simply returns null.
     */
    private Uri afterChosePic(Intent data)
    {
        if (data == null)
        {
            return null;
        }
        Uri originalUri = data.getData();        //获得图片的uri
        if (originalUri != null)
        {
            String imagePath = ImageUtil.getImageAbsolutePath(activity, originalUri);
            if (imagePath != null && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG")))
            {
                return Uri.fromFile(FileUtil.compressFile(imagePath, compressPath));
            }
            else
            {
                if (mUploadMessage != null)
                {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        return null;
    }

    /**
     * Delivers the outcome of the camera or picker to the page's waiting file callback. When no
     * callback is waiting, a successful result is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (null == mUploadMessage)
            {
                return;
            }
            Uri result = null;
            // The request code decides the source: a camera result returns the capture Uri after
            // saving it, and an album result goes through the format check in afterChosePic.
            if (requestCode == REQ_CAMERA)
            {
                afterOpenCamera();
                result = this.cameraUri;
            }
            else if (requestCode == REQ_CHOOSE)
                result = afterChosePic(data);
            // A null result sends nothing from here; for an unsupported format, afterChosePic has
            // already answered the page and cleared the callback.
            if (result == null)
            {
                return;
            }
            // From API 21 the stored callback came from onShowFileChooser and expects a Uri array;
            // earlier ones came from openFileChooser and expect a single Uri. The raw field type
            // means the compiler does not check which form is passed.
            if (Build.VERSION.SDK_INT >= 21)
            {
                Uri[] results = new Uri[]{ result };
                mUploadMessage.onReceiveValue(results);
            }
            else
            {
                mUploadMessage.onReceiveValue(result);
            }
            // Clearing the field lets the next file request through, because openFileChooser
            // ignores new requests while one is pending.
            mUploadMessage = null;
        }
        else
        {
            // On cancel or failure the page is answered with null so its file input is released
            // and can be used again.
            if (mUploadMessage != null)
            {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择拍照或相册的弹窗
     */
    public Dialog dialogPhoto(Context context)
    {
        // Offers camera or album. Each button dismisses the dialog before photoAlert runs with 0
        // for the camera or 1 for the album. dismiss() does not fire the cancel listener, so only
        // back or an outside tap counts as a cancel.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Normal);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_photo, null);
        view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
                photoAlert(0);//拍照
            }
        });
        view.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
                photoAlert(1);//相册
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            // Cancelling the dialog answers the waiting page callback with null, just as a
            // cancelled camera or picker does in onActivityResult.
            @Override public void onCancel(DialogInterface dialogInterface)
            {
                //取消选择时通知网页
                if (mUploadMessage != null)
                {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
        Activity hostActivity = (Activity) context;
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is as wide as the screen minus 50 dp; for example, if 50 dp is 150 px on a
        // 1080 px wide display, the dialog is 930 px wide.
        params.width = display.getWidth() - AppContext.getApp().dp2px(50.0F);
        dialog.getWindow().setAttributes(params);
        // Showing is skipped while the host is finishing, so no dialog is attached to an activity
        // that is going away.
        if (context instanceof Activity && !hostActivity.isFinishing())
        {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 动态权限使用
     */
    private String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    /**
     * Rebuilt on each photoAlert call with the storage and camera permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();///没有授予的权限
    /**
     * Remembers which option the user picked, so the same action can resume after the permission
     * request returns.
     */
    private int photoType;//权限申请后继续的操作（0拍照，1相册）
    /**
     * On API 23 and above, any missing storage or camera permission is requested with code 1092
     * and the method returns; onRequestPermissionsResult calls it again with photoType. Once all
     * are granted, it starts the camera or picker and then points compressPath at
     * temp/compress.jpg. The activity result arrives later on the main thread, so compressPath is
     * already set when afterOpenCamera or afterChosePic reads it.
     */
    public void photoAlert(final int type)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            mPermissionList.clear();//清空没有通过的权限
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++)
            {
                // Each of the three permissions is checked separately, so only the missing ones go
                // into the request.
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            //申请权限
            String[] mPermission = mPermissionList.toArray(new String[mPermissionList.size()]);
            if (mPermission != null && mPermission.length > 0)
            {
                //有权限没有通过，须要申请
                photoType = type;
                requestPermissions(mPermission, 1092);
                return;
            }
        }

        if (type == 0)
        {
            openCarcme();
            // The temp folder is created before compress.jpg is appended, so FileUtil has a folder
            // to write the compressed copy into.
            compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
            File file = new File(compressPath);
            file.mkdirs();
            compressPath = compressPath + File.separator + "compress.jpg";
        }
        else
        {
            chosePic();
            compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
            File file = new File(compressPath);
            file.mkdirs();
            compressPath = compressPath + File.separator + "compress.jpg";
        }
    }

    /*权限申请结果处理*/
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // For code 1092, each denied permission shows its name, and photoAlert runs again only if
        // the last entry was granted. For example, with results granted, denied, granted, the
        // second is reported and photoAlert still runs; it then re-checks and asks for the missing
        // permission again. An empty result array does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1092)
        {
            for (int i = 0; i < permissions.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {//选择了“始终允许”
                    if (i == permissions.length - 1) photoAlert(photoType);
                }
                else
                {//用户选择了拒绝
                    T.showShort(activity, "权限被拒绝： " + permissions[i]);
                }
            }
        }
        else if (requestCode == 0)
        {
            // Code 0 is the CALL_PHONE request from isHasPermission; on a grant, calling it again
            // now reaches the confirmation dialog.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                isHasPermission(activity);
            }
            else
            {
                T.showShort(activity, "请开启权限");
            }
        }

    }

    /***************************相关处理方法---end******************************/

    private class MyWebViewClient extends WebViewClient
    {

        /**
         * Deferring to the default keeps link navigation inside this WebView instead of handing it
         * to a browser.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Log.e("url::::", url);
            progressBar.setVisibility(View.VISIBLE);
            // The top-right button is shown only while the loading URL contains "jgzy" and is
            // hidden for every other page.
            if (url.contains("jgzy"))
            {
                btn_top_right.setVisibility(View.VISIBLE);
            }
            else
            {
                btn_top_right.setVisibility(View.GONE);
            }
        }

        @Override public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The bar is shown in onPageStarted, advanced in onProgressChanged, and hidden here.
            progressBar.setVisibility(View.GONE);
        }
    }

    public class MyWebChromeClient extends WebChromeClient
    {
        @Override public void onReceivedTitle(WebView webView, String title)
        {
            super.onReceivedTitle(webView, title);
            // The page title is used only when the intent carried no non-empty "title" extra,
            // matching the check in setData.
            if (getIntent().getStringExtra("title") == null || TextUtils.isEmpty(getIntent().getStringExtra("title")))
            {
                tv_title.setText(title);
            }
        }

        @Override public void onProgressChanged(WebView view, int newProgress)
        {
            // newProgress runs from 0 to 100, the same range as the bar's default maximum.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Dispatches alert() messages from the page as commands, in order: login, a plain close,
         * phone, email, then JSON commands. Each handled case calls result.confirm() and returns
         * true, which unblocks the page script and suppresses the WebView's own alert. The
         * substring tests are on the lower-cased text, so a JSON message containing "login"
         * anywhere triggers the login branch before its name is read.
         */
        @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Log.e("onJsAlert", "onJsAlert:" + message);
            //通知H5登录
            if (message.toLowerCase().contains("login"))
            {
                ActivityUtil.switchTo(activity, LoginActivity.class);
                close();
                result.confirm();
                return true;
            }
            //直接关闭（JSON 命令如 teacherclose、courseClose 交给下面按 name 处理）
            else if (message.toLowerCase().contains("close") && !message.trim().startsWith("{"))
            {
                EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshTeacher));
                close();
                result.confirm();
                return true;
            }
            //拨打电话、发邮件
            else if (message.toLowerCase().contains("name=phone"))
            {
                // Takes everything after "value=" in the lower-cased message; for example,
                // "name=phone&value=4001234567" gives "4001234567". If "value=" is missing,
                // indexOf gives -1, so the text from index 5 onwards is used.
                String phone = message.toLowerCase().substring(message.toLowerCase().indexOf("value=") + 6, message.toLowerCase().length());
                Log.e("phone::::", phone);
                // Stored in the field because isHasPermission, and its re-run after a permission
                // grant, read the number from there.
                WebOtherActivity.this.phone = phone;

                isHasPermission(activity);

                result.confirm();
                return true;
            }
            else if (message.toLowerCase().contains("name=email"))
            {
                // The address is cut from the lower-cased text, so it is always lower case.
                final String email = message.toLowerCase().substring(message.toLowerCase().indexOf("value=") + 6, message.toLowerCase().length());
                Log.e("email::::", email);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage("是否发邮件给" + email + "?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // ACTION_SENDTO with a mailto: Uri limits the chooser to apps that send
                        // email.
                        Uri mailto = Uri.parse("mailto:" + email); //容易出错的地方在这里，使用parse时加入mailto
                        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto);
                        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                Button positiveButton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setTextColor(Color.BLACK);
                negativeButton.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                result.confirm();
                return true;
            }

            //课程
            JSONObject js;
            try
            {
                // Text that is not a JSON object throws JSONException, which is caught below, and
                // the message is then shown in the plain dialog.
                js = new JSONObject(message);
                //课程判断
                if (!js.isNull("type") && js.isNull("name"))
                {
                    //课程经纪人-start
                    String js_type = js.getString("type");
                    if ("buy".equals(js_type))//购买课程
                    {
                        // getString throws if a field is missing; price is already updated by
                        // then, and the message then falls through to the plain dialog.
                        price = js.getString("price");
                        chapter_id = js.getString("chapter_id");//课程的id，购买页面所用
                        // An isBuy of "1" shows the top-right label; any other value hides it.
                        if ("1".equals(js.getString("isBuy")))//自己的课程
                        {
                            tv_right.setVisibility(View.VISIBLE);
                        }
                        else//其他人的课
                        {
                            tv_right.setVisibility(View.GONE);
                        }
                        result.confirm();
                        return true;
                    }
                    else if ("vip".equals(js_type))//加入VIP
                    {
                        result.confirm();
                        return true;
                    }
                    else if ("comment".equals(js_type))//点评
                    {
                        result.confirm();
                        return true;
                    }
                    //课程经纪人-end
                }
                else
                {
                    if (!js.isNull("name"))
                    {
                        String name = js.getString("name");
                        //收藏、取消收藏
                        if ("Follow".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        //老师中心
                        else if ("lszy".equals(name))
                        {
                            // Opens a new copy of this activity; the "title" and "url" keys match
                            // the extras this activity reads in setData and initData.
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "老师中心");
                            mapData.put("url", DataCenter.toCenter(activity, 1, js.getInt("t_id")));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        else if ("teaching".equals(name))//教案
                        {
                            // A cw_id of 0 means there is no lesson plan, so only a notice is
                            // shown and no page is opened.
                            int cw_id = js.getInt("cw_id");
                            if (cw_id == 0)
                            {
                                T.showShort(activity, "暂无教案");
                                result.confirm();
                                return true;
                            }
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", js.getString("cw_name"));
                            mapData.put("cw_id", cw_id);
                            mapData.put("url", DataCenter.toPlan(mUserInfo.getLoginData().getUser().getHashId(), cw_id));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        else if ("detail".equals(name))//详情
                        {
                            result.confirm();
                            return true;
                        }
                        else if ("grzy".equals(name))//个人中心
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "个人中心");
                            mapData.put("url", DataCenter.toCenter(activity, 2, js.getInt("uid")));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        else if ("up".equals(name))//赞
                        {
                            // client_id is replaced only when the message carries one; otherwise
                            // the value from an earlier message, initially empty, is sent.
                            if (!js.isNull("client_id"))
                            {
                                client_id = js.getString("client_id");
                            }
                            praise(js.getInt("id"));//点赞
                            result.confirm();
                            return true;
                        }
                        else if ("dynamic_reply".equals(name))//评论
                        {
                            // Stores the target for onSubmitClick and resets comment_id to 0
                            // before opening the comment dialog.
                            source_id = js.getInt("source_id");
                            comment_id = 0;
                            if (!js.isNull("client_id"))
                            {
                                client_id = js.getString("client_id");
                            }
                            toEdit("请输入评论内容");
                            result.confirm();
                            return true;
                        }
                        else if ("report".equals(name))//投诉
                        {
                            // A logged-out user is sent to login while this page stays open.
                            if (!mUserInfo.getIsLogin())//未登录
                            {
                                ActivityUtil.switchTo(activity, LoginActivity.class);
                                result.confirm();
                                return true;
                            }
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "投诉");
                            mapData.put("url", "https://share.lessonhub.example/report/" + js.getInt("aid") + "/0/0/" + mUserInfo.getLoginData().getUser().getHashId() + "/1");
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //关注用户
                        else if ("follow".equals(name))
                        {
                            // Unlike "up", this branch requires client_id; if it is missing,
                            // getString throws and the message ends in the plain dialog.
                            follow(js.getInt("f_uid"), js.getInt("c_type"), js.getString("client_id"));
                            result.confirm();
                            return true;
                        }
                        //拨打电话
                        else if ("phone".equals(name))
                        {
                            // Unlike the "name=phone" text form, the JSON value keeps its original
                            // case.
                            phone = js.getString("value");
                            isHasPermission(activity);
                            result.confirm();
                            return true;
                        }
                        else if ("dtshare".equals(name))//打开分享弹窗
                        {
                            // All four fields are required. The current page URL is shared, with
                            // imgsrc and content each passed twice to createCustomDialog.
                            int id = js.getInt("id");
                            String imgsrc = js.getString("imgsrc");
                            String title = js.getString("title");
                            String content = js.getString("content");

                            ShareUtil shareUtil = new ShareUtil(activity);
                            shareUtil.setDynamicId(id);
                            shareUtil.createCustomDialog(R.style.Dialog_Bottom_Up, mWebView.getUrl(), title, content, imgsrc, imgsrc, content);
                            result.confirm();
                            return true;
                        }
                        //机构经纪人-start
                        //机构的经纪人列表
                        else if ("agentlist".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        //机构的学生列表
                        else if ("studentslist".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        //机构的课程列表
                        else if ("classlist".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        else if ("collectlist".equals(name))//机构老师中心
                        {
                            // Only fetches teacher data; on a non-zero response code its message
                            // is shown.
                            getTeacherData(js.getInt("t_id"));
                            result.confirm();
                            return true;
                        }
                        //机构经纪人-end
                        //查看成书-start
                        else if ("photobook".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "动态成书");
                            mapData.put("flag", "photobook");
                            // Builds the photo book URL from b_id and the date string, with the
                            // constants 2 and -1 passed as given.
                            mapData.put("url", DataCenter.toPhotoBook(activity, 2, js.getInt("b_id"),//按孩子
                                js.getString("date"), -1));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //查看成书-end
                        //跳转支付宝支付
                        else if ("order".equals(name))
                        {
                            // The payment method defaults to "alipay"; a type of "wx" or "weixin"
                            // switches to "weixin". o_cash is optional and is sent only when
                            // non-empty.
                            String payCode = "alipay";
                            String type = js.getString("type");
                            if ("wx".equals(type) || "weixin".equals(type))
                            {
                                payCode = "weixin";
                            }
                            String o_cash = "";
                            if (!js.isNull("o_cash"))
                            {
                                o_cash = js.getString("o_cash");
                            }

                            payOrder(js.getString("id"), payCode, o_cash, js.getInt("c_id"));

                            result.confirm();
                            return true;
                        }
                        //加盟选择地址后获取对应的信息
                        else if ("addressList".equals(name))
                        {
                            // Only type "start" arms isStart; any other type leaves it unchanged.
                            if ("start".equals(js.getString("type")))
                            {
                                isStart = true;
                            }
                            result.confirm();
                            return true;
                        }
                        //打开富文本编辑器
                        else if ("ueditor".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "编辑");
                            // t_id takes precedence, giving type 3; otherwise c_id gives type 2;
                            // with neither, id 0 and type 0 are passed to DataCenter.toEditor.
                            int id = 0, type = 0;
                            if (!js.isNull("t_id"))
                            {
                                id = js.getInt("t_id");
                                type = 3;
                            }
                            else if (!js.isNull("c_id"))
                            {
                                id = js.getInt("c_id");
                                type = 2;
                            }
                            mapData.put("url", DataCenter.toEditor(activity, id, type));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //编辑个人
                        else if ("updateTeacher".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "编辑老师");
                            mapData.put("url", "http://share.lessonhub.example/updateTeacher/" + mUserInfo.getLoginData().getUser().getHashId() + "/1");
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //老师中心关闭,返回到我的界面
                        else if ("teacherclose".equals(name))
                        {
                            // Posts refreshTeacher but keeps this page open, unlike "uelszy",
                            // which also closes.
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshTeacher));
                            result.confirm();
                            return true;
                        }
                        //切换到老师中心,并关闭自己
                        else if ("uelszy".equals(name))
                        {
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshTeacher));
                            close();
                            result.confirm();
                            return true;
                        }
                        //切换到机构业务
                        else if ("uejgzy".equals(name))
                        {
                            // Posts refreshAgent, answers the alert and then closes this page.
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshAgent));
                            result.confirm();
                            close();
                            return true;
                        }
                        //机构动态
                        else if ("jgdynamic".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        //打开机构列表
                        else if ("jgAdministration".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "机构管理");
                            mapData.put("url", DataCenter.toAgentManager(activity, js.getInt("c_id")));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //关闭并刷新数据
                        else if ("endjgAdministration".equals(name))
                        {
                            close();
                            result.confirm();
                            return true;
                        }
                        //关闭
                        else if ("canceljgAdministration".equals(name))
                        {
                            close();
                            result.confirm();
                            return true;
                        }
                        //订单列表,关闭
                        else if ("orderList".equals(name))
                        {
                            close();
                            result.confirm();
                            return true;
                        }
                        //更多回复
                        else if ("dynamic_reply_more".equals(name))
                        {
                            result.confirm();
                            return true;
                        }
                        //加盟成功后的提示
                        else if ("apply".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            // Uses the "type" extra of this activity's own intent, starts the
                            // success page and then closes itself.
                            mapData.put("url", DataCenter.applyAgentSuccess(activity, js.getInt("c_id"), getIntent().getStringExtra("type")));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            close();
                            result.confirm();
                            return true;
                        }
                        //课程列表跳转页面的时候，继续编辑时关闭课程详情的页面
                        else if ("courseClose".equals(name))
                        {
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshCourse));
                            close();
                            result.confirm();
                            return true;
                        }
//                        拍客课程报名成功后，进入订单支付宝跳转
                        else if ("orderPayment".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "订单支付");
                            // The order id comes from this activity's "o_id" intent extra, not
                            // from the message.
                            mapData.put("url", DataCenter.orderPay(activity,getIntent().getStringExtra("o_id")));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //机构推广
                        else if ("AdvertisementList".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "广告管理");
                            mapData.put("url", DataCenter.ad(activity, js.getInt("c_id")));//机构id
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //填写推广
                        else if ("AddAdvertisement".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            // A missing id or an id of 0 opens the add form; any other id opens
                            // the edit form for that advert.
                            if (js.isNull("id") || js.getInt("id") == 0)
                            {
                                mapData.put("title", "添加广告");//行为:新增
                                mapData.put("url", DataCenter.adEdit(activity, js.getInt("c_id"), 0));//id,c_id
                            }
                            else
                            {
                                mapData.put("title", "编辑广告");//行为:编辑
                                mapData.put("url", DataCenter.adEdit(activity, js.getInt("c_id"), js.getInt("id")));//id,c_id
                            }
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //推广统计
                        else if ("AdvertisementStatistics".equals(name))
                        {
                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "数据统计");
                            mapData.put("url", DataCenter.adInfo(activity, js.getInt("c_id"), js.getInt("id")));//c_id,id
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                        //选择广告
                        else if ("XzAdvertisement".equals(name))
                        {
                            // An id of "-1" means nothing was selected; any other id is posted
                            // with adSel and the page closes.
                            if ("-1".equals(js.getString("id")))
                            {
                                T.showShort(activity, "请选择广告");
                                result.confirm();
                                return true;
                            }
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.adSel, js.getString("id")));
                            close();
                            result.confirm();
                            return true;
                        }
                        //返回到首页
                        else if ("homePage".equals(name))
                        {
                            close();
                            result.confirm();
                            return true;
                        }
                        //返回到广告页面
                        else if ("RefreshAdvertisementList".equals(name))
                        {
                            // The posted closeWeb closes every registered copy of this activity,
                            // this one included. A fresh advert list is then opened using the c_id
                            // from the logged-in user's data.
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.closeWeb));
                            close();

                            HashMap<String, Object> mapData = new HashMap<String, Object>();
                            mapData.put("title", "广告管理");
                            mapData.put("url", DataCenter.ad(activity, mUserInfo.getLoginData().getUser().getC_id()));
                            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, mapData);
                            result.confirm();
                            return true;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Catch-all for unmatched or malformed messages: the raw text is shown. The dialog is
            // kept in alertDialog so the back handlers can dismiss it before closing, and it is
            // only shown while the activity is not finishing.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialogInterface, int i)
                {
                    dialogInterface.dismiss();
                }
            });
            alertDialog = builder.create();
            if (!activity.isFinishing()) alertDialog.show();
            result.confirm();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
        {
            if (mUploadMessage != null)
            {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();//WebView选择文件
        }

        /**
         * Delegates to the two-argument form with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            openFileChooser(uploadMsg, "");
        }

        /**
         * Delegates and ignores the capture hint, so the camera/album dialog is always offered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Used on API 21 and above. Any earlier callback still waiting is answered with null
         * before being replaced. Returning true tells the WebView the result will come later
         * through the stored callback.
         */
        @SuppressLint("NewApi") @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
            if (null != mUploadMessage)
            {
                mUploadMessage.onReceiveValue(null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Logs the chooser parameters for debugging; they are not otherwise used.
                Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
            }

            mUploadMessage = filePathCallback;
            selectImage();
            return true;
        }
    }

    @OnClick(R.id.btn_back) void btn_back()
    {
        // When isStart is set, the first press hands control back to the page via
        // addressListfun(); later presses go back in history and finally close the page.
        if (isStart)
        {
            mWebView.loadUrl("javascript:addressListfun()");
            isStart = false;
        }
        else
        {
            if (mWebView.canGoBack())
            {
                mWebView.goBack();
            }
            else
            {
                // The last fallback alert dialog is dismissed before closing so it is not left
                // attached to a finishing window.
                if (alertDialog != null)
                {
                    alertDialog.dismiss();
                }
                close();
            }
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Mirrors btn_back for the hardware back key and always consumes it; other keys go to
            // the default handling.
            case KeyEvent.KEYCODE_BACK:
                if (isStart)
                {
                    mWebView.loadUrl("javascript:addressListfun()");
                    isStart = false;
                }
                else if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else
                {
                    if (alertDialog != null)
                    {
                        alertDialog.dismiss();
                    }
                    close();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @OnClick(R.id.tv_right) void tv_right()
    {
    }

    @OnClick(R.id.btn_top_right) void btn_top_right()
    {
        // Passes the "c_id" extra of the launching intent with type 2.
        follow(getIntent().getStringExtra("c_id"), 2);
    }

    /**
     * Holds the most recent fallback dialog from onJsAlert so that the back handlers can dismiss
     * it.
     */
    private AlertDialog alertDialog;

    /**
     * Posts a like for dynamic id together with the client_id stored by the last "up" message. Any
     * non-null response shows its message, whatever the code is.
     */
    private void praise(int id)
    {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("id", id + "");
        mapParams.put("client_id", client_id + "");
        okHttpHelper.requestPost("v3", "https://api.lessonhub.example/api/DynamicTopicUp", mapParams, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override public void start()
            {
                showLoading(false);
            }

            @Override public void error()
            {
                hideLoading();
            }

            @Override public void response(String responseBody)
            {
                hideLoading();
                BaseBean data = MGson.newGson().fromJson(responseBody, BaseBean.class);
                if (data != null)
                {
                    if ("0".equals(data.getCode()))
                    {
                    }
                    T.showShort(activity, data.getMessage());
                }
            }
        });
    }


    /**
     * When true, the next toEdit builds a new DialogComment; a successful comment sets it back to
     * true so a fresh dialog is used next time.
     */
    private boolean isShowDailog = true;
    private DialogComment dailogComment;
    private EditText editTextClose;

    /**
     * The first call creates the dialog and registers this activity as its listener. Later calls
     * reuse it and reopen the keyboard on editTextClose; every call then shows the dialog with the
     * given hint.
     */
    public void toEdit(String hints)
    {
        if (isShowDailog)
        {
            isShowDailog = false;
            dailogComment = new DialogComment(activity, hints);
            dailogComment.setCommentOnDialogListener(this);
        }
        else
        {
            KeyBoardUtils.openKeybord(editTextClose, getApplicationContext());
        }
        dailogComment.isShow(hints);
    }

    /**
     * Posts a comment on source_id, with comment_id and the stored client_id. On code 0 it keeps
     * the edit text, closes the keyboard, dismisses the dialog and re-arms isShowDailog. The
     * server's message is shown whenever the response parses.
     */
    private void comment(int source_id, int comment_id, String content, final EditText editText)
    {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("source_id", source_id + "");
        mapParams.put("comment_id", comment_id + "");//是否是回复
        mapParams.put("content", content);
        mapParams.put("client_id", client_id);
        okHttpHelper.requestPost("v3", "https://api.lessonhub.example/api/commentsDynamicTopic", mapParams, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override public void start()
            {
                showLoading(false);
            }

            @Override public void error()
            {
                hideLoading();
            }

            @Override public void response(String responseBody)
            {
                hideLoading();
                BaseBean data = MGson.newGson().fromJson(responseBody, BaseBean.class);
                if (data != null && data.getCode() == 0)
                {
                    editTextClose = editText;
                    isShowDailog = true;
                    KeyBoardUtils.closeKeybord(editTextClose, activity);
                    dailogComment.dismiss();
                }
                if (data != null)
                {
                    T.showShort(activity, data.getMessage());
                }
            }
        });
    }

    /**
     * 提交评论
     */
    @Override public void onSubmitClick(String content, EditText editText)
    {
        // Uses the source_id and comment_id stored by the most recent "dynamic_reply" message.
        comment(source_id, comment_id, content, editText);
    }


    /**
     * Shared between the alert handlers that set these values and the requests that send them;
     * each holds whatever the last matching message supplied.
     */
    private String client_id = "";
    private int source_id = 0;
    private int comment_id = 0;

    //关注用户
    private void follow(int f_uid, int c_type, String client_id)
    {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("f_uid", f_uid + "");
        mapParams.put("c_type", c_type + "");
        mapParams.put("client_id", client_id);
        okHttpHelper.requestPost("v3", "https://api.lessonhub.example/api/follow_info", mapParams, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override public void start()
            {
                showLoading(false);
            }

            @Override public void error()
            {
                hideLoading();
            }

            @Override public void response(String responseBody)
            {
                hideLoading();
                BaseBean data = MGson.newGson().fromJson(responseBody, BaseBean.class);
                T.showShort(activity, data.getMessage());
            }
        });
    }

    private void follow(String id, int type)
    {
    }

    /**
     * Fetches teacher home data for t_id; a zero code does nothing further here, and any other
     * code shows the server's message.
     */
    public void getTeacherData(int id)
    {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("t_id", id + "");
        okHttpHelper.requestPost("v3","https://api.lessonhub.example/api/getTeacherHomeInfo", mapParams, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override public void start()
            {
                showLoading(false);
            }

            @Override public void error()
            {
                hideLoading();
            }

            @Override public void response(String responseBody)
            {
                hideLoading();
                TeacherBean data = MGson.newGson().fromJson(responseBody, TeacherBean.class);
                if (data != null)
                {
                    if (data.getCode() == 0)
                    {
                    }
                    else
                    {
                        T.showShort(activity, data.getMessage());
                    }
                }
            }
        });
    }

    /**********报名支付（调起支付宝，微信SDK）*****************start*********/
    public void payOrder(String endOrderId, String payCode, String o_cash, int course_id)
    {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("c_id", course_id + "");//课程id
        mapParams.put("o_id", endOrderId);//订单id
        mapParams.put("payCode", payCode);//支付方法
        // o_cash is added only when non-empty, so an order message without it sends no amount.
        if (!TextUtils.isEmpty(o_cash))
        {
            mapParams.put("o_cash", o_cash);//支付的金额
        }
        okHttpHelper.requestPost("v3", "https://api.lessonhub.example/api/payAgentOrder", mapParams, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override public void start()
            {
            }

            @Override public void error()
            {
            }

            @Override public void response(String responseBody)
            {
                // code and orderStr are read from the response with ParseContent rather than a
                // typed bean.
                if ("0".equals(ParseContent.getExistWord(responseBody, "code")))//直接跳转到支付宝支付页面
                {
                    String orderStr = ParseContent.getExistWord(responseBody, "orderStr");
                    if ("alipay".equals(payCode))
                        //支付宝支付
                        new PayUtil(activity).pay(orderStr);
                    else if ("weixin".equals(payCode))
                    {
                        try
                        {
                            // A JSONException from an orderStr that is not a JSON object is only
                            // printed, so no payment screen opens.
                            wxPay(orderStr);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else//直接成功，关闭，通知刷新
                    {
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.RechargeSuccess));
                        close();
                        T.showShort(activity, ParseContent.getExistWord(responseBody, "message"));
                    }
                }
                else
                {
                    T.showShort(activity, ParseContent.getExistWord(responseBody, "message"));
                }
            }
        });
    }


    //微信支付
    public void wxPay(String orderStr) throws JSONException
    {
        // orderStr must be a JSON object whose appid, partnerid, prepayid, noncestr, timestamp,
        // package and sign keys are copied into the WeChat Pay request; optString gives an empty
        // string for any missing key.
        JSONObject json = new JSONObject(orderStr);
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.packageValue = json.optString("package");
        req.sign = json.optString("sign");
        req.extData = "app data"; // optional
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
        iwxapi.sendReq(req);
    }
}
