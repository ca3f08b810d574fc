package com.lanrilio.www.helper;

import static com.lanrilio.www.ApiStandIn.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrilio.server.ApiServer;
import com.lanrilio.www.ApiStandIn;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.model.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    @After
    public void tearDown() {
        // UserManager.INSTANCE outlives each test, so a leftover user would make later tests see a
        // signed-in state.
        UserManager.INSTANCE.setUserInfo(null);
    }

    @Test
    public void loginDoneKeepsTheVipStateThatTheApiAnswered() throws Exception {
        ApiServer server = ApiStandIn.start(new File("."));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UserInfo user = new UserInfo("u1", "Ann");
            // Only tests may make a user VIP: the API must take it back.
            user.setVip(true);
            UserManager.INSTANCE.setUserInfo(user);

            // loginDone's API call completes asynchronously, so the check below polls.
            LoginHelper.loginDone(activity);

            // The flag set to true locally must be overwritten by the server's answer.
            assertTrue(await(() -> !UserManager.INSTANCE.getUserInfo().isVip()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noteSignIsQuietSignedOutAndSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no user, noteSign must return without error and leave the state signed out.
        LoginHelper.noteSign(activity);
        assertFalse(UserManager.INSTANCE.isLogin());
        UserManager.INSTANCE.setUserInfo(new UserInfo("u2", "Bo"));
        // With a user set, noteSign must not sign them out.
        LoginHelper.noteSign(activity);
        assertTrue(UserManager.INSTANCE.isLogin());
    }
}
