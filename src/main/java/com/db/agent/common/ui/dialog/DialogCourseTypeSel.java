/*
 * A non-cancelable dialog fragment shows a class list and a student list as two tabs in a
 * ViewPager, and the user picks from one of them. Each page's click callback clears the other
 * page, then records which page was used (type 1 or 2) and that page's adapter. The confirm button
 * passes that pair to the CourseTypeClickListener. setCurrentPage relies on viewPager and
 * mStudentFragment, so it needs onCreateView to have run before its delayed task fires.
 */
package com.db.agent.common.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.androidkun.xtablayout.XTabLayout;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.common.adapter.MyFragmentPagerAdapter;
import com.db.agent.common.ui.dialog.courseType.ClassFragment;
import com.db.agent.common.ui.dialog.courseType.StudentFragment;
import com.db.agent.common.util.T;
import com.db.agent.common.util.click.CourseTypeClickListener;
import com.db.agent.common.util.click.SingleClickListener;

/**
 * 选择课程类型对话框
 */
public class DialogCourseTypeSel extends DialogFragment {

    XTabLayout mXTabLayout;
    ViewPager viewPager;

    private ClassFragment mClassFragment;
    private StudentFragment mStudentFragment;
    private CourseTypeClickListener mCourseTypeClickListener;
    /**
     * 0 means nothing has been picked yet, and the confirm button refuses to go on while it stays
     * 0; only the page click listeners set it to 1 or 2.
     */
    private int type = 0;//1-班级2-学员

    public void setCourseTypeClickListener(CourseTypeClickListener mCourseTypeClickListener) {
        this.mCourseTypeClickListener = mCourseTypeClickListener;
    }

    /**
     * Adapter of the page last clicked; it stays null until the first click, and confirm skips the
     * listener while it is null.
     */
    private CanRVAdapter adapter;

    /**
     * After 500 ms it switches to the given page and hands the adapter to the student page; the
     * parameter shadows the field, so neither the field nor type is changed here.
     */
    public void setCurrentPage(final int currentPosition, final CanRVAdapter adapter) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPosition);
                mStudentFragment.show(adapter);
            }
        }, 500);
    }

    public DialogCourseTypeSel() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Width is the screen width less 10dp and the height is a fixed 520dp, applied to the
        // dialog window once the activity exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes(); // 获取对话框当前的参数值
            params.width = d.getWidth() - AppContext.getApp().dp2px(10); // 宽度为屏幕宽度减去10dp
            params.height = AppContext.getApp().dp2px(520);
            dialog.getWindow().setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container; the window size is set in onActivityCreated instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_course_type_sel, null);
        mXTabLayout = (XTabLayout) view.findViewById(R.id.mXTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager();
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {//没有选择
                    T.showShort(getActivity(), "请选择班级/学员");
                    return;
                }
                // The dialog is not dismissed here; it stays open after the listener is called.
                if (mCourseTypeClickListener != null&&adapter!=null) {
                    mCourseTypeClickListener.click(type,adapter);
                }
            }
        });
        // Back presses and outside taps do not close the dialog, so btn_close or a dismiss call is
        // the way out.
        setCancelable(false);
        return view;
    }

    private void setupViewPager() {

        mClassFragment = ClassFragment.getInstance();

        mStudentFragment = StudentFragment.getInstance();

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFragment(mClassFragment, "班级列表");
        adapter.addFragment(mStudentFragment, "学员列表");

        viewPager.setAdapter(adapter);

        mXTabLayout.setupWithViewPager(viewPager);

        // Both pages are kept alive, so clear() on the page not shown still acts on an existing
        // fragment.
        viewPager.setOffscreenPageLimit(2);

        // A pick in one list clears the other, so only one page holds a selection and type always
        // names the page whose adapter is stored.
        mClassFragment.setSingleClickListener(new SingleClickListener() {
            @Override
            public void click(CanRVAdapter adapter) {
                mStudentFragment.clear();
                type = 1;
                DialogCourseTypeSel.this.adapter = adapter;
            }
        });

        mStudentFragment.setSingleClickListener(new SingleClickListener() {
            @Override
            public void click(CanRVAdapter adapter) {
                mClassFragment.clear();
                type = 2;
                DialogCourseTypeSel.this.adapter = adapter;
            }
        });

    }

}
