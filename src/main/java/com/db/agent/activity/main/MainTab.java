package com.db.agent.activity.main;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.DynamicFragment;
import com.db.agent.activity.main.middle.NullFragment;
import com.db.agent.activity.main.user.UserFragment;

/** The bottom tabs in order; ordinal 1 is the hidden slot whose click opens publishing. */
public enum MainTab {
    /**
     * Declaration order is tab order. Moving a constant moves its tab, and whatever lands at
     * ordinal 1 becomes the publish slot.
     */
    DYNAMIC(R.string.tab_dynamic, R.drawable.tab_icon_dynamic, DynamicFragment.class),
    /**
     * NullFragment fills the publish slot, whose click opens publishing instead of showing a page.
     */
    PUBLISH(R.string.tab_publish, R.drawable.tab_icon_publish, NullFragment.class),
    USER(R.string.tab_user, R.drawable.tab_icon_user, UserFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
