package com.db.agent.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabWidget;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The start screen seen by a guest: three tabs with the first selected, and the middle tab sending
 * the guest to login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsWithThreeTabsAndSendsAGuestFromPublishToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, main.getCurrentTab());
        assertEquals(main.getString(R.string.tab_user),
                ((android.widget.TextView) tabs.getChildTabViewAt(2).findViewById(R.id.tab_title)).getText().toString());

        // The middle tab opens publishing rather than a page, so a guest is sent to the login
        // screen.
        tabs.getChildTabViewAt(1).performClick();
        TestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
