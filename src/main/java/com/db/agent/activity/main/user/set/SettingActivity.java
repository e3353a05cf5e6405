/*
 * Runs the settings screen: it shows the app version and image-cache size, clears the cache, opens
 * web pages and the login, password and agent-edit screens, logs the user out, and checks for an
 * app update. Login state and user data come from the inherited mUserInfo. The password button's
 * label is refreshed from the server on each resume, and a tap on the button is routed by that
 * label. The update flow runs from a server check, to a reusable notice dialog, to a
 * storage-permission check, and then to the download dialog; the chosen download address is kept
 * in a field between those steps.
 */
package com.db.agent.activity.main.user.set;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.db.agent.AppContext;
import com.db.agent.AppManager;
import com.db.agent.R;
import com.db.agent.activity.auth.ChangePwdActivity;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.auth.SetPwdActivity;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.VersionUtil;
import com.db.agent.common.util.cache.ImageCatchUtil;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.update.UpdateManager;
import com.db.agent.entity.LoginBean;
import com.db.agent.entity.ShowBean;
import com.db.agent.entity.VersionEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on inherited members it does not declare: activity, mUserInfo, okHttpHelper and close().
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_login_out)
    TextView btn_login_out;

    @BindView(R.id.btn_change_pwd)
    TextView btn_change_pwd;

    @BindView(R.id.txt_size)
    TextView txt_size;

    @OnClick(R.id.layout_version)
    void layout_version() {
        update();
    }

    @BindView(R.id.txt_version)
    TextView txt_version;

    @Override
    protected void initData() {
        // The logout button appears only for a logged-in user; initData runs again only when the
        // base class calls it, so the button does not follow later login changes on its own.
        if (mUserInfo.getIsLogin()) {
            btn_login_out.setVisibility(View.VISIBLE);
        } else {
            btn_login_out.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // The label is the version name with a "V" prefix.
        txt_version.setText("V" + VersionUtil.getInstanc().getVerName(activity));
        txt_size.setText(ImageCatchUtil.getInstance().getCacheSize());
    }

    @OnClick(R.id.btn_clear)
    void btn_clear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("是否清空缓存").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clear();
            }
        }).setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because an AlertDialog's buttons exist only once
        // the dialog has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    public void clear() {
        // The cache utility reports that it has finished through the handler below, which
        // refreshes the size label.
        ImageCatchUtil.getInstance().clearImageAllCache(handler);
    }

    /**
     * Bound to the looper of the thread that builds the activity. It treats every message the same
     * way, ignoring what and obj: it shows the success toast and re-reads the cache size.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T.showShort(activity, "清除成功");
            txt_size.setText(ImageCatchUtil.getInstance().getCacheSize());
        }
    };

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();

    }

    @OnClick(R.id.btn_user_info)
    void btn_user_info() {

        // Logged-out users are sent to login. Logged-in users get the agent edit page, built from
        // the user's c_id and shown with a fixed title.
        if (!mUserInfo.getIsLogin()) {
            ActivityUtil.switchTo(activity, LoginActivity.class);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", "机构编辑");
            map.put("url", DataCenter.agentEdit(activity, mUserInfo.getLoginData().getUser().getC_id()));
            ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, map);
        }
    }

    @OnClick(R.id.btn_user_qrcode)
    void btn_user_qrcode() {
        // Acts only when logged out, by opening the login screen.
        if (!mUserInfo.getIsLogin()) {
            ActivityUtil.switchTo(activity, LoginActivity.class);
        }
    }

    @OnClick(R.id.btn_user_private)
    void btn_user_private() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", "https://www.lessons.example/h5/pdf.html?file=qqts.pdf");
        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
    }

    @OnClick(R.id.layout_bind)
    void layout_bind() {
    }

    @OnClick(R.id.btn_change_pwd)
    void btn_change_pwd() {
        if (!mUserInfo.getIsLogin()) {
            ActivityUtil.switchTo(activity, LoginActivity.class);
            return;
        }

        // The target screen is chosen by the label text that userInfo sets. If the label matches
        // neither text, for example before the response arrives, a tap by a logged-in user does
        // nothing.
        if ("设置密码".equals(btn_change_pwd.getText().toString())) {
            ActivityUtil.switchTo(activity, SetPwdActivity.class);
        } else if ("修改密码".equals(btn_change_pwd.getText().toString())) {
            ActivityUtil.switchTo(activity, ChangePwdActivity.class);
        }
    }

    @OnClick(R.id.btn_about)
    void btn_about() {
        HashMap map = new HashMap();
        // The current version name is appended as the v query parameter of the about page.
        map.put("url", "http://share.lessons.example/about?v=" + VersionUtil.getInstanc().getVerName(activity));
        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
    }

    @OnClick(R.id.btn_login_out)
    void btn_login_out() {

        // ShowBean is read before clearAll and put back afterwards, so it survives logout. The
        // guide and show flags are then reset to their logged-out values.
        ShowBean showBean = mUserInfo.getShowBean();
        mUserInfo.clearAll();
        mUserInfo.setIsShowGuide(true);
        mUserInfo.setIsShowAround(false);
        mUserInfo.setIsShowUser(false);
        mUserInfo.setIsShowInterest(false);
        mUserInfo.setShowBean(showBean);
        // Any running MainActivity is finished first, so the new one starts fresh at tab index 2
        // before this screen closes.
        AppManager.getAppManager().finishActivity(MainActivity.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", 2);
        ActivityUtil.switchTo(activity, MainActivity.class, map);
        close();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the password label also updates after returning from the
        // set-password or change-password screens.
        userInfo(mUserInfo.getLoginData().getUser().getUid());
    }

    //用户信息
    private void userInfo(int uid) {

        HashMap<String, String> map = new HashMap<>();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.lessons.example/api/getUsersInfo"));
        map.put("uid", String.valueOf(uid));
        okHttpHelper.requestPost("v3", "https://api.lessons.example/api/getUsersInfo", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void response(String json) {

                // Every occurrence of "data" in the raw text is replaced, so the payload parses
                // into LoginBean's user field.
                String newJson = json.replace("data", "user");

                LoginBean loginBean = MGson.newGson().fromJson(newJson, LoginBean.class);

                // Only code 0 updates the label; any other code leaves it as it was.
                if (loginBean.getCode() == 0) {
                    if (loginBean.getUser().isInitial_password()) {
                        btn_change_pwd.setText("设置密码");
                    } else {
                        btn_change_pwd.setText("修改密码");
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }


    /**
     * Holds the download address chosen in the notice dialog. The permission callback receives no
     * address, so isHasPermission reads it from here.
     */
    private String url = "";
    /**
     * Created once by showNoticeDialog and reused for later checks.
     */
    private Dialog dialogUpdate = null;

    private void update() {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", VersionUtil.getInstanc().getVerName(activity));
        okHttpHelper.requestPost("v3", "https://api.lessons.example/api/checkUpdate", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void response(String json) {
                final VersionEntity entity = MGson.newGson().fromJson(json, VersionEntity.class);

                if (entity.getCode() == 0) {
                    if (entity.getData().getIsVersion() == 1) {//1新版本

                        int isforce = entity.getData().getIsforce();
                        String filePath = entity.getData().getFilePath();
                        String content = entity.getData().getContent();
                        // The returned dialog is ignored; it is shown through the field, which
                        // showNoticeDialog has just made non-null.
                        showNoticeDialog(activity, filePath, content, isforce);
                        dialogUpdate.show();
                    } else {
                        T.showShort(activity, "已是最新版本");
                    }
                } else {
                    // A non-zero code is also reported as "already latest", and any open notice
                    // dialog is closed.
                    T.showShort(activity, "已是最新版本");
                    if (dialogUpdate != null) {
                        dialogUpdate.dismiss();
                    }
                }
            }

            @Override
            public void error() {
                // Network failure gives no message; it only closes an open notice dialog.
                if (dialogUpdate != null) {
                    dialogUpdate.dismiss();
                }
            }
        });
    }

    /**
     * Fills the shared dialog with a freshly inflated view each call and sizes it to the screen.
     * It returns the dialog without showing it.
     */
    public Dialog showNoticeDialog(Context context, final String url, String message, int isforce) {
        if (dialogUpdate == null) {
            dialogUpdate = new Dialog(context, R.style.Dialog_Normal);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_notice, null);

        TextView message_tv = (TextView) view.findViewById(R.id.message);
        // A null or empty message shows a placeholder. Otherwise each "#n#" becomes a line break,
        // e.g. "a#n#b" shows on two lines.
        if (message == null || TextUtils.isEmpty(message)) {
            message_tv.setText("暂无更新内容");
        } else {
            message_tv.setText(message.replaceAll("#n#", "\n"));
        }
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an address containing "apk" moves on to the permission check; any other
                // address shows an error and closes the dialog.
                if (url.contains("apk")) {
                    SettingActivity.this.url = url;
                    isHasPermission(activity);
                } else {
                    T.showShort(activity, "下载地址错误");
                    dialogUpdate.dismiss();
                }
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        View line = view.findViewById(R.id.line);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdate.dismiss();
            }
        });
        // Both branches set every flag, because the dialog is reused and would otherwise keep the
        // last call's forced state. A forced update hides cancel and its divider and blocks both
        // back and outside taps.
        if (isforce == 1) {//isforce 1强制
            dialogUpdate.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
            dialogUpdate.setCancelable(false);//点击返回键Dialog不消
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            dialogUpdate.setCanceledOnTouchOutside(true);//设置点击屏幕Dialog消失
            dialogUpdate.setCancelable(true);//点击返回键Dialog消
            cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        dialogUpdate.setContentView(view);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogUpdate.getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, if dp2px(60) returns 180 on a 1080-pixel-wide display, the dialog becomes
        // 900 pixels wide.
        p.width = d.getWidth() - AppContext.getApp().dp2px(60);    //宽度为屏幕宽减去60dp
        dialogUpdate.getWindow().setAttributes(p);

        return dialogUpdate;
    }


    private final static int REQUESTCODE = 0X1001;//存储权限请求码

    private void isHasPermission(Context context) {//检测权限
        // Before Android M, storage permission is granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the answer arrives in onRequestPermissionsResult
                // with this request code.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            } else {
                new UpdateManager(context, url).showDownloadDialog();
            }
        } else {
            new UpdateManager(context, url).showDownloadDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is passed to each non-null fragment before this screen handles its own code.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            case REQUESTCODE:
                // On a grant, isHasPermission runs again; it now finds the permission granted and
                // opens the download with the stored url.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isHasPermission(activity);
                } else {
                    T.showShort(activity, "权限关闭");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_setting;
    }

}
