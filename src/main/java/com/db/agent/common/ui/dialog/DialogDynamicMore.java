/*
 * A bottom-anchored dialog is built around two horizontal rows of icon items: a share row of three
 * and an action row of six. Each item click is forwarded to a ClickListener method chosen by the
 * item's position. The show flags are read when items are bound, so the setters belong before
 * initDialog. initDialog casts the context to Activity and must run before show. show only acts
 * for an Activity that is not finishing.
 */
package com.db.agent.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页面进入更多的dialog
 */

public class DialogDynamicMore {
    /**
     * IMG and TV are parallel arrays indexed by top-row position, and their order must match the
     * click switch: 0 chat share, 1 circle share, 2 relay.
     */
    public static int[] IMG = {R.mipmap.icon_wx, R.mipmap.icon_wx_circle, R.mipmap.ic_zhuanfa,};
    public static String[] TV = {"微信好友", "朋友圈", "转发"};
    /**
     * IMGS and TITLES are parallel six-entry arrays for the bottom row, with the last two sharing
     * one icon; their order matches click cases 0 to 5.
     */
    public static int[] IMGS = {R.mipmap.pop_ico_btn_zanxhdpi, R.mipmap.pop_ico_btn_pinglunxhdpi, R.mipmap.pop_ico_btn_copyxhdpi, R.mipmap.pop_ico_btn_delxhdpi
            , R.mipmap.pop_ico_btn_jubaoxhdpi, R.mipmap.pop_ico_btn_jubaoxhdpi};
    public static String[] TITLES = {"点赞", "评论", "复制文字", "删除", "炸掉", "举报"};

    /**
     * 点击监听接口
     */
    public interface ClickListener {
        void wxShare();

        void wxCircleShare();

        void relay();

        void praise();

        void comment();

        void copy();

        void del();

        void boom();

        void report();
    }

    private ClickListener mClickListener;

    private Context mContext;
    private Dialog dialog;

    /**
     * Each flag is read in setView at bind time, so a change made after the rows are bound shows
     * only when the items are bound again.
     */
    private boolean isShowDel = true;           //是否显示“删除”按钮
    private boolean isShowReport = true;        //是否显示“举报”按钮
    private boolean isShowBoom = true;          //是否显示“炸掉”按钮
    private boolean isShowReply = true;         //是否显示“转发”按钮

    /**
     * 构造方法
     */
    public DialogDynamicMore(Context mContext, ClickListener mClickListener) {
        this.mContext = mContext;
        this.mClickListener = mClickListener;
    }

    /**
     * 设置是否显示“删除”按钮
     */
    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }

    /**
     * 设置是否显示“举报”按钮
     */
    public void setShowReport(boolean isShowReport) {
        this.isShowReport = isShowReport;
    }

    /**
     * 设置是否显示“炸掉”按钮
     */
    public void setShowBoom(boolean isShowBoom) {
        this.isShowBoom = isShowBoom;
    }

    /**
     * 设置是否显示“转发”按钮
     */
    public void setShowReply(boolean isShowReply) {
        this.isShowReply = isShowReply;
    }

    /**
     * 初始化Dialog
     */
    public void initDialog() {
        // Until this runs, dialog is null and show does nothing.
        dialog = new Dialog(mContext, R.style.Dialog_Bottom_Up);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_dynamic, null);
        setTopRecyclerView((RecyclerView) view.findViewById(R.id.topRecyclerView));
        setBottomRecyclerView((RecyclerView) view.findViewById(R.id.bottomRecyclerView));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Gravity BOTTOM anchors the dialog to the bottom edge of the screen.
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;
        // A large minimum width makes the content stretch to whatever width the window allows, and
        // that width is set to the display width below.
        view.setMinimumWidth(10000);
        // Outside taps and back presses are ignored, so only btn_cancel or dismiss() closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        //获取当前Activity所在的窗体
        Display dis = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        //调用Window的getAttributes()获得窗体当前的布局参数
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //使用窗体的宽度改变器（dialog)的宽度
        p.width = dis.getWidth();
        //是用p的值来配置dialog的布局
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 显示Dialog
     */
    public void show() {
        // Nothing happens when the context is not an Activity, the Activity is finishing, or
        // initDialog has not run.
        if (mContext instanceof Activity) {
            Activity a = (Activity) mContext;
            if (dialog != null && !a.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 隐藏Dialog
     */
    public void dismiss() {
        // Calling this before initDialog or while the dialog is hidden does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 顶部分享项recycleView
     */
    public void setTopRecyclerView(RecyclerView topRecyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(manager);
        topRecyclerView.setHasFixedSize(true);
        // The model strings are ignored, and position alone picks the icon and label.
        CanRVAdapter<String> adapter = new CanRVAdapter<String>(topRecyclerView, R.layout.gridview_home_detail_more) {
            @Override
            protected void setView(CanHolderHelper helper, int position, String model) {
                Glide.with(mContext.getApplicationContext()).load(IMG[position]).into(helper.getImageView(R.id.img_home_gridItem));
                helper.setText(R.id.tv_home_gridItem, TV[position]);
                // Every bind sets visibility explicitly, so a recycled view left GONE shows again;
                // only position 2 depends on isShowReply.
                if (position < 2)
                    helper.setVisibility(R.id.item, View.VISIBLE);
                if (position == 2)
                    if (isShowReply)
                        helper.setVisibility(R.id.item, View.VISIBLE);
                    else helper.setVisibility(R.id.item, View.GONE);
            }

            @Override
            protected void setItemListener(CanHolderHelper holder) {
                // Clicks are registered on the child view with id item, which is why they arrive
                // in onItemChildClick rather than as item clicks.
                holder.setItemChildClickListener(R.id.item);
                //设置适配器的监听
            }
        };
        topRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                // Any position not listed here is ignored.
                switch (position) {
                    case 0:
                        mClickListener.wxShare();
                        break;
                    case 1:
                        mClickListener.wxCircleShare();
                        break;
                    case 2:
                        mClickListener.relay();
                        break;
                }
            }
        });
        // The three empty strings only set the item count, which must equal the length of IMG and
        // TV or setView will index past their ends.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        adapter.setList(list);

    }

    /**
     * 底部操作项recycleView
     */
    public void setBottomRecyclerView(RecyclerView bottomRecyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecyclerView.setLayoutManager(manager);
        bottomRecyclerView.setHasFixedSize(true);
        CanRVAdapter<String> adapter = new CanRVAdapter<String>(bottomRecyclerView, R.layout.gridview_home_detail_more) {
            @Override
            protected void setView(CanHolderHelper helper, int position, String model) {
                // As in the top row, position alone chooses the icon and title from the parallel
                // arrays.
                Glide.with(mContext.getApplicationContext()).load(IMGS[position]).into(helper.getImageView(R.id.img_home_gridItem));
                helper.setText(R.id.tv_home_gridItem, TITLES[position]);
                // Positions 3 to 5 (delete, boom, report) are optional. Each row is explicitly set
                // to VISIBLE or GONE on every bind, so a recycled hidden view is shown again.
                if (position < 3)
                    helper.setVisibility(R.id.item, View.VISIBLE);
                // A hidden item keeps its adapter position, so click positions never shift: with
                // delete hidden, position 5 still means report.
                if (position == 3)
                    if (isShowDel)
                        helper.setVisibility(R.id.item, View.VISIBLE);
                    else helper.setVisibility(R.id.item, View.GONE);
                if (position == 4){
                    if (isShowBoom)
                        helper.setVisibility(R.id.item, View.VISIBLE);
                    else helper.setVisibility(R.id.item, View.GONE);
                }
                if (position == 5)
                    if (isShowReport)
                        helper.setVisibility(R.id.item, View.VISIBLE);
                    else helper.setVisibility(R.id.item, View.GONE);
            }

            @Override
            protected void setItemListener(CanHolderHelper holder) {
                holder.setItemChildClickListener(R.id.item);
                //设置适配器的监听
            }
        };
        bottomRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                // Positions map one to one onto the listener methods in array order.
                switch (position) {
                    case 0:
                        mClickListener.praise();
                        break;
                    case 1:
                        mClickListener.comment();
                        break;
                    case 2:
                        mClickListener.copy();
                        break;
                    case 3:
                        mClickListener.del();
                        break;
                    case 4:
                        mClickListener.boom();
                        break;
                    case 5:
                        mClickListener.report();
                        break;
                }
            }
        });
        // Six placeholders give one item per IMGS/TITLES entry; a different count breaks that
        // match.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            list.add("");
        }
        adapter.setList(list);
    }

}
