/*
 * Runs the music picker end to end under Robolectric. setUp fills a folder with two generated WAV
 * files, or uses the folder named by music.dir. It then starts ApiServer on the base URL's port,
 * checks that the launcher resolves to VideoMusicActivity, and starts it. The tests wait through
 * ApiStandIn.await for HTTP answers, then drive rows with clicks and touch events. They check row
 * views, the MediaPlayer state through Robolectric's shadow, and the result Intent.
 */
package com.lanrilio.www;

import static com.lanrilio.www.ApiStandIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilio.server.ApiServer;
import com.lanrilio.www.widget.MusicBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The music picker started from the launcher, with the API stand-in serving its music folder.
 * With -Dmusic.dir=FOLDER, showsTheRowsOfTheMusicFolder serves that folder and prints the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicActivityTest {
    /**
     * Creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private ApiServer mServer;
    private File mMusicDir;
    private VideoMusicActivity mActivity;
    private RecyclerView mList;

    /**
     * 8000 Hz, 8-bit, signed, mono: one byte per sample, so 2 s gives 16000 bytes. A sine of
     * amplitude 40 out of 127 keeps every sample inside the byte range.
     */
    private static void writeWav(File file, int seconds) throws IOException {
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        byte[] samples = new byte[8000 * seconds];
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) (40 * Math.sin(i / 8.0));
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, file);
    }

    @Before
    public void setUp() throws Exception {
        // A given folder replaces the generated files, so only showsTheRowsOfTheMusicFolder, which
        // checks no counts, suits it.
        String given = System.getProperty("music.dir");
        if (given != null && !given.isEmpty()) {
            mMusicDir = new File(given);
        } else {
            mMusicDir = mFolder.newFolder("music");
            writeWav(new File(mMusicDir, "Ann - Morning.wav"), 2);
            // Bo is 3 s long, so its duration of 3000 ms shows as 00:03 and gives rightDuration 3,
            // which the last assertion expects.
            writeWav(new File(mMusicDir, "Bo - Night.wav"), 3);
        }
        // The port comes from the app's own base URL, so the unchanged Retrofit client reaches
        // this server.
        mServer = ApiStandIn.start(mMusicDir);
        // The same launcher Intent is used to start the activity, so the manifest must make
        // VideoMusicActivity the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lanrilio.www");
        assertEquals(VideoMusicActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // setup runs create, start and resume, so the fragment's onCreateView has already started
        // load.
        mActivity = Robolectric.buildActivity(VideoMusicActivity.class, launcher).setup().get();
        mList = mActivity.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's server.
        mServer.stop();
    }

    /**
     * Measuring and laying out on every call rebinds rows after notifyDataSetChanged before a
     * child is read; the 480 by 800 size is exact.
     */
    private View row(int position) {
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
        return mList.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private boolean shown(int position, int id) {
        return row(position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheRowsOfTheMusicFolder() throws Exception {
        // Waits only for a nonempty list, because a given folder can hold any number of files.
        assertTrue(await(() -> mList.getAdapter().getItemCount() > 0));
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            System.out.println("row " + i + ": " + text(i, R.id.tvTitle) + " | " + text(i, R.id.tvDuration)
                    + (shown(i, R.id.download) ? " | download" : ""));
        }
    }

    @Test
    public void downloadsSelectsPlaysTrimsAndHandsBackMusic() throws Exception {
        assertTrue(await(() -> mList.getAdapter().getItemCount() == 2));
        assertEquals("Morning  Ann", text(0, R.id.tvTitle));
        assertEquals("00:03", text(1, R.id.tvDuration));
        assertTrue(shown(0, R.id.download));

        // A row that needs a download downloads and stays unselected.
        for (int i = 0; i < 2; i++) {
            // An effectively final copy, so the lambda below can capture it.
            int position = i;
            // Clicking a row that needs a download starts download. await idles the main looper
            // until the answer is stored and the download icon hides.
            row(position).performClick();
            assertTrue(await(() -> !shown(position, R.id.download)));
        }
        File stored = new File(mActivity.getFilesDir(), "Bo - Night.wav");
        // The stored copy must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(mMusicDir, "Bo - Night.wav").toPath()), Files.readAllBytes(stored.toPath()));
        // Downloading alone selects nothing, so neither row shows its info part.
        assertTrue(!shown(0, R.id.llInfo) && !shown(1, R.id.llInfo));

        // Selecting one row deselects the other.
        row(0).performClick();
        assertTrue(shown(0, R.id.ivAdd));
        row(1).performClick();
        assertTrue(!shown(0, R.id.ivAdd) && shown(1, R.id.ivAdd) && shown(1, R.id.llInfo));

        // Play, then pause.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(1).findViewById(R.id.ivStart).performClick();
        // mPlayer is private, so reflection reads it.
        MediaPlayer player = ReflectionHelpers.getField(mActivity, "mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // After starting, the button's image is the one made from c_icon_58.
        assertEquals(R.drawable.c_icon_58, shadowOf(((ImageView) row(1).findViewById(R.id.ivStart)).getDrawable()).getCreatedFromResId());
        row(1).findViewById(R.id.ivStart).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // A third click plays again, because resetMusicOffset only seeks while the entry is
        // playing.
        row(1).findViewById(R.id.ivStart).performClick();

        // Dragging the left handle from 0 s to 1 s trims the piece and moves the player there.
        MusicBar bar = row(1).findViewById(R.id.musicBar);
        // Mirrors MusicBar's radius: value 0 sits at x = radius, and the track is width minus 2
        // radius wide. DOWN at value 0 is nearer the left handle (0) than the right (3), so the
        // left handle is dragged. Moving a third of the track gives round(1/3 × 3) = 1 s.
        float radius = bar.getHeight() / 2f;
        float y = radius;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, radius, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                radius + (bar.getWidth() - 2 * radius) / 3, y, 0));
        // Runs any work posted while handling the drag, before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 1 s left trim × 1000 = 1000 ms.
        assertEquals(1000, player.getCurrentPosition());

        // The add button hands back the selected file and its trim.
        row(1).findViewById(R.id.ivAdd).performClick();
        // The add button goes through setMusic, which sets the result and finishes.
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        Intent result = shadowOf(mActivity).getResultIntent();
        assertEquals(stored.getPath(), result.getStringExtra(VideoMusicActivity.EXTRA_PATH));
        // Left comes from the drag; right is still the untouched end, 3 s.
        assertEquals(1, result.getIntExtra(VideoMusicActivity.EXTRA_LEFT, -1));
        assertEquals(3, result.getIntExtra(VideoMusicActivity.EXTRA_RIGHT, -1));
    }
}
