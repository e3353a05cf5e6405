package com.db.agent.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.db.agent.R;

/** A small dark box with a spinner and a hint, built in code; the caller shows it. */
public class LoadingDialog {

    public static Dialog loading(Context context, boolean cancelable) {
        return loading(context, "加载中...", cancelable);
    }

    /**
     * All sizes are dp scaled by screen density. For example, at density 2 the padding is 40 px
     * and the box is at least 220 px wide.
     */
    public static Dialog loading(Context context, String hint, boolean cancelable) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);

        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, (int) (10 * dp), 0, 0);
        text.setText(hint);
        // A null or empty hint hides the text, leaving only the spinner, so the box stays centred
        // without a blank line.
        text.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        box.addView(text);

        Dialog dialog = new Dialog(context, R.style.Dialog_Normal);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        // Outside touches never dismiss it; cancelable only decides whether the back key does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
