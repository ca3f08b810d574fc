package com.lanrilio.www;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.lanrilio.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the API stand-in on the port of the app's base URL, and waits for answers that the
 * HTTP layer delivers on the main looper.
 */
public final class ApiStandIn {
    public static ApiServer start(File musicDir) throws IOException {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        ApiServer server = new ApiServer(port, musicDir);
        server.start();
        return server;
    }

    /** Idles the main looper until the condition holds, for 10 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 10000);
    }

    /** Idles the main looper until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
