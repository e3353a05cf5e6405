package com.db.agent.activity.main.user.recharge;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.Screens;
import com.db.agent.activity.main.user.ScreenCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.YearMonth;

public class TradeDetailActivityTest extends ScreenCase {

    @Test
    public void balanceShowsTheTotalTheMonthPagedAndAnotherMonth() throws Exception {
        TradeDetailActivity act = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.mRecyclerView);
        // Waits for both the total and the first page of five rows.
        waitFor(() -> "1280.50".equals(text(root, R.id.txt_data)) && count(rv) == 5);
        assertEquals("余额详情", text(root, R.id.tv_title));
        assertEquals("当前余额：", text(root, R.id.txt_name));
        TextView out = row(rv, 0).findViewById(R.id.txt_price);
        assertEquals("-0.50", out.getText().toString());
        // Outgoing amounts are drawn in red; incoming ones use another colour.
        assertEquals(act.getResources().getColor(R.color.main_red), out.getCurrentTextColor());
        assertEquals(act.getResources().getColor(R.color.main_top_txt_p), ((TextView) row(rv, 1).findViewById(R.id.txt_price)).getCurrentTextColor());
        // page 2 fails on the network first; the next pull asks for it again
        ViewGroup refresh = root.findViewById(R.id.refreshLayout);
        Screens.loadMoreOffline(server, refresh, () -> scrollToEnd(rv));
        // Pulling up after the offline failure asks for page 2 again; the list should grow from
        // five rows to six.
        Screens.drag(refresh, -300);
        waitFor(() -> count(rv) == 6);
        assertEquals("账户充值", text(row(rv, 5), R.id.txt_name));
        scrollToEnd(rv);
        assertEquals("没有更多数据", toast());

        // the picked month is shown and sent as the same month form as the default
        YearMonth next = YearMonth.now().plusMonths(1);
        tap(root, R.id.btn_time);
        pick(next.getYear(), next.getMonthValue());
        // YearMonth prints as yyyy-MM, the same form as the default month.
        assertEquals(next.toString(), text(root, R.id.btn_time));
        // The next month has no records, so the list empties and the placeholder is shown.
        waitFor(() -> count(rv) == 0);
        assertEquals("暂无数据", text(root, R.id.btn_refresh));
        tap(root, R.id.btn_time);
        // Going back to the current month restores its five rows.
        pick(YearMonth.now().getYear(), YearMonth.now().getMonthValue());
        waitFor(() -> count(rv) == 5);
        // a month of an earlier year can be picked
        YearMonth past = YearMonth.now().minusYears(1);
        tap(root, R.id.btn_time);
        pick(past.getYear(), past.getMonthValue());
        assertEquals(past.toString(), text(root, R.id.btn_time));
        waitFor(() -> count(rv) == 0);
    }

    @Test
    public void scoreShowsTheScoreAndItsLog() throws Exception {
        // The flag "score" switches the same screen from balance to score.
        TradeDetailActivity act = Robolectric.buildActivity(TradeDetailActivity.class, new Intent().putExtra("flag", "score")).setup().get();
        View root = act.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.mRecyclerView);
        waitFor(() -> "360".equals(text(root, R.id.txt_data)) && count(rv) == 3);
        assertEquals("积分详情", text(root, R.id.tv_title));
        assertEquals("当前积分：", text(root, R.id.txt_name));
        assertEquals("+60", text(row(rv, 0), R.id.txt_price));
        assertEquals("注册奖励", text(row(rv, 2), R.id.txt_name));
    }

    @Test
    public void rechargeScreenShowsItsTitleAndGoesBack() throws Exception {
        RechargeActivity act = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("充值", text(act.getWindow().getDecorView(), R.id.tv_title));
        // Lets the screen settle before the back button is tapped.
        frames(100);
        tap(act.getWindow().getDecorView(), R.id.btn_top_left);
        assertTrue(act.isFinishing());
    }
}
