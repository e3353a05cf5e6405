package com.db.agent.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.db.agent.entity.LikeBean;

import java.util.ArrayList;
import java.util.List;

// Line of the likers' names: "name1, name2 等N人觉得很赞".
public class LikesView extends TextView {

    private final List<LikeBean> list = new ArrayList<>();
    private int count;

    public LikesView(Context context) {
        super(context);
    }

    public LikesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This copies the list but does not redraw; call notifyDataSetChanged afterwards.
     */
    public void setList(List<LikeBean> likes, int count) {
        list.clear();
        if (likes != null) {
            list.addAll(likes);
        }
        this.count = count;
    }

    public void notifyDataSetChanged() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (LikeBean like : list) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            int start = sb.length();
            sb.append(like.getUsername() == null ? "" : like.getUsername());
            // Only the names are coloured. The separators and the count text keep the view's own
            // colour.
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#336199")), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // count is shown as given, not taken from the list size. With no names the line starts
        // with the number; with no names and count 0 the text is empty.
        if (count > 0) {
            sb.append(sb.length() > 0 ? " 等" : "").append(String.valueOf(count)).append("人觉得很赞");
        }
        setText(sb);
    }
}
