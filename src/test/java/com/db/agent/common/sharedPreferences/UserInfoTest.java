package com.db.agent.common.sharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db.agent.entity.LoginBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void keepsLoginDataTokenAndFlagUntilCleared() throws Exception {
        // Clears stored data so the first checks see a logged-out state.
        com.db.agent.TestSupport.reset();
        UserInfo info = UserInfo.getDefaultInstant(RuntimeEnvironment.getApplication());
        assertFalse(info.getIsLogin());
        // Empty login data still yields a user, with c_id 0, rather than null.
        assertEquals(0, info.getLoginData().getUser().getC_id());

        LoginBean bean = new Gson().fromJson("{\"code\":0,\"user\":{\"uid\":7,\"c_id\":3,"
                + "\"hashId\":\"h7\",\"identity\":2,\"apply_agent_status\":1}}", LoginBean.class);
        info.setLoginToken("Bearer abc");
        info.setLoginData(bean);
        info.setIsLogin(true);

        assertTrue(info.getIsLogin());
        assertEquals("Bearer abc", info.getLoginToken());
        assertEquals(7, info.getLoginData().getUser().getUid());
        assertEquals(3, info.getLoginData().getUser().getC_id());
        assertEquals("h7", info.getLoginData().getUser().getHashId());

        // clearAll drops the flag and the login data together.
        info.clearAll();
        assertFalse(info.getIsLogin());
        assertEquals(0, info.getLoginData().getUser().getUid());
    }
}
