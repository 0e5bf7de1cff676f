package tk.britelin.masipost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Each test's app gets a request queue of its own, as a new process would: a request whose
        // answer the last test left undelivered would hold back every later one for its URL.
        Field singleton = VolleySingleton.class.getDeclaredField("mInstance");
        singleton.setAccessible(true);
        if (singleton.get(null) != null) {
            ((VolleySingleton) singleton.get(null)).getRequestQueue().stop();
            singleton.set(null, null);
        }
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

    /** The intent of the activity the app started last, which the test then opens as the app would. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static boolean showsHint(AppCompatActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof HintFragment;
    }

    /** Whether the hint of the given tab shows again when the app starts anew. */
    static boolean hintOnNextStart(int tab) {
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(tab);
        return showsHint((AppCompatActivity) currentTab(main), "dialog");
    }

    /** Opens the viewer as the app asked for it, waits for its pages and reads each page's title. */
    static List<String> viewerTitles(Intent intent) throws Exception {
        PostViewerActivity viewer = open(PostViewerActivity.class, intent);
        idleUntil(() -> viewer.pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < viewer.pager.getAdapter().getCount(); i++) {
            viewer.pager.setCurrentItem(i, false);
            titles.add(text(viewer.fragmentList.get(i).getView(), R.id.post_title));
        }
        return titles;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
