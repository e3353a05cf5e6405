/*
 * Edits one existing timetable entry, identified by the "id" intent extra. setData first builds
 * the calendar and the three grids/lists, then getInfo fetches the entry and fills them: the
 * students and teachers as preselected avatars, the course and class names, the date as the
 * calendar's single selection, and one start/end time row. The user can change the date, pick new
 * times, or delete rows. create() then reads the calendar selection and timeAdapter's CourseTime
 * rows back and posts them with the same id. timeAdapter is the shared state: the picker callback
 * and create() both read and change it.
 */
package com.db.agent.activity.main.user.course;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.db.agent.common.ui.widget.GridAverageGapItemDecoration;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.CourseClassBean;
import com.db.agent.entity.CourseTime;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.SelTeacherBean;
import com.db.agent.entity.TableTimeInfoBean;
import com.gcssloop.widget.RCImageView;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//编辑课表
public class CreateCourseEditActivity extends BaseActivity implements
        CalendarView.OnCalendarMultiSelectListener,//多选日期
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener {
    @BindView(R.id.txt_class_name)
    TextView txt_class_name;
    @BindView(R.id.txt_course_name)
    TextView txt_course_name;
    /**
     * Enabled only by submitStatus once a date slot and at least one time row exist; a click runs
     * btn_submit(), which calls create().
     */
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @BindView(R.id.classRecyclerView)
    RecyclerView classRecyclerView;
    @BindView(R.id.teacherRecyclerView)
    RecyclerView teacherRecyclerView;
    @BindView(R.id.timeRecyclerView)
    RecyclerView timeRecyclerView;
    @BindView(R.id.txt_current_date)
    TextView txt_current_date;
    /**
     * setCalendarView limits it to one selected date; that selection is the date create() sends.
     */
    @BindView(R.id.mCalendarView)
    CalendarView mCalendarView;

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    /**
     * Holds the loaded entry's students, each marked selected; its rows register no click
     * listeners.
     */
    private CanRVAdapter<CourseClassBean.ListBean.BabyBean> classAdapter;//班级
    /**
     * Holds the loaded entry's teachers, each marked selected.
     */
    private CanRVAdapter<SelTeacherBean.ListBean> teacherAdapter;//载入老师
    /**
     * Raw type, so getItem results are cast to CourseTime wherever the rows are read (picker
     * callback, create()).
     */
    private CanRVAdapter timeAdapter;//时间

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_create_course_edit;
    }

    /**
     * getInfo comes last because its response writes into classAdapter, teacherAdapter,
     * timeAdapter and mCalendarView, which the set* calls above must have created first.
     */
    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑课表");
        // Shows the current date until onMonthChange replaces it with the year and month of the
        // visible page.
        txt_current_date.setText(StringUtils.ConverToStringMore(new Date()));
        setCalendarView();
        setClassRecyclerView();
        setTeacherRecyclerView();
        setTimeRecyclerView();
        getInfo();
    }

    //获取编辑信息
    public void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        // The same "id" extra is sent again by create(), so the edit targets the entry loaded
        // here.
        map.put("id", getIntent().getStringExtra("id"));
        okHttpHelper.requestPost("v3", "https://api.lessons.example/api/getAgentTimeTableInfo", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String json) {
                TableTimeInfoBean bean = MGson.newGson().fromJson(json, TableTimeInfoBean.class);
                // A code other than 0, or a missing list with code 0, shows the server message and
                // leaves the screen with its blank time row and empty grids.
                if (bean.getCode() == 0 && bean.getList() != null) {
                    txt_class_name.setText(bean.getList().getCc_name());//设置班级名
                    List<CourseClassBean.ListBean.BabyBean> list = new ArrayList<>();
                    if (bean.getList().getStudents() != null) {
                        for (int i = 0; i < bean.getList().getStudents().size(); i++) {
                            TableTimeInfoBean.ListBean.StudentBean item = bean.getList().getStudents().get(i);
                            // Each student is copied into the type classAdapter displays. sel is
                            // set to true and mobile is left as an empty string.
                            CourseClassBean.ListBean.BabyBean object = new CourseClassBean.ListBean.BabyBean();//设置选中
                            object.setSel(true);
                            object.setAvatarUrl(item.getAvatarUrl());
                            object.setB_id(item.getB_id());
                            object.setB_name(item.getB_name());
                            object.setMobile("");
                            object.setU_name(item.getU_name());
                            list.add(object);
                        }
                    }
                    // setList replaces whatever the grid held before.
                    classAdapter.setList(list);//班级设置完毕
                    //日期 班级 老师 课程 等已经有了，所以这里要显示出来（先把课程信息加出来）
                    txt_course_name.setText(bean.getList().getCa_name());//课程名称

                    // Clearing and then adding the new list together act as a replacement, like
                    // setList above.
                    teacherAdapter.clear();
                    List<SelTeacherBean.ListBean> listBeans = new ArrayList<>();
                    // Like students, a response without a teacher list leaves the grid empty.
                    for (int i = 0; bean.getList().getTeacher() != null && i < bean.getList().getTeacher().size(); i++) {
                        TableTimeInfoBean.ListBean.TeacherBean model = bean.getList().getTeacher().get(i);
                        SelTeacherBean.ListBean item = new SelTeacherBean.ListBean();
                        item.setSel(true);
                        item.setAvatarUrl(model.getAvatarUrl());
                        item.setCa_name("");
                        item.setId(model.getT_id());
                        item.setMobile("");
                        item.setName(model.getName());
                        item.setU_signature("");
                        item.setUid(model.getUid());
                        listBeans.add(item);
                    }
                    teacherAdapter.addMoreList(listBeans);
                    //根据日期处理
                    String[] t_date = bean.getList().getT_date().split("-");
                    int syear = Integer.parseInt(t_date[0]);
                    int smonth = Integer.parseInt(t_date[1]);
                    int sday = Integer.parseInt(t_date[2]);
                    // Putting the day into the multi-selection (max 1) preselects it, so create()
                    // sends it back unchanged unless the user picks another. scrollToCalendar then
                    // shows its month.
                    mCalendarView.putMultiSelect(getSchemeCalendar(syear, smonth, sday, 0xFF1279E0, ""));
                    mCalendarView.scrollToCalendar(syear, smonth, sday);
                    //时间处理
                    List<CourseTime> timeList = new ArrayList<>();
                    CourseTime object = new CourseTime();
                    object.setStart_time(bean.getList().getStime());//开始时间
                    object.setEnd_time(bean.getList().getEtime());//结束时间
                    timeList.add(object);

                    timeAdapter.setList(timeList);
                    // Date and time are now present, so this enables the submit button.
                    submitStatus();
                } else {
                    T.showShort(activity, bean.getMessage());
                }
            }

            // Failures and request start are ignored here: no loading indicator is shown and
            // nothing is reported.
            @Override
            public void error() {

            }

            @Override
            public void start() {

            }
        });
    }

    public void setClassRecyclerView() {
        // Six avatars per row, with even gaps from the item decoration.
        final GridLayoutManager manager = new GridLayoutManager(activity, 6);
        classRecyclerView.setLayoutManager(manager);
        classRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(20f, 20f, 0f));
        classAdapter = new CanRVAdapter<CourseClassBean.ListBean.BabyBean>(classRecyclerView, R.layout.item_head_name) {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean.BabyBean model) {
                helper.setVisibility(R.id.item_name, View.VISIBLE);
                // The avatar is requested in the "small" size from DataCenter. The default avatar
                // shows while it loads and if loading fails.
                Glide.with(activity).load(DataCenter.getPicUrl(model.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_img));
                helper.setText(R.id.item_name, model.getB_name());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }
        };
        classRecyclerView.setAdapter(classAdapter);
    }

    //老师
    public void setTeacherRecyclerView() {
        final GridLayoutManager manager = new GridLayoutManager(activity, 6);
        teacherRecyclerView.setLayoutManager(manager);
        teacherRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(20f, 20f, 0f));
        teacherAdapter = new CanRVAdapter<SelTeacherBean.ListBean>(teacherRecyclerView, R.layout.item_head_name) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelTeacherBean.ListBean model) {
                helper.setVisibility(R.id.item_name, View.VISIBLE);
                Glide.with(activity).load(DataCenter.getPicUrl(model.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_img));
                helper.setText(R.id.item_name, model.getName());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item_img);
            }
        };
        teacherRecyclerView.setAdapter(teacherAdapter);
    }

    //时间
    public void setTimeRecyclerView() {
        // One CourseTime per row, stacked vertically, each with start, end and delete buttons.
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        timeRecyclerView.setLayoutManager(manager);
        timeAdapter = new CanRVAdapter<CourseTime>(timeRecyclerView, R.layout.item_course_time) {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseTime model) {
                helper.setText(R.id.btn_start_time, model.getStart_time());
                helper.setText(R.id.btn_end_time, model.getEnd_time());
                // The delete button is hidden while only one row exists, so the user cannot remove
                // the last time slot.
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
            public void onItemChildClick(final View view, final int position) {
                super.onItemChildClick(view, position);
                // The tapped row's own TextView is fetched so the picker can write the chosen time
                // straight into it.
                final View v = timeRecyclerView.getLayoutManager().findViewByPosition(position);
                TextView txtView;
                switch (view.getId()) {
                    case R.id.btn_start_time:
                        txtView = (TextView) v.findViewById(R.id.btn_start_time);
                        // type 1 edits the start time and type 2 the end time, matching the
                        // branches in setTimePicker.
                        setTimePicker(txtView, 1, position);
                        break;
                    case R.id.btn_end_time:
                        txtView = (TextView) v.findViewById(R.id.btn_end_time);
                        setTimePicker(txtView, 2, position);
                        break;
                    case R.id.btn_time_del:
                        // After a removal submitStatus runs again. It can only enable the button,
                        // never disable it.
                        timeAdapter.removeItem(position);
                        submitStatus();
                        break;
                }
            }
        });
        // Starts with one blank row so the list is not empty before getInfo's response replaces
        // it.
        List<CourseTime> list = new ArrayList<>();
        list.add(new CourseTime());
        timeAdapter.setList(list);
    }

    /**
     * Opens an hour/minute picker for row position. On selection it formats the time, rejects a
     * start that is not before the end (or the reverse), stores it in the row's CourseTime and
     * shows it in textView.
     */
    public void setTimePicker(final TextView textView, final int type, final int position) {
        TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.HOURS_MINS);
        Calendar calendar = Calendar.getInstance();
        // Year range from the current year to 50 years later; only hours and minutes are shown by
        // this picker type.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 50);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The text is split on ":" below, with part 0 read as hours and part 1 as minutes.
                String dateTimeStr = StringUtils.formatTime_(date.getTime());
                // position was captured when the picker opened, so the row it names is the one
                // updated.
                CourseTime item = (CourseTime) timeAdapter.getItem(position);
                if (type == 1) {//上课时间
                    // The comparison runs only when the other end is already set, so the first
                    // time picked in an empty row is always accepted.
                    if (!TextUtils.isEmpty(item.getEnd_time())) {
                        // Both times are turned into minutes since midnight. For example, start
                        // 09:30 → 570 and end 09:00 → 540; 570 >= 540 is rejected. Equal times are
                        // rejected too.
                        if (Integer.parseInt(dateTimeStr.split(":")[0]) * 60 + Integer.parseInt(dateTimeStr.split(":")[1]) >=
                                Integer.parseInt(item.getEnd_time().split(":")[0]) * 60 + Integer.parseInt(item.getEnd_time().split(":")[1])) {
                            T.showShort(activity, "上课时间不得超过下课时间");
                            return;
                        }
                    }
                    item.setStart_time(dateTimeStr);
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(item.getStart_time())) {
                        // Same check from the end side: end 10:00 → 600 against start 10:00 → 600
                        // fails, because start must be strictly earlier.
                        if (Integer.parseInt(item.getStart_time().split(":")[0]) * 60 + Integer.parseInt(item.getStart_time().split(":")[1]) >=
                                Integer.parseInt(dateTimeStr.split(":")[0]) * 60 + Integer.parseInt(dateTimeStr.split(":")[1])) {
                            T.showShort(activity, "上课时间不得超过下课时间");
                            return;
                        }
                    }
                    item.setEnd_time(dateTimeStr);
                }
                // The visible text is set directly, and notifyDataSetChanged then rebinds every
                // row from the updated CourseTime objects.
                textView.setText(dateTimeStr);
                timeAdapter.notifyDataSetChanged();
            }
        });
        pvTime.show();
    }

    /**
     * Enables submit only when the calendar allows a selection (setCalendarView sets the limit to
     * 1) and at least one time row exists. Nothing here ever disables the button.
     */
    public void submitStatus() {
        if (mCalendarView.getMaxMultiSelectSize() == 0) {
            return;
        }
        if (timeAdapter.getItemCount() == 0) {
            return;
        }
        btn_submit.setEnabled(true);
    }

    //日历部分
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendar.addScheme(0xFF1279E0, "假");
        calendar.addScheme(0xFF1279E0, "节");
        return calendar;
    }

    @OnClick(R.id.btn_submit)
    void btn_submit() {
        // JSONException can come only from building params in create(); it is printed and no
        // request is sent.
        try {
            create();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //提交
    public void create() throws JSONException {
        JSONObject params = new JSONObject();
        // "id" names the entry to edit and "ca_id" the course; both come from the intent, not from
        // the loaded data.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("ca_id", getIntent().getStringExtra("ca_id"));//课程id
        List<com.haibin.calendarview.Calendar> dates = mCalendarView.getMultiSelectCalendars();
        // Only the first selected day is sent, as "t_date". Month and day are zero-padded, e.g.
        // month 5, day 8 → "-05-08". With no selection, t_date is left out.
        if (dates != null && dates.size() > 0) {
            com.haibin.calendarview.Calendar obj = dates.get(0);
            int year = obj.getYear();
            int month = obj.getMonth();
            String monthStr = String.valueOf(month);
            if (month < 10) {
                monthStr = "0" + month;
            }
            int day = obj.getDay();
            String dayStr = String.valueOf(day);
            if (day < 10) {
                dayStr = "0" + day;
            }
            params.put("t_date", year + "-" + monthStr + "-" + dayStr);
        }
        //开始 结束时间
        JSONArray timearray = new JSONArray();
        for (int i = 0; i < timeAdapter.getItemCount(); i++) {
            JSONObject obj = new JSONObject();
            CourseTime courseTime = (CourseTime) timeAdapter.getItem(i);
            obj.put("stime", courseTime.getStart_time());
            obj.put("etime", courseTime.getEnd_time());
            timearray.put(obj);
        }
        params.put("stime", timearray);
        //请求
        okHttpHelper.requestPostString("v3", "https://api.lessons.example/api/editAgentTimeTable", params.toString(), new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                // The loading indicator is shown when the request starts and hidden on both error
                // and response.
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String json) {
                hideLoading();
                BaseBean bean = MGson.newGson().fromJson(json, BaseBean.class);
                // A response that parses to null is ignored silently, and the screen stays open.
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        T.showShort(activity, "课表修改成功");
                        // refreshManagerTable tells other screens that subscribe to it that the
                        // timetable changed, before this screen closes.
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshManagerTable));
                        close();
                    } else {
                        T.showShort(activity, bean.getMessage());
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_date_left)
    void btn_date_left() {
        // Pages the calendar back one month; true animates the scroll. onMonthChange then updates
        // the header.
        mCalendarView.scrollToPre(true);
    }

    @OnClick(R.id.btn_date_right)
    void btn_date_right() {
        mCalendarView.scrollToNext(true);
    }

    public void setCalendarView() {
        // One selectable date: getInfo's putMultiSelect fills it, and create() reads it back with
        // getMultiSelectCalendars.
        mCalendarView.setMaxMultiSelectSize(1);
        mCalendarView.setOnCalendarMultiSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }

    /**
     * The selection is read only when submitting, so selection changes need no handling here.
     */
    @Override
    public void onCalendarMultiSelect(com.haibin.calendarview.Calendar calendar, int curSize, int maxSize) {
        /**多选回调**/
    }

    @Override
    public void onMultiSelectOutOfSize(com.haibin.calendarview.Calendar calendar, int maxSize) {
        /**多选超过最大数返回**/
    }

    @Override
    public void onCalendarMultiSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {
        /**多选，在允许的日期之外**/
        Log.e("OutOfRange", "OutOfRange" + calendar);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Writes the visible month into the header with the month zero-padded: month 3 shows as "03",
     * month 11 as "11".
     */
    @Override
    public void onMonthChange(int year, int month) {
        if (month < 10) {
            txt_current_date.setText(year + "年" + "0" + month + "月");
        } else {
            txt_current_date.setText(year + "年" + month + "月");
        }
    }
}
