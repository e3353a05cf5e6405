/*
 * Builds and shows small modal dialogs on an Activity: a phone-call confirmation, a generic
 * two-button confirmation, two single-line text inputs and a start/end time chooser. Each builder
 * inflates a layout and wires its buttons. It then sizes the window to the screen width minus a
 * fixed dp margin, shows the dialog only if the Activity is not finishing, and returns it.
 * Handlers that carry a result dismiss the dialog before passing that result on. The time chooser
 * uses initTimePicker, which hides the owning dialog while a picker is open and writes the picked
 * time into a TextView that the OK handler later parses.
 */
package com.db.agent.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog帮助类
 */
public class DialogHelper {
    /**
     * 拨打电话确认对话框
     *
     * @param phone 电话号码
     */
    public static Dialog callPhoneDialog(final Context context, int theme, final String phone) {

        // Builds a two-button confirm dialog and shows it at once if the context is a live
        // Activity. The context must be an Activity anyway: the display lookup below casts it
        // unconditionally, so any other Context throws ClassCastException before the instanceof
        // check is reached.
        final Dialog dialog = new Dialog(context, theme);

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_default, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The number appears under the question after a blank line. It is not checked, so whatever
        // string is passed is both displayed and placed in the tel: URI.
        tv_title.setText("是否拨打电话?" + "\n\n" + phone);

        view.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.tv_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_CALL dials at once instead of opening the dialer, which Android
                        // permits only when the app holds the CALL_PHONE permission.
                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        ActivityUtil.switchTo((Activity) context, intentPhone);
                    }
                });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        // Example: on a 1080 px wide display where dp2px(80) returns 240, the dialog becomes 840
        // px wide, which is 120 px of margin on each side.
        p.width = d.getWidth() - AppContext.getApp().dp2px(80); //宽度为屏幕宽度减去80dp
        dialog.getWindow().setAttributes(p);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // When the Activity is finishing, the dialog is built but not shown, and it is still
        // returned; callers must not assume the returned dialog is visible.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 选择对话框
     *
     * @param mClickListener 点击事件
     */
    public static Dialog defaultDialog(final Context context, String title, final ClickListener mClickListener) {

        // Uses the same layout and sizing as callPhoneDialog, but with a fixed theme and the
        // caller's title. mClickListener must be non-null because both buttons call it.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Normal);

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_default, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        view.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // tv_cancel maps to leftClick and tv_ok maps to rightClick. Each handler
                        // dismisses the dialog first and then reports the choice.
                        mClickListener.leftClick();
                    }
                });

        view.findViewById(R.id.tv_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mClickListener.rightClick();
                    }
                });

        // Back or a touch outside closes the dialog without calling either callback, so the
        // listener hears nothing in that case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth() - AppContext.getApp().dp2px(80); //宽度为屏幕宽度减去80dp
        dialog.getWindow().setAttributes(p);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    /**
     * 设置昵称~如果简介~~~等
     *
     * @param mContext            上下文
     * @param title               标题
     * @param singleClickListener 点击事件
     */
    public static Dialog setContent(final Context mContext, final String title, final String defaultText, final SingleClickListener singleClickListener) {

        // title must be non-null, because it is searched for keywords both here and in the OK
        // handler to choose the hint and the error text.
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Normal);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_content, null);

        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(title);

        final EditText edit_content = (EditText) view.findViewById(R.id.edit_content);
        // A non-empty default is prefilled and the cursor is placed after its last character, so
        // typing appends to it.
        if (!TextUtils.isEmpty(defaultText)) {
            edit_content.setText(defaultText);
            edit_content.setSelection(edit_content.getText().toString().length());
        }

        // Matching is by substring and in this order, so a title containing both the nickname and
        // the introduction keyword gets the nickname hint.
        if (title.contains("昵称")) {
            edit_content.setHint("输入昵称");
        } else if (title.contains("介绍")) {
            edit_content.setHint("输入介绍");
        } else if (title.contains("添加亲友")) {
            edit_content.setHint("输入手机号");
        } else {
            edit_content.setHint("输入内容");
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // TextUtils.isEmpty rejects only zero length, so input made only of spaces
                        // passes and reaches the listener unchanged. On empty input the dialog
                        // stays open and a toast names the missing field.
                        if (TextUtils.isEmpty(edit_content.getText())) {
                            if (title.contains("昵称")) {
                                T.showShort(mContext, "请输入昵称");
                            } else if (title.contains("介绍")) {
                                T.showShort(mContext, "请输入介绍");
                            } else if (title.contains("添加亲友")) {
                                T.showShort(mContext, "请输入手机号");
                            } else {
                                T.showShort(mContext, "请输入内容");
                            }
                        } else {
                            // This is the only path to singleClickListener; closing the dialog
                            // with back or an outside touch never calls it.
                            dialog.dismiss();
                            singleClickListener.click(edit_content.getText().toString());
                        }
                    }
                });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth() - AppContext.getApp().dp2px(40); //宽度为屏幕宽度减去40dp
        dialog.getWindow().setAttributes(p);

        // Unlike the other builders, there is no instanceof guard; a non-Activity context already
        // fails at the display lookup's cast above.
        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 输入推荐理由等内容
     *
     * @param mContext            上下文
     * @param title               标题
     * @param singleClickListener 点击事件
     */
    public static Dialog setContentNew(final Context mContext, final String title, final String defaultText, final SingleClickListener singleClickListener) {

        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Normal);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_content_new, null);

        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(title);

        final EditText edit_content = (EditText) view.findViewById(R.id.edit_content);
        if (!TextUtils.isEmpty(defaultText)) {
            edit_content.setText(defaultText);
            edit_content.setSelection(edit_content.getText().toString().length());
        }

        // Differs from setContent only in its layout and its fixed hint. The empty-input toast
        // still picks its wording from the title, so a title with none of the keywords gets the
        // generic prompt.
        edit_content.setHint("请输入推荐理由");

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(edit_content.getText())) {
                            if (title.contains("昵称")) {
                                T.showShort(mContext, "请输入昵称");
                            } else if (title.contains("介绍")) {
                                T.showShort(mContext, "请输入介绍");
                            } else if (title.contains("添加亲友")) {
                                T.showShort(mContext, "请输入手机号");
                            } else {
                                T.showShort(mContext, "请输入内容");
                            }
                        } else {
                            dialog.dismiss();
                            singleClickListener.click(edit_content.getText().toString());
                        }
                    }
                });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth() - AppContext.getApp().dp2px(40); //宽度为屏幕宽度减去40dp
        dialog.getWindow().setAttributes(p);

        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Builds a dialog for picking a start time and an end time, each written into its own TextView
     * by initTimePicker. OK checks that both are set and that the start is strictly before the
     * end, then dismisses and passes the two strings to mTimeClickListener. The dialog is shown
     * only when context is an Activity that is not finishing.
     */
    public static Dialog addTimeDialog(final Context context, int theme, final TimeClickListener mTimeClickListener) {

        final Dialog dialog = new Dialog(context, theme);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_time, null);

        final TextView txt_start_time = (TextView) view.findViewById(R.id.txt_start_time);
        final TextView txt_end_time = (TextView) view.findViewById(R.id.txt_end_time);
        txt_start_time.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The picker hides this dialog while it is open and shows it again once it
                        // closes.
                        initTimePicker(context, txt_start_time, dialog);
                    }
                });

        txt_end_time.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The end picker opens only after a start time is set; otherwise a toast
                        // asks for the start time first.
                        if (TextUtils.isEmpty(txt_start_time.getText())) {
                            T.showShort(context, "请选择上课时间");
                        } else {
                            initTimePicker(context, txt_end_time, dialog);
                        }
                    }
                });


        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(txt_start_time.getText())) {
                            T.showShort(context, "请选择上课时间");
                            return;
                        }
                        if (TextUtils.isEmpty(txt_end_time.getText())) {
                            T.showShort(context, "请选择下课时间");
                            return;
                        }
                        String startTime = txt_start_time.getText().toString();
                        String endTime = txt_end_time.getText().toString();
                        // Each text must be two integers separated by a colon, converted to
                        // minutes since midnight. For example, 08:30 becomes 8*60+30 = 510 and
                        // 09:00 becomes 540. Text without a colon or with non-digits would throw
                        // from the split index or parseInt.
                        int startTimeNum = Integer.parseInt(startTime.split(":")[0]) * 60 + Integer.parseInt(startTime.split(":")[1]);
                        int endTimeNum = Integer.parseInt(endTime.split(":")[0]) * 60 + Integer.parseInt(endTime.split(":")[1]);
                        // Equal times are rejected too: a start of 09:00 and an end of 09:00 give
                        // 540 >= 540, so the toast shows and the dialog stays open.
                        if (startTimeNum >= endTimeNum) {
                            T.showShort(context, "上课时间不得超过下课时间");
                            return;
                        }
                        dialog.dismiss();
                        mTimeClickListener.click(startTime, endTime);
                    }
                });

        // Back and outside touches are disabled, so the dialog closes only through btn_cancel,
        // btn_ok, or the temporary dismiss done by initTimePicker.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth() - AppContext.getApp().dp2px(32); //宽度为屏幕宽度减去32dp
        dialog.getWindow().setAttributes(p);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    /**
     * Callback for defaultDialog: leftClick for the cancel view and rightClick for the OK view,
     * each called after the dialog is dismissed.
     */
    public interface ClickListener {
        void leftClick();

        void rightClick();
    }


    /**
     * Receives the non-empty text typed into setContent or setContentNew.
     */
    public interface SingleClickListener {
        void click(String content);
    }

    /**
     * Receives the two picked times as shown in the text views; by the minute comparison in
     * addTimeDialog, the start is always earlier than the end.
     */
    public interface TimeClickListener {
        void click(String startTime, String endTime);
    }

    /**
     * Shows an hours-and-minutes picker and writes the chosen time, formatted by
     * StringUtils.formatTime_, into textView. A non-null dialog is dismissed while the picker is
     * up and shown again when the picker closes, whether a time was chosen or not.
     */
    public static void initTimePicker(Context context, final TextView textView, final Dialog dialog) {

        TimePickerView pickerView = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        pickerView.setRange(year, year + 50);
        // The picker opens at the current time, not at the time already shown in textView.
        pickerView.setTime(new Date());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);

        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Each selection overwrites textView, and the earlier text is lost.
                String selectedTime = StringUtils.formatTime_(date.getTime());
                textView.setText(selectedTime);
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        pickerView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        // dialog may be null, in which case the picker is simply shown over the current screen and
        // nothing is hidden or reshown.
        if (dialog != null) {
            dialog.dismiss();
        }
        pickerView.show();
    }


}
