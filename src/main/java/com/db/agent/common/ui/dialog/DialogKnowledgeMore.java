/*
 * Builds a bottom sheet with two horizontal icon rows, two share targets on top and four actions
 * below, plus a cancel button. The constructor only stores the context and listener. initDialog
 * must run before show; until it does, the dialog is null and show does nothing. Each row's
 * adapter is fed placeholder strings whose positions index parallel icon and title arrays, and a
 * tap on position n is routed to the matching ClickListener method. Item taps do not dismiss the
 * sheet; the caller closes it with dismiss, or the user taps cancel.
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
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：进入动态详情 更多
 */

public class DialogKnowledgeMore {

    /**
     * IMG and TV are parallel by index for the share row. setTopRecyclerView creates exactly two
     * items, so adding an entry means extending both arrays, the loop count and the switch
     * together.
     */
    public static int[] IMG = {R.mipmap.icon_wx, R.mipmap.icon_wx_circle};
    public static String[] TV = {"微信好友", "朋友圈"};

    /**
     * IMGS and TITLES are parallel by index for the action row, whose items map 0 to praise, 1 to
     * comment, 2 to down and 3 to del.
     */
    public static int[] IMGS = {R.mipmap.pop_ico_btn_zanxhdpi, R.mipmap.pop_ico_btn_pinglunxhdpi,
            R.mipmap.pop_ico_btn_xiajia, R.mipmap.pop_ico_btn_delxhdpi};
    public static String[] TITLES = {"点赞", "评论", "下架", "删除"};

    private ClickListener mClickListener;
    private Context mContext;
    /**
     * Set by initDialog and null until then; show and dismiss both check for null.
     */
    private Dialog dialog;

    public DialogKnowledgeMore(Context context, ClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;

    }


    /**
     * Calling this again replaces the dialog field, so dismiss can no longer reach a dialog built
     * earlier.
     */
    public void initDialog() {

        dialog = new Dialog(mContext, R.style.Dialog_Bottom_Up);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_dynamic, null);

        RecyclerView topRecyclerView = (RecyclerView) view.findViewById(R.id.topRecyclerView);
        setTopRecyclerView(topRecyclerView);

        RecyclerView bottomRecyclerView = (RecyclerView) view.findViewById(R.id.bottomRecyclerView);
        setBottomRecyclerView(bottomRecyclerView);

        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Window is anchored to the bottom through gravity. The y offset is set on lp, the same
        // attributes object that is fetched again below as p, and it is applied with p.
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // A very large minimum width makes the content stretch to the full window width, which
        // p.width below sets to the screen width.
        view.setMinimumWidth(10000);

        // The sheet ignores back and outside touches, so only btn_cancel or a call to dismiss
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Display d = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // Uses the full screen width with no margin, unlike the DialogHelper dialogs. mContext
        // must be an Activity for the cast above.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Shows nothing when mContext is not an Activity, initDialog has not run, or the Activity is
     * finishing.
     */
    public void show() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (dialog != null && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void setTopRecyclerView(RecyclerView rv) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);


        CanRVAdapter<String> adapter = new CanRVAdapter<String>(rv, R.layout.gridview_home_detail_more) {
            @Override
            protected void setView(CanHolderHelper helper, int position, String model) {

                // The icon and label come from IMG and TV by adapter position; the model string is
                // always empty and is not used.
                Glide.with(mContext.getApplicationContext())
                        .load(IMG[position])
                        .into(helper.getImageView(R.id.img_home_gridItem));

                helper.setText(R.id.tv_home_gridItem, TV[position]);

            }


            @Override
            protected void setItemListener(CanHolderHelper holder) {
                holder.setItemChildClickListener(R.id.item);

            }
        };
        //设置Adapter
        rv.setAdapter(adapter);
        // index is the adapter position of the tapped item view; a position beyond 1 matches no
        // case and is ignored.
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View childView, int index) {
                super.onItemChildClick(childView, index);
                switch (index) {
                    case 0:
                        mClickListener.wxShare();
                        break;
                    case 1:
                        mClickListener.wxCircleShare();
                        break;
                }
            }
        });


        // The list only sets the item count; its two empty strings are never displayed.
        List<String> groupList = new ArrayList<String>();

        for (int i = 0; i < 2; i++) {
            groupList.add("");
        }
        adapter.setList(groupList);

    }

    public void setBottomRecyclerView(RecyclerView rv) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);


        CanRVAdapter<String> adapter = new CanRVAdapter<String>(rv, R.layout.gridview_home_detail_more) {
            @Override
            protected void setView(CanHolderHelper helper, int position, String model) {

                Glide.with(mContext.getApplicationContext())
                        .load(IMGS[position])
                        .into(helper.getImageView(R.id.img_home_gridItem));

                helper.setText(R.id.tv_home_gridItem, TITLES[position]);

            }


            @Override
            protected void setItemListener(CanHolderHelper holder) {
                holder.setItemChildClickListener(R.id.item);

            }
        };
        //设置Adapter
        rv.setAdapter(adapter);
        // Each action callback runs with the sheet still open.
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View childView, int index) {
                super.onItemChildClick(childView, index);
                switch (index) {
                    case 0:
                        mClickListener.praise();
                        break;
                    case 1:
                        mClickListener.comment();
                        break;
                    case 2:
                        mClickListener.down();
                        break;
                    case 3:
                        mClickListener.del();
                        break;
                }

            }
        });


        // Four placeholders, one per entry of IMGS and TITLES; a longer list would index past both
        // arrays in setView.
        List<String> groupList = new ArrayList<String>();

        for (int i = 0; i < 4; i++) {
            groupList.add("");
        }
        adapter.setList(groupList);


    }

    /**
     * Callbacks for the sheet's six items: the four actions of the bottom row and the two share
     * targets of the top row.
     */
    public interface ClickListener {
        void praise();

        void comment();

        void down();

        void del();

        void wxShare();

        void wxCircleShare();

    }
}
