package com.lanrilio.www.helper;

import static com.lanrilio.www.ApiStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.lanrilio.server.ApiServer;
import com.lanrilio.www.ApiStandIn;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.ArrowInfo;
import com.lanrilio.www.bean.FilterInfo;
import com.lanrilio.www.bean.RectInfo;
import com.lanrilio.www.bean.StickInfo;
import com.lanrilio.www.bean.WaterAreaInfo;
import com.lanrilio.www.bean.WaterDIYInfo;
import com.lanrilio.www.widget.ImageHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpHelperTest {
    private ApiServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = ApiStandIn.start(new File("."));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Payloads are wrapped in the OpData form that the save statistic reads. A payload in another
     * form, such as the plain String below, is not counted.
     */
    private static ImageHandler.OpData op(BaseBean bean) {
        return new ImageHandler.OpData(bean);
    }

    @Test
    public void historyEndsRedoAndListener() {
        OpHelper helper = new OpHelper();
        List<String> states = new ArrayList<>();
        helper.setOnStatusListener((canBack, canRestore) -> states.add(canBack + "/" + canRestore));
        // On an empty history, popOp returns -2, and restoreOp returns null when nothing has been
        // undone.
        assertEquals(-2, helper.popOp());
        assertNull(helper.restoreOp());

        helper.pushNewOp(3, "a");
        helper.pushNewOp(4, "b");
        assertEquals(4, helper.popOp());
        OpHelper.OpPacket restored = helper.restoreOp();
        assertEquals(4, restored.index);
        assertSame("b", restored.opData);
        helper.popOp();
        // A push after a pop drops the undone entry, so redo is no longer possible.
        helper.pushNewOp(5, "c");
        assertFalse(helper.canRestore());
        assertNull(helper.restoreOp());
        assertEquals(5, helper.popOp());
        assertEquals(3, helper.popOp());
        assertEquals(-2, helper.popOp());

        // After the first entry, each push, pop and restore that changes the history adds a
        // canBack/canRestore pair. For example, the last real pop leaves nothing to undo but
        // something to redo, giving false/true.
        assertEquals(List.of("false/false", "true/false", "true/false", "true/true", "true/false",
                "true/true", "true/false", "true/true", "false/true"), states);
    }

    @Test
    public void saveCountsOnlyAppliedDecorations() throws Exception {
        OpHelper helper = new OpHelper();
        helper.pushNewOp(0, op(new StickInfo("s1")));
        helper.pushNewOp(1, op(new WaterDIYInfo("d1")));
        helper.pushNewOp(2, op(new FilterInfo("warm")));
        helper.pushNewOp(3, op(new WaterAreaInfo(null)));
        helper.pushNewOp(4, op(new WaterAreaInfo("t9")));
        helper.pushNewOp(5, op(new ArrowInfo()));
        helper.pushNewOp(6, op(new RectInfo(true)));
        helper.pushNewOp(7, "not an operation of the editor");
        // s2 is pushed and then popped, so it is not applied at save time and must not be counted.
        helper.pushNewOp(8, op(new StickInfo("s2")));
        helper.popOp();

        helper.statisticSaveWaterStickOrFilter(mActivity);

        // Polling until these three arrive gives time for the save requests to reach the server;
        // the remaining counts are then read directly.
        assertTrue(await(() -> mServer.getStatistic("4", "t9", "save_count") == 1));
        assertTrue(await(() -> mServer.getStatistic("1", "d1", "save_count") == 1));
        assertTrue(await(() -> mServer.getStatistic("2", "warm", "save_count") == 1));
        assertEquals(1, mServer.getStatistic("1", "s1", "save_count"));
        // A water area with a null id is counted under the fixed name "原始文字" with type "4".
        assertEquals(1, mServer.getStatistic("4", "原始文字", "save_count"));
        assertEquals(0, mServer.getStatistic("1", "s2", "save_count"));
        // An empty id is never counted.
        assertEquals(0, mServer.getStatistic("1", "", "save_count"));
    }

    @Test
    public void anErrorEnvelopeReachesNoHandler() throws Exception {
        List<String> handled = new ArrayList<>();
        // An empty id draws an error envelope from the server, and this handler must not run.
        NetApi.statistics(mActivity, new DefaultGetListener<BaseBean>() {
            @Override
            public void handleSuccessResult(String url, BaseBean data) {
                handled.add("bad");
            }
        }, "1", "", "save_count", "1");
        NetApi.statistics(mActivity, new DefaultGetListener<BaseBean>() {
            @Override
            public void handleSuccessResult(String url, BaseBean data) {
                handled.add("good");
            }
        }, "9", "x", "save_count", "2");

        assertTrue(await(() -> handled.contains("good")));
        // Waiting 300 ms more gives any late callback for the bad request time to show up.
        await(() -> false, 300);
        assertEquals(List.of("good"), handled);
        // The last argument is expected to be added to the count, so one call with "2" gives 2.
        assertEquals(2, mServer.getStatistic("9", "x", "save_count"));
    }
}
