/*
 * Drives a two-step screen that builds a course timetable and posts it to the server. The first
 * step gathers a class or a set of students, a course, teachers, a date range, weekdays and a list
 * of start/end slots. btn_create_table expands these into marked calendar days, each mapped to its
 * slots. In the second step the user picks one day at a time to view, add or delete its slots. The
 * day-to-slots map lives in timeMap and totalMap and is mirrored as a JSON string in mUserInfo,
 * which create() reads back to build the request. The "flag" extra picks add, edit or copy, and
 * copy pre-fills the form through getInfo().
 */
package com.db.agent.activity.main.user.course;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.dialog.DialogCourseTypeSel;
import com.db.agent.common.ui.dialog.DialogHelper;
import com.db.agent.common.ui.dialog.DialogTeacherSel;
import com.db.agent.common.ui.widget.GridAverageGapItemDecoration;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.DateUtil;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.click.CourseTypeClickListener;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.CourseClassBean;
import com.db.agent.entity.CourseTime;
import com.db.agent.entity.CourseWeek;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.SelStudentBean;
import com.db.agent.entity.SelTeacherBean;
import com.db.agent.entity.TableTimeInfoBean;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own CalendarView. Of the callbacks, the multi-select and month-change ones update
 * the screen. Multi-selection is capped at one day in setCalendarView, so the selection always
 * stands for a single day.
 */
public class CreateCourseActivity extends BaseActivity implements
        CalendarView.OnCalendarMultiSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener {
    private DialogCourseTypeSel mDialogCourseTypeSel; //排课类型
    private DialogTeacherSel mDialogTeacherSel; //选择老师
    /**
     * Stays 0 until the type dialog or a copy load sets it. create() sends cc_id for 1 and an
     * sb_id list for 2.
     */
    private int type = 0;//排课类型 1：选择班级，2：自定义学生
    /**
     * Read from the "flag" intent extra in setData. "edit" and "copy" change the title, trigger
     * getInfo() and choose the endpoint in create(). Any other value, or none, is treated as a new
     * timetable, because the equals checks are made on the literal and so also cope with null.
     */
    private String flag = "";
    /**
     * Course id chosen in CourseSelActivity under request code 0, or loaded on copy. It is passed
     * to that screen as "id" and sent as ca_id.
     */
    private int course_id = 0;
    /**
     * Class id used when type is 1. btn_class_del resets it to 0, and create() treats 0 with type
     * 1 as a student list held in the class grid.
     */
    private int cc_id = 0;

    @BindView(R.id.btn_add_table_type)
    ImageView btn_add_table_type;
    @BindView(R.id.layout_class_name)
    RelativeLayout layout_class_name;
    @BindView(R.id.txt_class_name)
    TextView txt_class_name;
    @BindView(R.id.classRecyclerView)
    RecyclerView classRecyclerView;
    /**
     * Holds the chosen class's students for display. Unlike studentAdapter and teacherAdapter, it
     * has no trailing add entry, so its count equals the number of members.
     */
    private CanRVAdapter classAdapter;
    @BindView(R.id.studentRecyclerView)
    RecyclerView studentRecyclerView;
    /**
     * Holds the chosen students followed by one blank ListBean that renders as the add tile. Once
     * type 2 is chosen, its count is the number of members plus one.
     */
    private CanRVAdapter studentAdapter;
    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }
    //创建课表
    @BindView(R.id.txt_date_start)
    TextView txt_date_start;
    @OnClick(R.id.btn_date_left)
    void btn_date_left() {
        mCalendarView.scrollToPre(true);
    }
    @OnClick(R.id.btn_date_right)
    void btn_date_right() {
        mCalendarView.scrollToNext(true);
    }
    @OnClick(R.id.txt_date_start)
    void txt_date_start() {
        initTimePicker(txt_date_start);
    }
    /**
     * Opens a year-month-day picker limited to this year through fifty years on, preset to today.
     * The picked date is written into view in the dot format that btn_create_table parses back
     * with ConverToDateDot. Nothing else stores it, so the TextView text is the only record of the
     * range.
     */
    public void initTimePicker(final TextView view) {
        TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int currentYear = calendar.get(java.util.Calendar.YEAR);
        pvTime.setRange(currentYear, currentYear + 50);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                view.setText(StringUtils.ConverToStringDot(date));
            }
        });
        pvTime.show();
    }
    @BindView(R.id.txt_date_end)
    TextView txt_date_end;
    @OnClick(R.id.txt_date_end)
    void txt_date_end() {
        initTimePicker(txt_date_end);
    }
    @BindView(R.id.txt_course_name) TextView txt_course_name;
    @OnClick(R.id.txt_course_name)
    void txt_course_name() {
        // Passes the current course_id as "id" to the course chooser. The reply comes back in
        // onActivityResult under request code 0.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", course_id);
        ActivityUtil.switchToForResult(activity, CourseSelActivity.class, map, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled, so a cancel keeps the previous course.
        // The returned "id" and "name" extras replace course_id and the shown name. submitStatus
        // then re-checks whether submit can be enabled.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            course_id = data.getIntExtra("id", 0);
            String course_name = data.getStringExtra("name");
            txt_course_name.setText(course_name);
            submitStatus();
        }
    }

    @BindView(R.id.mCalendarView)
    CalendarView mCalendarView;
    @BindView(R.id.txt_current_date)
    TextView txt_current_date;
    @BindView(R.id.weekRecyclerView)
    RecyclerView weekRecyclerView;
    private CanRVAdapter weekAdapter;
    @BindView(R.id.timeRecyclerView)
    RecyclerView timeRecyclerView;
    private CanRVAdapter timeAdapter;
    @OnClick(R.id.btn_submit)
    void btn_submit() {
        try {
            // A JSONException while building the body is only logged. Nothing is sent and the
            // screen stays open.
            create();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_create_course;
    }

    @Override
    protected void initData() {
        // Builds both selection dialogs. setTeacherRecyclerView registers its listener on
        // mDialogTeacherSel, so that dialog has to exist before it runs.
        mDialogTeacherSel = new DialogTeacherSel(activity);
        mDialogTeacherSel.initDialog();
        mDialogCourseTypeSel = new DialogCourseTypeSel();
        mDialogCourseTypeSel.setCourseTypeClickListener(new CourseTypeClickListener() {
            @Override
            public void click(int position, CanRVAdapter adapter) {
                // position becomes the type used across the screen: 1 for a class, 2 for
                // hand-picked students. The dialog's adapter holds class beans for 1 and student
                // beans for 2, so the casts below depend on that pairing.
                type = position;
                if (position == 1) {
                    // Each selected class overwrites the shown name, cc_id and member list. If
                    // several are marked, the last selected one in list order is kept. Choosing a
                    // class also empties the student grid.
                    List<CourseClassBean.ListBean> list = adapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        CourseClassBean.ListBean bean = list.get(i);
                        if (bean.isSel()) {
                            btn_add_table_type.setVisibility(View.GONE);
                            layout_class_name.setVisibility(View.VISIBLE);
                            txt_class_name.setText(bean.getName());
                            cc_id = bean.getCc_id();

                            classRecyclerView.setVisibility(View.VISIBLE);
                            classAdapter.setList(bean.getBaby());

                            studentRecyclerView.setVisibility(View.GONE);
                            studentAdapter.clear();
                        }
                    }
                } else if (position == 2) {
                    List<SelStudentBean.ListBean> list_1 = new ArrayList<SelStudentBean.ListBean>();
                    List<SelStudentBean.ListBean> list = adapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        SelStudentBean.ListBean bean = list.get(i);
                        if (bean.isSel()) {
                            list_1.add(bean);
                        }
                    }

                    // The selected student entries are copied, the class side is cleared, and one
                    // blank ListBean is appended as the add tile. setView and create() both treat
                    // the last item as that tile. Example: three selected students give a list of
                    // four, and create() sends three ids.
                    btn_add_table_type.setVisibility(View.GONE);
                    layout_class_name.setVisibility(View.GONE);
                    classRecyclerView.setVisibility(View.GONE);
                    classAdapter.clear();

                    studentRecyclerView.setVisibility(View.VISIBLE);
                    list_1.add(new SelStudentBean.ListBean());
                    studentAdapter.setList(list_1);
                }
                // Closes the dialog for every position, then re-checks the submit conditions.
                mDialogCourseTypeSel.dismiss();
                submitStatus();
            }
        });
    }
    @OnClick(R.id.btn_class_del)
    void btn_class_del() {
        // Only clears the class side. type keeps its value, so submit is turned off until members
        // are chosen again.
        btn_submit.setEnabled(false);
        cc_id = 0;
        txt_class_name.setText("");
        btn_add_table_type.setVisibility(View.VISIBLE);
        layout_class_name.setVisibility(View.GONE);
        classAdapter.clear();
        classRecyclerView.setVisibility(View.GONE);
    }
    @OnClick(R.id.btn_add_table_type)
    void btn_add_table_type() {
        // The same dialog and tag are reused from the student grid's add tile.
        mDialogCourseTypeSel.show(getSupportFragmentManager(), "排课类型");
    }

    public void setClassRecyclerView() {
        // Shows six avatars per row with a spacing of 20. Class members are display-only:
        // setItemListener registers nothing, so taps do nothing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        classRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = 20;
        classRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(spacing, spacing, 0));//每一个Item去掉多余的空间
        classAdapter = new CanRVAdapter<CourseClassBean.ListBean.BabyBean>(classRecyclerView, R.layout.item_head_name) {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean.BabyBean item) {
                helper.setVisibility(R.id.item_name, View.VISIBLE);
                Glide.with(activity)
                        .load(DataCenter.getPicUrl(item.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_img));
                helper.setText(R.id.item_name, item.getB_name());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
            }
        };
        classRecyclerView.setAdapter(classAdapter);
    }
    public void setStudentRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        studentRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = 20;
        studentRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(spacing, spacing, 0));//每一个Item去掉多余的空间
        studentAdapter = new CanRVAdapter<SelStudentBean.ListBean>(studentRecyclerView, R.layout.item_head_name) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelStudentBean.ListBean item) {
                // The last position is always the add tile. It shows the add icon and hides the
                // name with INVISIBLE, which keeps the name's layout space so the tile lines up
                // with member cells.
                if (position == studentAdapter.getItemCount() - 1) {
                    helper.setVisibility(R.id.item_name, View.INVISIBLE);
                    Glide.with(activity)
                            .load(R.mipmap.icon_btn_addxhdpi)
                            .into((RCImageView) helper.getView(R.id.item_img));
                } else {
                    helper.setVisibility(R.id.item_name, View.VISIBLE);
                    Glide.with(activity)
                            .load(DataCenter.getPicUrl(item.getAvatarUrl(), "small"))
                            .error(R.mipmap.ic_default_avatar)
                            .placeholder(R.mipmap.ic_default_avatar)
                            .into((RCImageView) helper.getView(R.id.item_img));
                    helper.setText(R.id.item_name, item.getB_name());
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item_img);
            }
        };
        studentRecyclerView.setAdapter(studentAdapter);
        studentAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View parent, int position) {
                super.onItemChildClick(parent, position);
                // Only the add tile reacts. It reopens the type dialog, moved to page 1 with the
                // current studentAdapter, and the result comes back through the
                // CourseTypeClickListener set in initData.
                if (position == studentAdapter.getItemCount() - 1) {
                    mDialogCourseTypeSel.show(getSupportFragmentManager(), "排课类型");
                    mDialogCourseTypeSel.setCurrentPage(1, studentAdapter);
                }
            }
        });
    }

    /**
     * Holds the days marked on the calendar, keyed by Calendar.toString() of a scheme calendar.
     * submitStatus uses its size to decide whether any day exists, and it is passed whole to
     * setSchemeDate after each change.
     */
    private Map<String, Calendar> totalMap = new HashMap<>();
    /**
     * Maps a day key to that day's slot list. After each change it is serialized with Gson into
     * mUserInfo. create() and onCalendarMultiSelect read that serialized copy rather than this
     * map.
     */
    private Map<String, Object> timeMap = new HashMap<>();
    @Override
    protected void setData() {
        // Every list and its listeners are built before flag is read, because getInfo's response
        // fills classAdapter, studentAdapter and teacherAdapter, and those have to exist by then.
        txt_current_date.setText(StringUtils.ConverToStringMore(new Date()));
        setClassRecyclerView();
        setStudentRecyclerView();
        setCalendarView();
        setWeekRecyclerView();
        setTimeRecyclerView();
        setSetTimeRecyclerView();
        setTeacherRecyclerView();

        flag = getIntent().getStringExtra("flag");
        if ("edit".equals(flag) || "copy".equals(flag)) {
            if ("edit".equals(flag)) {
                ((TextView) findViewById(R.id.tv_title)).setText("编辑课表");
            } else if ("copy".equals(flag)) {
                ((TextView) findViewById(R.id.tv_title)).setText("复制课表");
            }
            getInfo();
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("新增课表");
        }
    }

    public void setCalendarView() {
        // At most one day can be multi-selected, so getMultiSelectCalendars() is read as a single
        // day everywhere below.
        mCalendarView.setMaxMultiSelectSize(1);
        mCalendarView.setOnCalendarMultiSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

    }
    @Override
    public void onCalendarMultiSelectOutOfRange(Calendar calendar) {
        Log.e("OutOfRange", "OutOfRange" + calendar);
    }
    @Override
    public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {

    }
    @Override
    public void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize) {
        // Clears the second-step slot list first, so a day with no stored slots shows an empty
        // list.
        setTimeAdapter.clear();

        List<Calendar> multiList = mCalendarView.getMultiSelectCalendars();
        if (multiList != null && multiList.size() > 0) {
            Calendar clickCalendar = multiList.get(0);
            int year = clickCalendar.getYear();
            int month = clickCalendar.getMonth();
            int day = clickCalendar.getDay();
            // Builds the day key as the year followed by a two-digit month and day. For example,
            // month 3 and day 7 give the year followed by "0307". It has to match the
            // Calendar.toString() keys stored in timeMap.
            String key = year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));

            String timeMapString = mUserInfo.getTimeMap();

            // Reads slots from the JSON string in mUserInfo. Gson turns each value into generic
            // maps, so the day's value is written back to JSON and reread with org.json to rebuild
            // CourseTime objects from start_time and end_time. A malformed entry is logged and
            // leaves the list empty.
            Map<String, Object> timeMap_1 = new Gson().fromJson(timeMapString, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (timeMap_1.containsKey(key)) {
                String timeMapTempString = new Gson().toJson(timeMap_1.get(key));

                try {
                    JSONArray array_time = new JSONArray(timeMapTempString);
                    List<CourseTime> timeList_1 = new ArrayList<CourseTime>();
                    for (int m = 0; m < array_time.length(); m++) {
                        JSONObject object_time = array_time.getJSONObject(m);
                        CourseTime timeBean = new CourseTime();
                        timeBean.setStart_time(object_time.getString("start_time"));
                        timeBean.setEnd_time(object_time.getString("end_time"));

                        timeList_1.add(timeBean);
                    }
                    setTimeAdapter.setList(timeList_1);
                    Log.e("timeMapTempString", array_time.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.e("timeMap", mUserInfo.getTimeMap());
        }
    }
    @Override
    public void onYearChange(int year) {

    }
    @Override
    public void onMonthChange(int year, int month) {
        // Pads the month to two digits. Year Y with month 5 shows "Y年05月", and month 11 shows
        // "Y年11月".
        if (month < 10) {
            txt_current_date.setText(year + "年0" + month + "月");
        } else {
            txt_current_date.setText(year + "年" + month + "月");
        }
    }
    public void setWeekRecyclerView() {
        // Shows weekday chips four per row. Tapping a chip toggles its sel flag and redraws the
        // list. Selected chips get white text on the selected background drawable, and the others
        // get the grey style.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        weekRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = 30;
        weekRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(18, spacing, 0));//每一个Item去掉多余的空间
        weekAdapter = new CanRVAdapter<CourseWeek>(weekRecyclerView, R.layout.item_course_week) {
            @Override
            protected void setView(CanHolderHelper helper, int position,final CourseWeek item) {
                helper.setText(R.id.item, item.getName());

                if (item.isSel()) {
                    helper.setTextColorRes(R.id.item, R.color.white);
                    helper.setBackgroundRes(R.id.item, R.drawable.shape_solid_yellow_radius_20);
                } else {
                    helper.setTextColorRes(R.id.item, R.color.main_top_txt_n);
                    helper.setBackgroundRes(R.id.item, R.drawable.shape_solid_grey_radius_20);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item);
            }
        };
        weekRecyclerView.setAdapter(weekAdapter);
        weekAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View parent, int position) {
                super.onItemChildClick(parent, position);
                CourseWeek courseWeek = (CourseWeek) weekAdapter.getItem(position);
                if (courseWeek.isSel()) {
                    courseWeek.setSel(false);
                } else {
                    courseWeek.setSel(true);
                }
                weekAdapter.notifyDataSetChanged();
            }
        });

        // Eight entries: "每天" (every day), then Monday through Sunday. btn_create_table
        // concatenates the names of the selected entries and lets "每天" skip the weekday filter.
        String[] weekList = new String[] {"每天", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        List<CourseWeek> list = new ArrayList<CourseWeek>();
        for (int i = 0; i < weekList.length; i++) {
            CourseWeek week = new CourseWeek();
            week.setSel(false);
            week.setName(weekList[i]);
            list.add(week);
        }

        weekAdapter.setList(list);
    }
    public void setTimeRecyclerView() {
        // Holds the first-step slot template that every generated day copies. Each row's start and
        // end buttons open setTimePicker for that row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeRecyclerView.setLayoutManager(layoutManager);
        timeAdapter = new CanRVAdapter<CourseTime>(timeRecyclerView, R.layout.item_course_time) {
            @Override
            protected void setView(CanHolderHelper helper, int position,final CourseTime item) {
                helper.setText(R.id.btn_start_time, item.getStart_time());
                helper.setText(R.id.btn_end_time, item.getEnd_time());
                // Rows bound while the list holds a single slot hide their delete button, so the
                // first step keeps a row to fill.
                if (timeAdapter.getItemCount() == 1) {
                    helper.setVisibility(R.id.btn_time_del, View.GONE);
                } else {
                    helper.setVisibility(R.id.btn_time_del, View.VISIBLE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_start_time);
                helper.setItemChildClickListener(R.id.btn_end_time);
                helper.setItemChildClickListener(R.id.btn_time_del);
            }
        };
        timeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View parent, int position) {
                super.onItemChildClick(parent, position);
                // Looks up the tapped row's view by adapter position to hand its TextView to the
                // picker, which writes the chosen time into it directly.
                View itemView = timeRecyclerView.getLayoutManager().findViewByPosition(position);
                switch (parent.getId()) {
                    case R.id.btn_start_time: {
                        TextView btn_time_start = (TextView) itemView.findViewById(R.id.btn_start_time);
                        setTimePicker(btn_time_start, 1, position, false);
                        break;
                    }
                    case R.id.btn_end_time: {
                        TextView btn_time_end = (TextView) itemView.findViewById(R.id.btn_end_time);
                        setTimePicker(btn_time_end, 2, position, false);
                        break;
                    }
                    case R.id.btn_time_del: {
                        timeAdapter.removeItem(position);
                        break;
                    }
                }
            }
        });

        // The first step starts with one empty slot.
        List<CourseTime> list = new ArrayList<CourseTime>();
        list.add(new CourseTime());
        timeAdapter.setList(list);
    }
    @OnClick(R.id.btn_new_time)
    void btn_new_time() {
        List<CourseTime> list = new ArrayList<CourseTime>();
        list.add(new CourseTime());
        timeAdapter.addMoreList(list);
    }
    /**
     * Opens an hour-minute picker for one slot. type 1 edits the start and 2 the end. isSetTable
     * picks setTimeAdapter instead of timeAdapter as the adapter that owns position. The new time
     * is compared in minutes since midnight against the slot's other end. A start not strictly
     * before the end is refused with a toast, leaving the slot and the text unchanged.
     */
    public void setTimePicker(final TextView view, final int type, final int position, final boolean isSetTable) {
        TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.HOURS_MINS);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int currentYear = calendar.get(java.util.Calendar.YEAR);
        pvTime.setRange(currentYear, currentYear + 50);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = StringUtils.formatTime_(date.getTime());
                CourseTime courseTime;
                if (isSetTable) {
                    courseTime = (CourseTime) setTimeAdapter.getItem(position);
                } else {
                    courseTime = (CourseTime) timeAdapter.getItem(position);
                }

                if (type == 1) {
                    if (!TextUtils.isEmpty(courseTime.getEnd_time())) {
                        // Both times are split on ':' into hours and minutes. Example: picking a
                        // start of "10:30" (630 minutes) against an end of "10:00" (600) is
                        // refused because 630 >= 600. Equal times are refused too, and an empty
                        // end skips the check.
                        if (Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]) >= Integer.parseInt(courseTime.getEnd_time().split(":")[0]) * 60 + Integer.parseInt(courseTime.getEnd_time().split(":")[1])) {
                            T.showShort(activity, "上课时间不得超过下课时间");
                            return;
                        }
                    }
                    courseTime.setStart_time(time);
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(courseTime.getStart_time())) {
                        // Mirror check for the end time: the stored start must be strictly earlier
                        // than the picked end, or the pick is refused.
                        if (Integer.parseInt(courseTime.getStart_time().split(":")[0]) * 60 + Integer.parseInt(courseTime.getStart_time().split(":")[1]) >= Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1])) {
                            T.showShort(activity, "上课时间不得超过下课时间");
                            return;
                        }
                    }
                    courseTime.setEnd_time(time);
                }
                // The text and the data are updated together, and the owning adapter is redrawn.
                view.setText(time);
                if (isSetTable) {
                    setTimeAdapter.notifyDataSetChanged();
                } else {
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });
        pvTime.show();
    }
    @OnClick(R.id.btn_create_table)
    void btn_create_table() {
        // Validates the first step in this order: start date, end date, start before end, at least
        // one weekday, every slot filled. Each failure shows a toast and stops.
        if (TextUtils.isEmpty(txt_date_start.getText())) {
            T.showShort(activity, "请设置开始日期");
            return;
        }
        if (TextUtils.isEmpty(txt_date_end.getText())) {
            T.showShort(activity, "请设置截止日期");
            return;
        }
        try {
            Date date_start = StringUtils.ConverToDateDot(txt_date_start.getText().toString());
            Date date_end = StringUtils.ConverToDateDot(txt_date_end.getText().toString());
            // Equal dates are refused as well. If either text fails to parse, the exception is
            // logged and this comparison is skipped.
            if (date_start.getTime() >= date_end.getTime()) {
                T.showShort(activity, "开始日期不得大于或等于截止日期");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWeekOk()) {
            T.showShort(activity, "请设置上课周期");
            return;
        }
        if (!isTimeOk()) {
            T.showShort(activity, "请设置上课/下课时间");
            return;
        }
        // Swaps to the second step. The same swap happens in createTable, and btn_reset reverses
        // it.
        findViewById(R.id.layout_create_table).setVisibility(View.GONE);
        findViewById(R.id.layout_set_table).setVisibility(View.VISIBLE);

        // weekStr concatenates the names of the selected chips, so Monday plus Wednesday give
        // "周一周三". It is only used through contains and DateUtil.isCanAddDate.
        String weekStr = "";
        for (int i = 0; i < weekAdapter.getItemCount(); i++) {
            CourseWeek courseWeek = (CourseWeek) weekAdapter.getItem(i);
            if (courseWeek.isSel()) {
                weekStr = weekStr + courseWeek.getName();
            }
        }

       try {
            // Each string from getEndDay is split on '-' into year, month and day, and becomes a
            // marked calendar keyed by its toString(). A ParseException stops the marking and is
            // logged.
            List<String> list_day = DateUtil.getEndDay(txt_date_start.getText().toString(), txt_date_end.getText().toString());
            for (int j = 0; j < list_day.size(); j++) {
                int year = Integer.parseInt(list_day.get(j).split("-")[0]);
                int month = Integer.parseInt(list_day.get(j).split("-")[1]);
                int day = Integer.parseInt(list_day.get(j).split("-")[2]);

                Calendar calendar = getSchemeCalendar(year, month, day, 0xFF1279E0, "");
                totalMap.put(calendar.toString(), calendar);
            }
        mCalendarView.setSchemeDate(totalMap);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every marked day starts with the first-step slot list.
        for (String key : totalMap.keySet()) {
            timeMap.put(key, timeAdapter.getList());
        }

        Map<String, Calendar> totalMap_1 = new HashMap<String, Calendar>();
        Map<String, Object> timeMap_1 = new HashMap<String, Object>();
        // Unless "每天" is selected, only the days that DateUtil.isCanAddDate accepts for weekStr
        // are kept. The kept entries are copied into new maps, both fields are refilled in place,
        // and the calendar marks are redrawn.
        if (!weekStr.contains("每天")) {
            for (String key : timeMap.keySet()) {
                if (DateUtil.isCanAddDate(key, weekStr)) {
                    totalMap_1.put(key, totalMap.get(key));
                    timeMap_1.put(key, timeMap.get(key));
                }
            }
            totalMap.clear();
            timeMap.clear();
            totalMap.putAll(totalMap_1);
            timeMap.putAll(timeMap_1);
            mCalendarView.setSchemeDate(totalMap);
        }

        // Persists the result so that onCalendarMultiSelect and create() can read it.
        String timeMapString = new Gson().toJson(timeMap);
        mUserInfo.setTimeMap(timeMapString);
        Log.e("timeMap", mUserInfo.getTimeMap());

        submitStatus();
    }
    /**
     * Builds a marker calendar for setSchemeDate. Its toString() is the key used in totalMap and
     * timeMap, so a new instance for the same day yields the same key, which the delete handler
     * relies on.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF1279E0, "假");
        calendar.addScheme(0xFF1279E0, "节");
        return calendar;
    }

    @BindView(R.id.setTimeRecyclerView)
    RecyclerView setTimeRecyclerView;
    private CanRVAdapter setTimeAdapter;
    /**
     * Shows the slots of the day selected in the second step. Only delete is wired here; rows are
     * added through btn_set_new_time.
     */
    public void setSetTimeRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setTimeRecyclerView.setLayoutManager(layoutManager);
        setTimeAdapter = new CanRVAdapter<CourseTime>(setTimeRecyclerView, R.layout.item_course_time) {
            @Override
            protected void setView(CanHolderHelper helper, int position,final CourseTime item) {
                helper.setText(R.id.btn_start_time, item.getStart_time());
                helper.setText(R.id.btn_end_time, item.getEnd_time());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_time_del);
            }
        };
        setTimeRecyclerView.setAdapter(setTimeAdapter);
        setTimeAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View parent, int position) {
                super.onItemChildClick(parent, position);
                switch (parent.getId()) {
                    case R.id.btn_time_del: {
                        // Removing the last slot of a day unmarks that day: its scheme mark and
                        // its timeMap entry are removed, the stored JSON is rewritten, and
                        // submitStatus runs again.
                        setTimeAdapter.removeItem(position);
                        if (setTimeAdapter.getItemCount() == 0) {
                            List<Calendar> multiList = mCalendarView.getMultiSelectCalendars();
                            if (multiList != null && multiList.size() > 0) {
                                Calendar clickCalendar = multiList.get(0);
                                int year = clickCalendar.getYear();
                                int month = clickCalendar.getMonth();
                                int day = clickCalendar.getDay();
                                String key = year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
                                if (totalMap.containsKey(key)) {
                                    // A fresh scheme calendar for the same day gives the totalMap
                                    // key to remove.
                                    totalMap.remove(getSchemeCalendar(year, month, day, 0xFF1279E0, "").toString());
                                    mCalendarView.setSchemeDate(totalMap);
                                }
                                if (timeMap.containsKey(key)){
                                    timeMap.remove(key);
                                }
                                mUserInfo.setTimeMap(new Gson().toJson(timeMap));
                            }
                            submitStatus();
                        } else if (mCalendarView.getMultiSelectCalendars().size() > 0) {
                            // A day that keeps other slots is saved without the deleted one.
                            timeMap.put(mCalendarView.getMultiSelectCalendars().get(0).toString(), new ArrayList<CourseTime>(setTimeAdapter.getList()));
                            mUserInfo.setTimeMap(new Gson().toJson(timeMap));
                        }
                        break;
                    }
                }
            }
        });
    }
    @OnClick(R.id.btn_reset)
    void btn_reset() {
        // Returns to the first step and clears all of it: the dates, the weekday picks, the slots
        // (back to one empty row), the day selection, the calendar marks, both maps and the stored
        // JSON. Members, course and teachers are kept.
        findViewById(R.id.layout_create_table).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_set_table).setVisibility(View.GONE);

        txt_date_start.setText("");
        txt_date_end.setText("");
        for (int i = 0; i < weekAdapter.getItemCount(); i++) {
            CourseWeek week = (CourseWeek) weekAdapter.getItem(i);
            week.setSel(false);
        }
        weekAdapter.notifyDataSetChanged();
        timeAdapter.clear();
        List<CourseTime> list = new ArrayList<CourseTime>();
        list.add(new CourseTime());
        timeAdapter.setList(list);

        setTimeAdapter.clear();
        mCalendarView.clearMultiSelect();
        mCalendarView.clearSchemeDate();
        mCalendarView.scrollToCurrent();
        totalMap.clear();
        timeMap.clear();
        mUserInfo.setTimeMap("");
    }
    @OnClick(R.id.btn_set_new_time)
    void btn_set_new_time() {
        // Requires a selected day. The dialog returns start and end strings. The slot is appended,
        // the day is marked if it wasn't already, and the day's timeMap entry is replaced with a
        // rebuilt copy of the whole visible list.
        if (mCalendarView.getMultiSelectCalendars().size() == 0) {
            T.showShort(activity, "请选择哪一天");
            return;
        }
        DialogHelper.addTimeDialog(activity, R.style.Dialog_Normal, new DialogHelper.TimeClickListener() {
            @Override
            public void click(String start_time, String end_time) {
                List<CourseTime> list = new ArrayList<CourseTime>();
                CourseTime timeBean = new CourseTime();
                timeBean.setStart_time(start_time);
                timeBean.setEnd_time(end_time);
                list.add(timeBean);
                setTimeAdapter.addMoreList(list);

                List<Calendar> multiList = mCalendarView.getMultiSelectCalendars();
                if (multiList != null && multiList.size() > 0) {
                    Calendar clickCalendar = multiList.get(0);
                    int year = clickCalendar.getYear();
                    int month = clickCalendar.getMonth();
                    int day = clickCalendar.getDay();
                    String key = year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
                    // Marks the day only when it is absent, so adding more slots to a day that is
                    // already marked leaves the scheme as it is.
                    if (!totalMap.containsKey(key)) {
                        totalMap.put(getSchemeCalendar(year, month, day, 0xFF1279E0, "").toString(), getSchemeCalendar(year, month, day, 0xFF1279E0, ""));
                        mCalendarView.setSchemeDate(totalMap);
                    }

                    Log.e("timeMapBefore", mUserInfo.getTimeMap());
                    // Round-trips the adapter list through JSON to build new CourseTime objects,
                    // so timeMap holds its own instances rather than the rows the adapter draws.
                    String timeMapTempString = new Gson().toJson(setTimeAdapter.getList());

                    List<CourseTime> timeList = new ArrayList<CourseTime>();
                    try {
                        JSONArray array_time = new JSONArray(timeMapTempString);
                        for (int m = 0; m < array_time.length(); m++) {
                            JSONObject object_time = array_time.getJSONObject(m);
                            CourseTime timeBean_1 = new CourseTime();
                            timeBean_1.setStart_time(object_time.getString("start_time"));
                            timeBean_1.setEnd_time(object_time.getString("end_time"));

                            timeList.add(timeBean_1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    timeMap.put(key, timeList);
                    mUserInfo.setTimeMap(new Gson().toJson(timeMap));
                    Log.e("timeMap", mUserInfo.getTimeMap());
                }
            }
        });
    }
    //创建课表结束

    public boolean isWeekOk() {
        // Returns true as soon as any chip is selected, "每天" included.
        for (int i = 0; i < weekAdapter.getItemCount(); i++) {
            CourseWeek courseWeek = (CourseWeek) weekAdapter.getItem(i);
            if (courseWeek.isSel()) {
                return true;
            }
        }
        return false;
    }
    public boolean isTimeOk() {
        // Requires at least one slot, and every slot must have both a start and an end. A slot
        // with only one time fails.
        if (timeAdapter.getItemCount() == 0) {
            return false;
        }
        for (int i = 0; i < timeAdapter.getItemCount(); i++) {
            CourseTime courseTime = (CourseTime) timeAdapter.getItem(i);
            if (TextUtils.isEmpty(courseTime.getStart_time()) || TextUtils.isEmpty(courseTime.getEnd_time())) {
                return false;
            }
        }
        return true;
    }

    @BindView(R.id.teacherRecyclerView)
    RecyclerView teacherRecyclerView;
    private CanRVAdapter teacherAdapter;
    public void setTeacherRecyclerView() {
        // Shows teachers six per row with a trailing blank ListBean as the add tile, like the
        // student grid. The grid starts with only that tile, so a count above one in submitStatus
        // means at least one teacher.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        teacherRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = 20;
        teacherRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(spacing, spacing, 0));//每一个Item去掉多余的空间
        teacherAdapter = new CanRVAdapter<SelTeacherBean.ListBean>(teacherRecyclerView, R.layout.item_head_name) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelTeacherBean.ListBean item) {
                if (position == teacherAdapter.getItemCount() - 1) {
                    helper.setVisibility(R.id.item_name, View.INVISIBLE);
                    Glide.with(activity)
                            .load(R.mipmap.icon_btn_addxhdpi)
                            .into((RCImageView) helper.getView(R.id.item_img));
                } else {
                    helper.setVisibility(R.id.item_name, View.VISIBLE);
                    Glide.with(activity)
                            .load(DataCenter.getPicUrl(item.getAvatarUrl(), "small"))
                            .error(R.mipmap.ic_default_avatar)
                            .placeholder(R.mipmap.ic_default_avatar)
                            .into((RCImageView) helper.getView(R.id.item_img));
                    helper.setText(R.id.item_name, item.getName());
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item_img);
            }
        };
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View parent, int position) {
                super.onItemChildClick(parent, position);
                // Only the add tile opens the teacher dialog, which receives teacherAdapter.
                if (position == teacherAdapter.getItemCount() - 1) {
                    mDialogTeacherSel.show(teacherAdapter);
                }
            }
        });

        List<SelTeacherBean.ListBean> list = new ArrayList<SelTeacherBean.ListBean>();
        list.add(new SelTeacherBean.ListBean());
        teacherAdapter.setList(list);

        mDialogTeacherSel.setClickListener(new DialogTeacherSel.ClickListener() {
            @Override
            public void click(CanRVAdapter adapter) {
                // The dialog's selection replaces the grid: the selected beans first, then a fresh
                // add tile appended last.
                teacherAdapter.clear();

                List<SelTeacherBean.ListBean> list_1 = new ArrayList<SelTeacherBean.ListBean>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    SelTeacherBean.ListBean bean = (SelTeacherBean.ListBean) adapter.getItem(i);
                    if (bean.isSel()) {
                        list_1.add(bean);
                    }
                }
                teacherAdapter.addMoreList(list_1);

                List<SelTeacherBean.ListBean> list_2 = new ArrayList<SelTeacherBean.ListBean>();
                list_2.add(new SelTeacherBean.ListBean());
                teacherAdapter.addMoreList(list_2);
                mDialogTeacherSel.dismiss();
                submitStatus();
            }
        });
    }

    public void submitStatus() {
        // Only ever enables submit, and only when all of these hold: the class or student grid is
        // non-empty, a course name is shown, there is a teacher besides the add tile, and at least
        // one day is marked. If any is missing, the method returns early and leaves the button as
        // it was.
        if (classAdapter.getItemCount() == 0 && studentAdapter.getItemCount() == 0) {
            return;
        }
        if (TextUtils.isEmpty(txt_course_name.getText())) {
            return;
        }
        if (teacherAdapter.getItemCount() <= 1) {
            return;
        }
        if (totalMap.keySet().size() == 0) {
            return;
        }
        btn_submit.setEnabled(true);
    }

    public void create() throws JSONException {
        // Builds the request body. c_id comes from the logged-in user, members are added by type,
        // then ca_id, the teacher ids as st_id, and st_date from the stored JSON. Each st_date
        // entry holds a "time" array of stime/etime pairs and a "date" reformatted from the day
        // key. A day that fails to convert is logged and left out.
        JSONObject obect = new JSONObject();
        obect.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        if (type == 1) {
            obect.put("cc_id", String.valueOf(cc_id));
            // A copied timetable made for students has no class: its students shown in the class grid are sent.
            if (cc_id == 0) {
                JSONArray array_students = new JSONArray();
                for (int i = 0; i < classAdapter.getItemCount(); i++) {
                    array_students.put(((CourseClassBean.ListBean.BabyBean) classAdapter.getItem(i)).getB_id());
                }
                obect.put("sb_id", array_students);
            }
        } else if (type == 2) {
            JSONArray array_students = new JSONArray();
            // Stops one short of the count to skip the trailing add tile.
            for (int i = 0; i < studentAdapter.getItemCount() - 1; i++) {
                SelStudentBean.ListBean bean = (SelStudentBean.ListBean) studentAdapter.getItem(i);
                array_students.put(bean.getB_id());
            }
            obect.put("sb_id", array_students);
        }
        obect.put("ca_id", String.valueOf(course_id));
        JSONArray array_teachers = new JSONArray();
        // Same bound as the student loop, so the add tile's blank bean is never sent.
        for (int j = 0; j < teacherAdapter.getItemCount() - 1; j++) {
            SelTeacherBean.ListBean bean = (SelTeacherBean.ListBean) teacherAdapter.getItem(j);
            array_teachers.put(bean.getId());
        }
        obect.put("st_id", array_teachers);

        JSONArray array_date_time = new JSONArray();
        // Reads the serialized map, not timeMap, so what is sent is what was last persisted.
        Map<String, Object> timeMap_2 = new Gson().fromJson(mUserInfo.getTimeMap(), new TypeToken<Map<String, Object>>() {
        }.getType());
        for(String key : timeMap_2.keySet()){
                try {
                    JSONObject object_time_date = new JSONObject();
                    String timeMapTempString = new Gson().toJson(timeMap_2.get(key));
                    JSONArray array_time = new JSONArray(timeMapTempString);
                    JSONArray array_time_param = new JSONArray();
                    for (int m = 0; m < array_time.length(); m++) {

                        JSONObject object_time = array_time.getJSONObject(m);
                        JSONObject object_time_param = new JSONObject();
                        object_time_param.put("stime", object_time.getString("start_time"));
                        object_time_param.put("etime", object_time.getString("end_time"));
                        array_time_param.put(object_time_param);
                    }
                    object_time_date.put("time", array_time_param);
                    object_time_date.put("date", StringUtils.ConverToString(StringUtils.ConverToDateMore(key)));
                    array_date_time.put(object_time_date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        obect.put("st_date", array_date_time);
        // The flag picks the add, edit or copy endpoint; the rest of the body is the same for all
        // three.
        String url = "https://api.coursetable.example/api/addAgentTimeTable";
        if ("edit".equals(flag)) {
            url = "https://api.coursetable.example/api/editAgentTimeTable";
            // An edit names the table it changes, as getInfo() loaded it.
            obect.put("id", getIntent().getStringExtra("id"));
        } else if ("copy".equals(flag)) {
            url = "https://api.coursetable.example/api/copyAgentTimeTable";
        }

        // The body goes out as a JSON string. On code 0 the EventBus post of refreshManagerTable is
        // sent before the screen closes.
        okHttpHelper.requestPostString("v3", url, obect.toString(), new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void response(String response) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(response, BaseBean.class);
                // If parsing gives null, nothing is shown. A non-zero code shows the server's
                // message and keeps the form open for another try.
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        T.showShort(activity, "课表新增成功");
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshManagerTable));
                        close();
                    } else {
                        T.showShort(activity, baseBean.getMessage());
                    }
                }
            }

            @Override
            public void error() {
                hideLoading();
            }
        });
    }

    /**
     * Loads the timetable named by the "id" extra. In copy mode the response fills the form as a
     * class-type timetable: the class name and cc_id, the members into the class grid, the course,
     * the teachers plus an add tile, and the dated slots through createTable.
     */
    public void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        okHttpHelper.requestPost("v3", "https://api.coursetable.example/api/getAgentTimeTableInfo", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void response(String response) {
                TableTimeInfoBean bean = MGson.newGson().fromJson(response, TableTimeInfoBean.class);
                // If the code is non-zero or the list is missing, the server's message is shown
                // instead.
                if (bean.getCode() == 0 && bean.getList() != null) {
                    if ("edit".equals(flag)) {

                    } else if ("copy".equals(flag)) {
                        // Setting type to 1 sends create() through its class branch.
                        type = 1;
                        btn_add_table_type.setVisibility(View.GONE);
                        layout_class_name.setVisibility(View.VISIBLE);
                        txt_class_name.setText(bean.getList().getCc_name());
                        cc_id = bean.getList().getCc_id();

                        classRecyclerView.setVisibility(View.VISIBLE);
                        List<CourseClassBean.ListBean.BabyBean> list = new ArrayList<CourseClassBean.ListBean.BabyBean>();

                        if (bean.getList().getStudents() != null) {
                            for (int i = 0; i < bean.getList().getStudents().size(); i++) {
                                TableTimeInfoBean.ListBean.StudentBean beanStudent = bean.getList().getStudents().get(i);
                                CourseClassBean.ListBean.BabyBean babyBean = new CourseClassBean.ListBean.BabyBean();
                                babyBean.setSel(true);
                                babyBean.setAvatarUrl(beanStudent.getAvatarUrl());
                                babyBean.setB_id(beanStudent.getB_id());
                                babyBean.setB_name(beanStudent.getB_name());
                                babyBean.setMobile("");
                                babyBean.setU_name(beanStudent.getU_name());
                                list.add(babyBean);
                            }
                        }
                        classAdapter.setList(list);

                        studentRecyclerView.setVisibility(View.GONE);
                        studentAdapter.clear();

                        txt_course_name.setText(bean.getList().getCa_name());
                        course_id = bean.getList().getCa_id();

                        teacherAdapter.clear();
                        List<SelTeacherBean.ListBean> list_1 = new ArrayList<SelTeacherBean.ListBean>();
                        for (int j = 0; bean.getList().getTeacher() != null && j  < bean.getList().getTeacher().size(); j ++) {
                            TableTimeInfoBean.ListBean.TeacherBean teacherBean = bean.getList().getTeacher().get(j);
                            SelTeacherBean.ListBean listBean = new SelTeacherBean.ListBean();
                            listBean.setSel(true);
                            listBean.setAvatarUrl(teacherBean.getAvatarUrl());
                            listBean.setCa_name("");
                            listBean.setId(teacherBean.getT_id());
                            listBean.setMobile("");
                            listBean.setName(teacherBean.getName());
                            listBean.setU_signature("");
                            listBean.setUid(teacherBean.getUid());
                            list_1.add(listBean);
                        }
                        teacherAdapter.addMoreList(list_1);
                        List<SelTeacherBean.ListBean> list_2 = new ArrayList<SelTeacherBean.ListBean>();
                        list_2.add(new SelTeacherBean.ListBean());
                        teacherAdapter.addMoreList(list_2);

                        // Any error while rebuilding the dates is logged, and the marks made
                        // before the failure stay.
                        try {
                            createTable(bean.getList().getDate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        submitStatus();
                    }
                } else {
                    T.showShort(activity, bean.getMessage());
                }
            }

            @Override
            public void error() {

            }
        });
    }
    /**
     * Skips the first step and rebuilds both maps from the server's dates. Each date string is
     * split on '-' into year, month and day to mark the calendar. Each marked key is then
     * converted back to a date string and matched against dateList to collect its stime/etime
     * pairs. Finally the map is persisted for create() and for day selection.
     */
    public void createTable(List<TableTimeInfoBean.ListBean.DateBean> dateList) throws Exception {
        findViewById(R.id.layout_create_table).setVisibility(View.GONE);
        findViewById(R.id.layout_set_table).setVisibility(View.VISIBLE);
        for(int j = 0; j < dateList.size(); j ++) {

            int year = Integer.parseInt(dateList.get(j).getDate().split("-")[0]);
            int month = Integer.parseInt(dateList.get(j).getDate().split("-")[1]);
            int day = Integer.parseInt(dateList.get(j).getDate().split("-")[2]);

            Calendar calendar = getSchemeCalendar(year, month, day, 0xFF1279E0, "");
            totalMap.put(calendar.toString(), calendar);

        }
        mCalendarView.setSchemeDate(totalMap);

        for (String key : totalMap.keySet()) {
            String dateStr = StringUtils.ConverToString(StringUtils.ConverToDateMore(key));
            List<CourseTime> timeList = new ArrayList<CourseTime>();
            for (int j = 0; j < dateList.size(); j ++) {
                // Matching uses string equality, so a key whose converted text differs from the
                // server's date string gets an empty slot list.
                if (dateStr.equals(dateList.get(j).getDate())) {

                    for (int k = 0; k < dateList.get(j).getTime().size(); k++) {
                        CourseTime timeBean_1 = new CourseTime();
                        timeBean_1.setStart_time(dateList.get(j).getTime().get(k).getStime());
                        timeBean_1.setEnd_time(dateList.get(j).getTime().get(k).getEtime());
                        timeList.add(timeBean_1);
                    }
                }
            }
            timeMap.put(key, timeList);
        }

        mUserInfo.setTimeMap(new Gson().toJson(timeMap));
    }
}
