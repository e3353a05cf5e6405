// Stand-in for the TwinklingRefreshLayout library: a FrameLayout around its content; a pull refreshes or loads more, without animation.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class TwinklingRefreshLayout extends FrameLayout {
    private View header;
    private View bottom;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean enableRefresh = true;
    private boolean loading;
    private float downY;
    private boolean pulled;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Load-more fires once the inner RecyclerView is scrolled to its end, until finishLoadmore().
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView rv = findRecyclerView(this);
        if (rv != null) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (!rv.canScrollVertically(1) && rv.canScrollVertically(-1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    // Once a drag passes the touch slop: down with the content at its top refreshes, up with the content at its end loads more.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && content != null
                && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            pulled = true;
            if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) {
                startRefresh();
            } else if (dy < 0 && !content.canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (enableLoadmore && !loading && listener != null) {
            loading = true;
            show(bottom, true);
            listener.onLoadMore(this);
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RecyclerView rv = child instanceof RecyclerView ? (RecyclerView) child
                    : child instanceof ViewGroup ? findRecyclerView((ViewGroup) child) : null;
            if (rv != null) {
                return rv;
            }
        }
        return null;
    }

    private View place(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void setHeaderView(SinaRefreshView view) {
        header = place(header, view, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setBottomView(LoadingView view) {
        bottom = place(bottom, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    // Overscroll effects are not drawn, so these switches have nothing to change.
    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setAutoLoadMore(boolean auto) {
    }

    public void setEnableOverScroll(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        loading = false;
        show(bottom, false);
        show(header, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        show(header, false);
    }

    public void finishLoadmore() {
        loading = false;
        show(bottom, false);
    }
}
