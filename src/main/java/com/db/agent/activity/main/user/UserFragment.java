/*
 * Shows the logged-in organisation's account page: a profile header with balance, score and social
 * counts, read and unread message links, and a four-column grid of twelve management shortcuts.
 * setData wires the title bar, the pull-to-refresh layout and the grid, which starts with twelve
 * "0" counts. Each onResume and each pull-down refresh then call setUserData and getNumList, which
 * post the organisation's c_id and write the responses into the header, the grid counts and the
 * message labels. Grid taps are routed by position to web pages, native screens, a call dialog, or
 * a camera-permission check before the QR screen.
 */
package com.db.agent.activity.main.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.message.MessageActivity;
import com.db.agent.activity.main.user.course.ManagerCourseActivity;
import com.db.agent.activity.main.user.knowledge.KnowledgeListActivity;
import com.db.agent.activity.main.user.qrcode.QrcodePcActivity;
import com.db.agent.activity.main.user.recharge.TradeDetailActivity;
import com.db.agent.activity.main.user.set.SettingActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseFragment;
import com.db.agent.common.ui.dialog.DialogHelper;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.ParseContent;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.AgentHomeDataBean;
import com.db.agent.entity.BaseBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFragment extends BaseFragment {

    /**
     * TITLES and IMGS are parallel: grid position i shows TITLES[i] with icon IMGS[i]. Both hold
     * twelve entries, the last an empty title and a 0 icon used as filler. Positions also key the
     * click switch and the count loop in setUserData, so a new entry must go in at the same index
     * in all four places.
     */
    public static final String[] TITLES = new String[]{"老师管理", "课程管理", "学员管理", "班级管理", "课表管理", "知识管理", "留言管理",
            "广告管理", "简介管理", "客服帮助", "电脑操作", ""};
    public static final int[] IMGS = new int[]{R.mipmap.me_ico_laoshixhdpi, R.mipmap.me_ico_kechengxhdpi, R.mipmap.me_ico_xueyuanxhdpi,
            R.mipmap.me_ico_banjixhdpi, R.mipmap.me_ico_kebiaoxhdpi, R.mipmap.me_ico_zhishixhdpi, R.mipmap.me_ico_liuyanxhdpi,
            R.mipmap.me_ico_adxhdpi, R.mipmap.me_ico_jieshaoxhdpi, R.mipmap.me_ico_kefuxhdpi, R.mipmap.me_ico_pcdengluxhdpi, 0};

    @BindView(R.id.btn_top_right)
    ImageButton btn_top_right;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.avatar)
    RCImageView avatar;
    @BindView(R.id.txt_agent_name)
    TextView txt_agent_name;
    @BindView(R.id.txt_dead_time)
    TextView txt_dead_time;

    @BindView(R.id.txt_agent_balance)
    TextView txt_agent_balance;
    @BindView(R.id.txt_agent_score)
    TextView txt_agent_score;

    @BindView(R.id.txt_number_transmit)
    TextView txt_number_transmit;
    @BindView(R.id.txt_number_comment)
    TextView txt_number_comment;
    @BindView(R.id.txt_number_praise)
    TextView txt_number_praise;
    @BindView(R.id.txt_number_attention)
    TextView txt_number_attention;
    @BindView(R.id.txt_number_fans)
    TextView txt_number_fans;
    @BindView(R.id.txt_number_course)
    TextView txt_number_course;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in setRecyclerView; setUserData's response writes counts into it through setList, so
     * the grid must be set up before that response arrives.
     */
    private CanRVAdapter adapter;

    @BindView(R.id.txt_unread)
    TextView txt_unread;
    @BindView(R.id.txt_read)
    TextView txt_read;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The type extra tells MessageActivity which list to open: "0" for the unread label here, "1"
     * for the read label below; the counts on both labels come from getNumList.
     */
    @OnClick(R.id.txt_unread)
    void txt_unread() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "0");
        ActivityUtil.switchTo(activity, MessageActivity.class, map);
    }

    @OnClick(R.id.txt_read)
    void txt_read() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ActivityUtil.switchTo(activity, MessageActivity.class, map);
    }

    @OnClick(R.id.btn_top_right)
    void btn_top_right() {
        ActivityUtil.switchTo(activity, SettingActivity.class);
    }

    /**
     * Opens the renewal page in WebOtherActivity; DataCenter builds the URL from the
     * organisation's c_id and the flag "1".
     */
    @OnClick(R.id.btn_buy)
    void btn_buy() {//充值续费
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "续费");
        map.put("url", DataCenter.applyAgentSuccess(activity, mUserInfo.getLoginData().getUser().getC_id(), "1"));
        ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, map);
    }

    @OnClick(R.id.btn_balance)
    void btn_balance() {//账户余额
        ActivityUtil.switchTo(activity, TradeDetailActivity.class);
    }

    /**
     * Opens the same screen as btn_balance, but adds the extra flag=score, which btn_balance
     * leaves out.
     */
    @OnClick(R.id.btn_score)
    void btn_score() {//账户积分
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", "score");
        ActivityUtil.switchTo(activity, TradeDetailActivity.class, map);
    }

    @OnClick(R.id.btn_recharge)
    void btn_recharge() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "充值");
        map.put("url", DataCenter.recharge(activity));
        ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, map);
    }

    @Override
    protected void setData() {
        tv_title.setText("机构中心");
        btn_top_right.setVisibility(View.VISIBLE);
        btn_top_right.setImageResource(R.mipmap.ic_user_set);
        initScroll();
        initRefreshLayout();
        setRefreshLayout();

        // setRecyclerView creates the adapter that setUserData's callback fills, and the grid
        // shows zero counts until the first response.
        setRecyclerView();
    }


    /**
     * Both requests run on every resume, so counts changed in the screens opened from here appear
     * once the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserData();
        getNumList();
    }


    /**
     * Posts the organisation's c_id to getAgentMyData. Only a response with code 0 and non-null
     * data fills the profile header, the stats and the grid counts; any other code leaves the
     * views as they were, and the error and start callbacks do nothing.
     */
    public void setUserData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));

        okHttpHelper.requestPost("v3", "https://api.agent-service.example/api/getAgentMyData", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String response) {
                AgentHomeDataBean bean = MGson.newGson().fromJson(response, AgentHomeDataBean.class);
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // The avatar URL goes through DataCenter.getPicUrl with size "small"; if
                    // loading fails, Glide shows ic_default_avatar instead.
                    Glide.with(activity).load(DataCenter.getPicUrl(bean.getData().getAvatarUrl(), "small")).error(R.mipmap.ic_default_avatar).into(avatar);
                    txt_agent_name.setText(bean.getData().getC_name());

                    // A null or empty end date shows the "审核中" text in place of a date.
                    if (bean.getData().getAgent_end_date() != null && !TextUtils.isEmpty(bean.getData().getAgent_end_date())) {
                        txt_dead_time.setText(bean.getData().getAgent_end_date());
                    } else {
                        txt_dead_time.setText("审核中");
                    }

                    // Cash is turned into a string and formatted by StringUtils.getTwoDouble
                    // before display, while score is shown as is.
                    txt_agent_balance.setText(StringUtils.getTwoDouble(String.valueOf(bean.getData().getCash())));
                    txt_agent_score.setText(String.valueOf(bean.getData().getScore()));

                    txt_number_transmit.setText("转发：" + bean.getData().getForward_num());
                    txt_number_comment.setText("评论：" + bean.getData().getComments_num());
                    txt_number_praise.setText("获赞：" + bean.getData().getUp_num());
                    txt_number_attention.setText(bean.getData().getFollow_num() + "");
                    txt_number_fans.setText(bean.getData().getFans_num() + "");
                    // Course hours read used/total; for example, 3 used of 10 gives "3/10".
                    txt_number_course.setText(bean.getData().getUsed_hour() + "/" + bean.getData().getTotal_hour());

                    // Builds one count per grid cell, so the list length matches TITLES. Cells 0
                    // to 7 get their server counts and cells 8 to 11 get "0", which setView never
                    // shows. For example, teacher_num 5 makes cell 0 read "(5)".
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < TITLES.length; i++) {
                        if (i == 0) {
                            list.add(String.valueOf(bean.getData().getTeacher_num()));
                        } else if (i == 1) {
                            list.add(String.valueOf(bean.getData().getCourse_num()));
                        } else if (i == 2) {
                            list.add(String.valueOf(bean.getData().getStudents_num()));
                        } else if (i == 3) {
                            list.add(String.valueOf(bean.getData().getClass_num()));
                        } else if (i == 4) {
                            list.add(String.valueOf(bean.getData().getCourseTable_num()));
                        } else if (i == 5) {
                            list.add(String.valueOf(bean.getData().getKnowledge_num()));
                        } else if (i == 6) {
                            list.add(String.valueOf(bean.getData().getMsg_num()));
                        } else if (i == 7) {
                            list.add(String.valueOf(bean.getData().getAd_num()));
                        } else {
                            list.add("0");
                        }
                    }
                    adapter.setList(list);

                }
            }

            @Override
            public void error() {

            }

            @Override
            public void start() {

            }
        });
    }

    /**
     * Keeps pull-to-refresh enabled only while the scroll view is at its top (scrollY 0 or less).
     * Once the content scrolls down, nested scrolling, overscroll and refresh are turned off, so a
     * downward drag scrolls the content instead of starting a refresh.
     */
    public void initScroll() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= 0) {
                    refreshLayout.setNestedScrollingEnabled(true);
                    refreshLayout.setEnableOverScroll(true);//滚动到底部继续滚动时，显示的越界弹簧阴影
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setNestedScrollingEnabled(false);
                    refreshLayout.setEnableOverScroll(false);
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });

    }


    /**
     * Uses a SinaRefreshView header with the app's arrow icon and grey_500 text, and turns off
     * load-more so only pull-down is handled.
     */
    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);

        //显示加载更多
        refreshLayout.setEnableLoadmore(false);
    }


    public void setRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            // Starts both requests and calls finishRefreshing at once, so the header closes
            // without waiting for the responses; their callbacks update the views later.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                setUserData();
                getNumList();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

            }
        });
    }

    /**
     * The four-column grid lays the twelve cells out as three rows of four.
     */
    public void setRecyclerView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // setView renders one cell from its position and its count string s.
        adapter = new CanRVAdapter<String>(mRecyclerView, R.layout.item_user_manager) {
            @Override
            protected void setView(CanHolderHelper helper, int position, String s) {
                // Index 11 is the empty filler cell. It is made INVISIBLE, so the cell keeps
                // its space but shows no icon.
                if (position == 11) {
                    helper.setVisibility(R.id.item_img, View.INVISIBLE);
                } else {
                    helper.setVisibility(R.id.item_img, View.VISIBLE);
                    Glide.with(activity).load(IMGS[position]).into(helper.getImageView(R.id.item_img));
                }
                helper.setText(R.id.item_name, TITLES[position]);
                // The number is cleared first because holders are reused. Without this, a holder
                // recycled from cells 0 to 7 would keep its old "(n)" when shown on cells 8 to 11.
                helper.setText(R.id.item_number, "");

                // Only the first eight cells show a count, wrapped in parentheses.
                if (position <= 7) {
                    helper.setText(R.id.item_number, "(" + s + ")");

                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View childView, int position) {
                super.onItemChildClick(childView, position);
                // Cells 0 to 3 and 6 to 8 open WebOtherActivity with a title and a DataCenter URL
                // built from the organisation's c_id. Cells 4 and 5 open native screens, 9 shows a
                // call dialog, 10 goes through the camera check, and 11, the filler cell, falls to
                // default and does nothing.
                switch (position) {
                    case 0: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "老师管理");
                        map.put("url", DataCenter.teacherList(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 1: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "课程管理");
                        map.put("url", DataCenter.courseList(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 2: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "学员管理");
                        map.put("url", DataCenter.studentList(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 3: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "班级管理");
                        map.put("url", DataCenter.classList(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 4: {
                        ActivityUtil.switchTo(activity, ManagerCourseActivity.class);
                        break;
                    }
                    case 5: {
                        ActivityUtil.switchTo(activity, KnowledgeListActivity.class);
                        break;
                    }
                    case 6: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "留言管理");
                        map.put("url", DataCenter.remark(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 7: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "广告管理");
                        map.put("url", DataCenter.ad(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 8: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "机构简介");
                        map.put("url", DataCenter.agentBrief(activity, mUserInfo.getLoginData().getUser().getC_id()));
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, map);
                        break;
                    }
                    case 9: {
                        // Shows a call dialog for the fixed number, in the Dialog_Normal style.
                        DialogHelper.callPhoneDialog(activity, R.style.Dialog_Normal, "10000000000");
                        break;
                    }
                    case 10: {
                        isHasPermission(activity);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Fills twelve "0" placeholders so the grid shows every cell before the first setUserData
        // response replaces them.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            list.add("0");
        }
        adapter.setList(list);
    }

    /**
     * Opens QrcodePcActivity only when the camera permission is held. From Android M (API 23) on,
     * a missing permission triggers a request with code 819, and the screen opens later from
     * onRequestPermissionsResult. Below M, permissions are granted at install, so the screen opens
     * directly.
     */
    private void isHasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions is used, so the result comes back to this
                // fragment's onRequestPermissionsResult and not to the activity's.
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        819);
            } else {
                ActivityUtil.switchTo(activity, QrcodePcActivity.class);
            }
        } else {
            ActivityUtil.switchTo(activity, QrcodePcActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 819, the code isHasPermission sends.
        if (requestCode == 819) {
            // an interrupted request delivers empty arrays
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling isHasPermission again re-checks the now granted permission and opens the
                // QR screen; a denial or an empty result shows a toast asking the user to enable
                // the permission.
                isHasPermission(activity);
            } else {
                T.showShort(activity, "请开启权限");
            }
        }
    }

    /**
     * Fetches the message counts, and sends no request when the user is not logged in. The
     * response is parsed into BaseBean only to read its code; on code 0 the "num" and "read_num"
     * values are pulled from the raw JSON by ParseContent. A null parse or a non-zero code leaves
     * the labels unchanged.
     */
    private void getNumList() {
        if (!mUserInfo.getIsLogin())
            return;
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));

        okHttpHelper.requestPost("v3", "https://api.agent-service.example/api/getAgentNum", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String response) {
                BaseBean bean = GsonUtils.getObject(response, BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        String num = ParseContent.getExistWord(response, "num");
                        String read = ParseContent.getExistWord(response, "read_num");
                        // For example, num 3 and read_num 12 give "未读(3)" and "已读(12)".
                        txt_unread.setText("未读(" + num + ")");
                        txt_read.setText("已读(" + read + ")");
                    }
                }
            }

            @Override
            public void error() {

            }

            @Override
            public void start() {

            }
        });
    }
}
