package com.db.agent.common.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** A Dialog that tells subclasses when a touch lands outside its window. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutside(event)) {
            onTouchOutside();
        }
        // The outside hook runs first. The default handling, such as cancel on outside touch,
        // still follows.
        return super.onTouchEvent(event);
    }

    /**
     * ACTION_OUTSIDE arrives only when the window watches outside touches. Otherwise a DOWN counts
     * as outside when its window-relative coordinates fall beyond the decor view: negative means
     * left of or above it.
     */
    private boolean isOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN || getWindow() == null) {
            return false;
        }
        View decor = getWindow().getDecorView();
        float x = event.getX(), y = event.getY();
        return x < 0 || y < 0 || x > decor.getWidth() || y > decor.getHeight();
    }

    /** Called on a touch outside the window, before the dialog handles it. */
    protected void onTouchOutside() {
    }
}
