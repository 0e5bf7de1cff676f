package tk.britelin.masipost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the stand-in server on the shipped data (a test may start another on its own data) and
 * lets the main looper run while the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.shippedData());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, 20 ms at a time, until the condition holds; fails after 10 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity of the current tab. */
    static Activity currentTab(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }
}
