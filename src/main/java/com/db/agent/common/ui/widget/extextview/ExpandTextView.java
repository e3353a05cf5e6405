package com.db.agent.common.ui.widget.extextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Body text of a post in the dynamic feed rows; behaves as a plain TextView.
public class ExpandTextView extends TextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so it must stay.
     */
    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
