/*
 * Checks under Robolectric that CompleteAdapter makes one row per entry, with its title and
 * source. A null image URL must not stop its row from being shown, and the first row's image view
 * must get the entry's URL.
 */
package com.lanrilio.www;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrilio.www.adapter.CompleteAdapter;
import com.lanrilio.www.bean.CompleteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompleteAdapterTest {
    @Test
    public void showsOneRowPerEntryEvenWithABadImageUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CompleteAdapter(activity, Arrays.asList(
                new CompleteInfo("1", "http://127.0.0.1/a.png", "Sea", "Album"),
                new CompleteInfo("2", null, "Hill", "Camera"))));
        activity.setContentView(list);
        // RecyclerView creates its child rows only during layout, so measuring and laying it out
        // directly makes the rows exist without waiting for a frame.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        assertEquals(2, list.getChildCount());
        assertRow(list, 0, "Sea", "Album");
        assertRow(list, 1, "Hill", "Camera");
        SimpleDraweeView image = list.getChildAt(0).findViewById(R.id.iv);
        // Takes the uri= value out of the Fresco controller's toString text, so this check depends
        // on that text's format.
        assertEquals("http://127.0.0.1/a.png", image.getController().toString().replaceAll(".*uri=([^,}]*).*", "$1"));
    }

    /**
     * Reads the row's title and source TextViews and compares them with the expected strings.
     */
    private static void assertRow(RecyclerView list, int row, String title, String from) {
        assertEquals(title, ((TextView) list.getChildAt(row).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(from, ((TextView) list.getChildAt(row).findViewById(R.id.tvFrom)).getText().toString());
    }
}
