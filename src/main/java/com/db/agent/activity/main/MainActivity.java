/*
 * Main screen that hosts a bottom tab bar of fragments and checks for an app update on start.
 * initData builds one tab per MainTab value, and the second tab acts as a publish button rather
 * than a page. setData asks the server whether a newer version exists and, if so, shows an update
 * dialog. Accepting a valid download link starts the download. On Android M and later without
 * storage permission, it requests the permission first, and onRequestPermissionsResult retries
 * after a grant. The dialog and the download url are kept in fields shared by these steps.
 */
package com.db.agent.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.T;
import com.db.agent.common.util.VersionUtil;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.update.UpdateManager;
import com.db.agent.entity.VersionEntity;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, IMainTab {

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;//底部按钮组

    /**
     * Marks this screen's storage permission request so its result can be told apart from other
     * requests.
     */
    private static final int REQUESTCODE = 0x1001;
    /**
     * Download url saved when the user accepts the dialog; isHasPermission reads it, including
     * when re-run after permission is granted.
     */
    private String url = "";
    /**
     * One dialog reused across showNoticeDialog calls; null until the first update notice.
     */
    private Dialog dialogUpdate = null;

    @Override
    protected boolean isTwiceBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_main;
    }

    @Override
    protected void initData() {
        //加载底部导航条
        initTabs();
    }

    @Override
    protected void setData() {
        update();
    }

    //加载底部tab控件
    private void initTabs() {
        // setup must come before any addTab; tab fragments are placed in frame_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.frame_content);
        // setShowDividers only exists from API 11, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tabs[i];
            // Each tab is tagged with its name string and gets its own inflated indicator.
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
            View indicator = inflateView(R.layout.main_tab_indicator);
            ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
            icon.setImageResource(mainTab.getResIcon());
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            title.setText(mainTab.getResName());//按钮文字显示

            // Index 1 hides its icon and title; its indicator gets a separate click listener below
            // that opens the publish screen instead.
            if (i == 1) {
                icon.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            }

            tab.setIndicator(indicator);
            // The fragment class passed to addTab supplies the tab's page.
            tab.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            });
            mTabHost.addTab(tab, mainTab.getClz(), null);
        }

        // Starting tab comes from the "index" extra, 0 if absent; the change listener is set
        // afterwards, so onTabChanged does not run for this first selection.
        mTabHost.setCurrentTab(getIntent().getIntExtra("index", 0));
        mTabHost.setOnTabChangedListener(this);

        //发布按钮
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mUserInfo.getIsLogin()) {//未登录跳转登录页面
                    ActivityUtil.switchTo(activity, LoginActivity.class);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
                    ActivityUtil.switchTo(activity, DynamicSendAgentActivity.class, map);
                    Jzvd.releaseAllVideos();
                }
            }
        });
    }

    //获取当前tab角标
    @Override
    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    //切换tab按钮
    @Override
    public void onTabChanged(String tabId) {
        // Only the current tab's icon and title are marked selected and all others cleared, so
        // selected-state styling follows the current tab.
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View item = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                item.findViewById(R.id.tab_icon).setSelected(true);
                item.findViewById(R.id.tab_title).setSelected(true);
            } else {
                item.findViewById(R.id.tab_icon).setSelected(false);
                item.findViewById(R.id.tab_title).setSelected(false);
            }
        }
    }

    //获取新版本信息
    private void update() {
        HashMap<String, String> map = new HashMap<>();
        // The current version name is sent, and the server decides whether an update exists.
        map.put("version", VersionUtil.getInstanc().getVerName(activity));
        okHttpHelper.requestPost("v3", "https://api.sample-host.example/api/checkUpdate", map,
                new OkHttpHelper.OnOkHttpCallBack() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void error() {
                        // On failure any dialog already shown is dismissed.
                        if (dialogUpdate != null) {
                            dialogUpdate.dismiss();
                        }
                    }

                    @Override
                    public void response(String json) {
                        VersionEntity entity = MGson.newGson().fromJson(json, VersionEntity.class);
                        // Code 0 with isVersion 1 shows the dialog; code 0 with any other
                        // isVersion does nothing; a non-zero code dismisses an existing dialog.
                        if (entity.getCode() == 0) {
                            if (entity.getData().getIsVersion() == 1) {
                                int isforce = entity.getData().getIsforce();
                                String url = entity.getData().getFilePath();
                                String content = entity.getData().getContent();
                                showNoticeDialog(activity, url, content, isforce);
                                // showNoticeDialog has just created or reused dialogUpdate, so it
                                // is set by this point.
                                dialogUpdate.show();
                            }
                        } else {
                            if (dialogUpdate != null) {
                                dialogUpdate.dismiss();
                            }
                        }
                    }
                });

    }

    //新版本升级提醒
    public Dialog showNoticeDialog(final Context context, final String url, String content, int isForce) {
        // The dialog is created once; each call inflates fresh content and rebinds the buttons
        // with the new url and content.
        if (dialogUpdate == null) {
            dialogUpdate = new Dialog(context, R.style.Dialog_Normal);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_notice, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        if (content != null && !TextUtils.isEmpty(content)) {
            // Each "#n#" in the content becomes a line break; null or empty content shows
            // placeholder text instead.
            message.setText(content.replaceAll("#n#", "\n"));
        } else {
            message.setText("暂无更新内容");
        }

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A url with no "apk" anywhere in it is rejected with a toast; otherwise it is
                // stored in the field so the permission callback can reuse it.
                if (!url.contains("apk")) {
                    T.showShort(activity, "下载地址错误");
                    dialogUpdate.dismiss();
                } else {
                    MainActivity.this.url = url;
                    isHasPermission(activity);
                }
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final View lineView = view.findViewById(R.id.line);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUpdate.dismiss();
            }
        });

        // isForce 1 blocks every way to dismiss the dialog: outside touch, back, and the hidden
        // cancel button and its divider. Any other value restores them, which matters because the
        // dialog is reused.
        if (isForce == 1) {
            dialogUpdate.setCanceledOnTouchOutside(false);
            dialogUpdate.setCancelable(false);
            cancel.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            dialogUpdate.setCanceledOnTouchOutside(true);
            dialogUpdate.setCancelable(true);
            cancel.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        dialogUpdate.setContentView(view);

        // The cast throws unless context is an Activity; the dialog's width is set to the display
        // width minus dp2px(60).
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogUpdate.getWindow().getAttributes();
        lp.width = display.getWidth() - AppContext.getApp().dp2px(60);
        dialogUpdate.getWindow().setAttributes(lp);
        return dialogUpdate;
    }

    //下载apk更新安装包
    private void isHasPermission(Context context) {
        // The permission is requested only on M and later when not yet granted; the result arrives
        // later in onRequestPermissionsResult. Otherwise UpdateManager starts the download dialog
        // with the saved url.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
        } else {
            new UpdateManager(context, url).showDownloadDialog();
        }
    }

    //请求权限提示
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to each non-null fragment so their own requests are handled; a
        // null list skips this screen's check as well.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        // Only a grant of the first permission under this request code re-runs isHasPermission,
        // which now goes straight to the download. Any other outcome under this code shows a
        // toast, and other codes are ignored here.
        if (requestCode == REQUESTCODE && permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isHasPermission(activity);
        } else if (requestCode == REQUESTCODE) {
            T.showShort(activity, "权限关闭");
        }
    }

}
