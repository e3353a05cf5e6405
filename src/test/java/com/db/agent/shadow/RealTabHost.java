package com.db.agent.shadow;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Runs the framework's own TabHost in place of Robolectric's built-in shadow. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Same for its TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
