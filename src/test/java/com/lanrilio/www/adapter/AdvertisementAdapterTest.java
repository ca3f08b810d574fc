/*
 * Robolectric tests of AdvertisementAdapter. Each test builds an activity that hosts a ViewPager,
 * plus two native express ad views and three plain views that every adapter receives. Banners of
 * types "0" to "4" are fed in, and each page is checked by identity against those lists. Values
 * stored through SpUtils before each instantiateItem call steer which view a page becomes. The
 * click test starts a local ApiServer and polls it, because click reporting reaches the server
 * asynchronously.
 */
package com.lanrilio.www.adapter;

import static com.lanrilio.www.ApiStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanrilio.server.ApiServer;
import com.lanrilio.www.ApiStandIn;
import com.lanrilio.www.bean.BannerInfo;
import com.lanrilio.www.util.SpUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementAdapterTest {
    private Activity mActivity;
    private ViewPager mPager;
    /**
     * The adapter may hand back these exact objects, so the tests compare pages to them with
     * assertSame.
     */
    private final ArrayList<NativeExpressADView> mAds = new ArrayList<>();
    private final List<View> mViews = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mPager = new ViewPager(mActivity);
        mActivity.setContentView(mPager);
        // There are three extra views, so the rotation test expects index 2 to be the last one
        // before wrapping to 0.
        for (int i = 0; i < 2; i++) mAds.add(new NativeExpressADView(mActivity));
        for (int i = 0; i < 3; i++) mViews.add(new View(mActivity));
    }

    private static BannerInfo banner(String id, String type, String cnt) {
        return new BannerInfo(id, type, cnt, "http://127.0.0.1:1/" + id + ".png", "https://example.org/" + id);
    }

    private AdvertisementAdapter adapter(BannerInfo... banners) {
        // Every adapter gets a main-looper Handler and the shared ad and view lists; only the
        // banners differ between tests.
        return new AdvertisementAdapter(new Handler(Looper.getMainLooper()), mAds, Arrays.asList(banners), mViews, mActivity);
    }

    @Test
    public void eachPageFollowsItsBannerTypeAndNoneGoesBlank() {
        // With page 0 current, a limit of 4 keeps all five pages (0 to 4) instantiated together,
        // so the children can be checked in one pass.
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(adapter(banner("a", "4", ""), banner("b", "1", ""), banner("c", "0", ""),
                banner("d", "3", ""), banner("e", "2", "1")));
        // The pager adds pages only once it is measured and laid out, so a fixed 400x200 size is
        // forced.
        mPager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        mPager.layout(0, 0, 400, 200);

        // Each of the five banners must yield a child. A view has only one parent, so both ads and
        // two distinct extra views must each appear once.
        assertEquals(5, mPager.getChildCount());
        for (View page : Arrays.asList(mViews.get(0), mAds.get(1), mViews.get(1), mAds.get(0))) {
            assertSame(mPager, page.getParent());
        }
        int images = 0;
        for (int i = 0; i < mPager.getChildCount(); i++) {
            if (mPager.getChildAt(i) instanceof ImageView) images++;
        }
        // Exactly one of the five pages is expected to be an image page.
        assertEquals(1, images);
    }

    @Test
    public void typeTwoAlternatesUpToTwiceItsCountThenShowsTheAd() {
        AdvertisementAdapter adapter = adapter(banner("x", "2", "2"));
        // With cnt "2" the limit is 4. Stored counts 0 and 4 give the ad, 1 gives the image, and 5
        // is past the limit so it gives the ad.
        int[] storedCounts = {0, 1, 4, 5};
        String[] shown = {"ad", "image", "ad", "ad"};
        for (int i = 0; i < storedCounts.length; i++) {
            // The count is stored again before each call, so every case starts from a known value
            // rather than one the previous call left behind.
            SpUtils.put(mActivity, "0_banner_show_count", storedCounts[i]);
            Object page = adapter.instantiateItem(mPager, 0);
            // The message names the stored count, so a failure shows which case broke.
            assertEquals("stored " + storedCounts[i], shown[i], page == mAds.get(0) ? "ad" : page instanceof ImageView ? "image" : "other");
        }
        // Count 3 is odd and below the limit of 4, so the image is expected again.
        SpUtils.put(mActivity, "0_banner_show_count", 3);
        assertTrue(adapter.instantiateItem(mPager, 0) instanceof ImageView);
    }

    @Test
    public void typesThreeAndFourRotateTheExtraViews() {
        AdvertisementAdapter three = adapter(banner("r", "3", ""));
        // Stored index 2 picks the last of the three views, and the next call wraps to the first.
        SpUtils.put(mActivity, "views_show_num", 2);
        assertSame(mViews.get(2), three.instantiateItem(mPager, 0));
        assertSame(mViews.get(0), three.instantiateItem(mPager, 0));
        // An out-of-range stored value such as 7 restarts at the first view, then advances to the
        // second.
        SpUtils.put(mActivity, "views_show_num", 7);
        assertSame(mViews.get(0), three.instantiateItem(mPager, 0));
        assertSame(mViews.get(1), three.instantiateItem(mPager, 0));

        // Type 4 is expected to carry on from the rotation left at the third view, show the first
        // ad between two views, and count each page it gives. Three calls leave
        // app_home_banner_show_num at 3.
        AdvertisementAdapter four = adapter(banner("f", "4", ""));
        assertSame(mViews.get(2), four.instantiateItem(mPager, 0));
        assertSame(mAds.get(0), four.instantiateItem(mPager, 0));
        assertSame(mViews.get(0), four.instantiateItem(mPager, 0));
        assertEquals(3, SpUtils.getInt(mActivity, "app_home_banner_show_num", 0));

        // With a null extra-view list, a type "3" banner still yields a view attached to the
        // pager.
        View blank = (View) new AdvertisementAdapter(new Handler(Looper.getMainLooper()), mAds, Arrays.asList(banner("n", "3", "")), null, mActivity).instantiateItem(mPager, 0);
        assertSame(mPager, blank.getParent());
    }

    @Test
    public void anImageTapCountsTheClickAndOpensTheLink() throws Exception {
        ApiServer server = ApiStandIn.start(new File("."));
        try {
            View image = (View) adapter(banner("42", "0", "")).instantiateItem(mPager, 0);
            // Two taps must count as two clicks; neither is dropped as a repeat.
            image.performClick();
            image.performClick();

            assertTrue(await(() -> server.getClickCount("42") == 2));
            Intent link = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://example.org/42", link.getDataString());
        } finally {
            // The server is stopped even when an assertion fails, so it does not outlive the test.
            server.stop();
        }
    }
}
