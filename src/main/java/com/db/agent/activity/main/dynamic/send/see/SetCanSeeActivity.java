/*
 * Lets the user pick which teachers, classes and students can see a post, with one tab per group
 * in a three-page ViewPager. setData builds the pages, then fills them with any earlier choice
 * passed in through the "teachers", "classes" and "students" intent extras. Tab buttons and swipes
 * stay in step because onPageSelected calls the same click handlers that restyle the tabs.
 * Confirming gathers each fragment's adapter list, serializes it, posts it on the default EventBus
 * and closes the screen.
 */
package com.db.agent.activity.main.dynamic.send.see;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.adapter.MyFragmentPagerAdapter;
import com.db.agent.entity.EventBusBean;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetCanSeeActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.btn_teacher)
    TextView btn_teacher;

    @BindView(R.id.btn_class)
    TextView btn_class;

    @BindView(R.id.btn_student)
    TextView btn_student;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    /**
     * 全选
     */
    @OnClick(R.id.btn_sel_all)
    void btn_sel_all() {
        // The page index matches the order in which setupViewPager adds the fragments (0 teachers,
        // 1 classes, 2 students), so select-all only touches the visible tab's list.
        switch (viewPager.getCurrentItem()) {
            case 0:
                seeTeacherFragment.setAllSel();
                break;
            case 1:
                seeClassFragment.setAllSel();
                break;
            case 2:
                seeStudentFragment.setAllSel();
                break;
            default:
                break;
        }
    }


    /**
     * 把已经选择的老师、班级、 学员回显到各自的fragment
     */
    public void setValue() {
        // These extra names match the keys tv_right writes, so a previous result can be passed
        // back in and shown again.
        String teachers = getIntent().getStringExtra("teachers");
        String classes = getIntent().getStringExtra("classes");
        String students = getIntent().getStringExtra("students");

        if (teachers != null && !TextUtils.isEmpty(teachers)) {
            seeTeacherFragment.setValue(teachers);
        }

        if (classes != null && !TextUtils.isEmpty(classes)) {
            // The class fragment is also given the raw student extra, which may still be null or
            // empty at this point.
            seeClassFragment.setValue(classes, students);
        }

        if (students != null && !TextUtils.isEmpty(students)) {
            seeStudentFragment.setValue(students);
        }
    }


    /**
     * 确定
     */
    @OnClick(R.id.tv_right)
    void tv_right() {
        List teacherList;
        List classList;
        List studentList;

        // Needs setupViewPager to have run first, otherwise the fragment fields are still null.
        teacherList = seeTeacherFragment.getAdapter().getList();
        classList = seeClassFragment.getAdapter().getList();
        studentList = seeStudentFragment.getAdapter().getList();

        JSONObject js = new JSONObject();
        try {
            // Each value is JSON text held as a string, not a nested array, so the receiver must
            // parse it again; for example, an empty list becomes the string "[]".
            js.put("teachers", new Gson().toJson(teacherList));
            js.put("classes", new Gson().toJson(classList));
            js.put("students", new Gson().toJson(studentList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // selWhoCanSee is what the listener matches on, so it has to stay in step with whoever
        // handles the selection.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.selWhoCanSee, js));//把选择好的老师、班级、学员传回

        close();//关掉自己
    }

    @OnClick(R.id.btn_teacher)
    void btn_teacher() {//点击老师
        // When the page really changes, onPageSelected calls this method again. That second
        // setCurrentItem targets the page already shown, which ViewPager does not report again, so
        // the loop stops after one repeat.
        viewPager.setCurrentItem(0);

        // Each handler sets all three buttons, so that only the chosen tab keeps the rounded
        // yellow background and yellow text.
        btn_teacher.setBackgroundResource(R.drawable.shape_solid_yellow_light_radius_15);
        btn_class.setBackgroundColor(getResources().getColor(android.R.color.white));
        btn_student.setBackgroundColor(getResources().getColor(android.R.color.white));

        btn_teacher.setTextColor(getResources().getColor(R.color.main_yellow));
        btn_class.setTextColor(getResources().getColor(R.color.main_top_txt_n));
        btn_student.setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    @OnClick(R.id.btn_class)
    void btn_class() {//点击班级

        viewPager.setCurrentItem(1);

        btn_teacher.setBackgroundColor(getResources().getColor(android.R.color.white));
        btn_class.setBackgroundResource(R.drawable.shape_solid_yellow_light_radius_15);
        btn_student.setBackgroundColor(getResources().getColor(android.R.color.white));

        btn_teacher.setTextColor(getResources().getColor(R.color.main_top_txt_n));
        btn_class.setTextColor(getResources().getColor(R.color.main_yellow));
        btn_student.setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    @OnClick(R.id.btn_student)
    void btn_student() {//点击学员
        viewPager.setCurrentItem(2);

        btn_teacher.setBackgroundColor(getResources().getColor(android.R.color.white));
        btn_class.setBackgroundColor(getResources().getColor(android.R.color.white));
        btn_student.setBackgroundResource(R.drawable.shape_solid_yellow_light_radius_15);

        btn_teacher.setTextColor(getResources().getColor(R.color.main_top_txt_n));
        btn_class.setTextColor(getResources().getColor(R.color.main_top_txt_n));
        btn_student.setTextColor(getResources().getColor(R.color.main_yellow));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_can_see;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("谁可以看");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);

        // The fragments must exist before setValue writes into them, so this order matters.
        setupViewPager();
        setValue();//回显数据
    }

    /**
     * Assigned only in setupViewPager and null before it; tv_right, btn_sel_all and setValue all
     * dereference them.
     */
    private SeeTeacherFragment seeTeacherFragment;//老师列表
    private SeeClassFragment seeClassFragment;//班级列表
    private SeeStudentFragment seeStudentFragment;//学员列表

    /**
     * 装载页面
     */
    private void setupViewPager() {
        seeTeacherFragment = SeeTeacherFragment.getInstance();
        seeClassFragment = SeeClassFragment.getInstance();
        seeStudentFragment = SeeStudentFragment.getInstance();

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(seeTeacherFragment, "老师");
        adapter.addFragment(seeClassFragment, "班级");
        adapter.addFragment(seeStudentFragment, "学员");
        viewPager.setAdapter(adapter);
        // With only three pages, this limit keeps every page alive, so a fragment's selection
        // survives tab switches until 确定 reads it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes arrive here too, so the tab highlight follows the page whether it was
                // changed by a tap or a swipe.
                switch (i) {
                    case 0:
                        btn_teacher();
                        break;
                    case 1:
                        btn_class();
                        break;
                    case 2:
                        btn_student();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
