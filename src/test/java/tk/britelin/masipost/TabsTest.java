/*
 * Drives the app through its four tabs with Robolectric against the server that StandInTestBase
 * starts. Each test starts MainActivity, switches tabs and idles the main looper with idleUntil
 * until the tab has data. It then checks what the tab shows, which URLs the server received and
 * which activity the app asked to start next. Several tests also check that a tab's hint dialog
 * shows on the first start and not on a later start in the same test. Two tests swap in a server
 * built from altered shipped data.
 */
package tk.britelin.masipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The four tabs, each run from MainActivity against the stand-in server.
 */
public class TabsTest extends StandInTestBase {

    @Test
    public void startsWithFourTabsWhoseTitleFollowsTheTab() {
        MainActivity main = startApp();
        TabHost tabHost = main.getTabHost();
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        ImageView firstIcon = tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.icon);
        // getCurrent is the drawable for the icon's state at this moment, with tab 0 selected; the
        // check after the loop, when tab 3 is selected, shows the first icon changed its look.
        Object selectedIcon = firstIcon.getDrawable().getCurrent();

        String[] tags = {"POST OF THE DAY", "SERIES", "TOPICS", "SEARCH"};
        Class<?>[] activities = {PostOfTheDayActivity.class, SeriesActivity.class, TopicsActivity.class, SearchActivity.class};
        // Tags and activities are listed in tab order, so index i pairs each title with its
        // activity.
        for (int i = 0; i < 4; i++) {
            tabHost.setCurrentTab(i);
            assertEquals(tags[i], title.getText().toString());
            assertEquals(activities[i], currentTab(main).getClass());
        }
        assertNotSame(selectedIcon, firstIcon.getDrawable().getCurrent());
    }

    @Test
    public void postOfTheDayListsItsPostsInTheDeviceTimeZoneAndWelcomesOnce() throws Exception {
        // Tokyo has a fixed offset of nine hours, so the expected time holds on any machine; the
        // finally restores the zone for later tests. The \W in the pattern accepts whatever
        // non-word character the locale data puts before AM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            MainActivity main = startApp();
            PostOfTheDayActivity tab = (PostOfTheDayActivity) currentTab(main);
            idleUntil(() -> tab.listView.getAdapter() != null);
            ListAdapter rows = tab.listView.getAdapter();
            assertEquals(3, rows.getCount());
            View row = rows.getView(0, null, tab.listView);
            assertEquals("Why we pay school fees", text(row, R.id.post_title));
            assertEquals("A child in school today is a doctor or an engineer tomorrow.", text(row, R.id.post_description));
            // date_pod 2016-04-06 00:00:00 GMT is 09:00 in Tokyo.
            assertTrue(text(row, R.id.post_date), text(row, R.id.post_date).matches("Apr 6, 2016, 9:00\\WAM"));
            // The welcome hint shows on this first start.
            assertTrue(showsHint(tab, "dialog"));

            // A fresh MainActivity in the same test keeps what the first start recorded, so the
            // hint stays hidden.
            assertFalse(hintOnNextStart(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void retryShowsWhileTheServerIsAwayAndRefetchesOnTap() throws Exception {
        // With the server stopped before the app starts, the first fetch fails and the tab shows
        // MainActivity.Status, the shared static retry view.
        server.stop();
        MainActivity main = startApp();
        PostOfTheDayActivity postOfTheDay = (PostOfTheDayActivity) currentTab(main);
        idleUntil(() -> MainActivity.Status.getVisibility() == View.VISIBLE);
        server.start();
        MainActivity.Status.performClick();
        // Checked before any idling, so the click handler hides the retry view at once, while the
        // refetch is answered later.
        assertEquals(View.GONE, MainActivity.Status.getVisibility());
        idleUntil(() -> postOfTheDay.listView.getAdapter() != null);

        server.stop();
        main.getTabHost().setCurrentTab(1);
        SeriesActivity series = (SeriesActivity) currentTab(main);
        idleUntil(() -> MainActivity.Status.getVisibility() == View.VISIBLE);
        server.start();
        MainActivity.Status.performClick();
        assertEquals(View.GONE, MainActivity.Status.getVisibility());
        idleUntil(() -> series.pager.getAdapter() != null);
        // Four pages, matching the four series labels checked in the next test.
        assertEquals(4, series.pager.getAdapter().getCount());
    }

    @Test
    public void seriesShowsEachSeriesWithItsCountAndCoverAndOpensItsPosts() throws Exception {
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(1);
        SeriesActivity tab = (SeriesActivity) currentTab(main);
        assertTrue(showsHint(tab, "dialog"));
        // The item count is filled in after the pager is set, so the wait covers that text too.
        idleUntil(() -> tab.pager.getAdapter() != null && tab.fragmentList.get(1).getView() != null
                && text(tab.fragmentList.get(1).getView(), R.id.items_number_series).length() > 0);
        // Labels come from each fragment's arguments, so pages that the pager has not yet created
        // are checked as well.
        assertEquals(Arrays.asList("All", "Leadership Lessons", "Health Matters", "Back to School"),
                Arrays.asList(label(tab, 0), label(tab, 1), label(tab, 2), label(tab, 3)));
        View page = tab.fragmentList.get(1).getView();
        assertEquals("Leadership Lessons", text(page, R.id.label_serie));
        assertEquals("2 items", text(page, R.id.items_number_series));
        // The series cover is fetched by Picasso, so the server's request log shows it.
        idleUntil(() -> server.requests.contains("/pictures/leadership.png"));

        page.findViewById(R.id.label_serie).performClick();
        Intent intent = nextStarted();
        assertEquals(PostViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("Start small, think big", "Lead by serving"), viewerTitles(intent));
        // An empty date shows that a series under a hundred posts opens the viewer without asking
        // for a month.
        assertTrue(server.requests.contains("/WebServices/GetPostSeries.php?tag=1&date="));

        assertFalse(hintOnNextStart(1));
    }

    /**
     * Reads the label from the arguments rather than the view, which a page not yet created does
     * not have.
     */
    private static String label(SeriesActivity tab, int page) {
        return ((SeriesFragment) tab.fragmentList.get(page)).getArguments().getString("serieLabel");
    }

    /**
     * The 98 added posts join the series' two shipped ones: 98 + 2 = 100, the count at which a tap
     * opens the month form instead of the viewer.
     */
    @Test
    public void aSeriesOfAHundredPostsOrMoreAsksForTheMonthFirst() throws Exception {
        JSONObject data = StandInServer.shippedData();
        for (int i = 0; i < 98; i++) {
            data.getJSONArray("posts").put(new JSONObject().put("Id_story", "9" + i).put("series", "1")
                    .put("Title", "Old post " + i).put("Content_post", "Text " + i)
                    .put("Picture_post", "http://pictures.example/pictures/leadership.png")
                    .put("Facebook_post", "http://www.facebook.com/posts/9" + i)
                    .put("Created_time", "2015-01-01 10:00:00"));
        }
        server.stop();
        server = new StandInServer(data);
        server.start();
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(1);
        SeriesActivity tab = (SeriesActivity) currentTab(main);
        idleUntil(() -> tab.pager.getAdapter() != null && tab.fragmentList.get(1).getView() != null
                && ((SeriesFragment) tab.fragmentList.get(1)).Number == 100);
        tab.fragmentList.get(1).getView().findViewById(R.id.picture_serie).performClick();
        Intent intent = nextStarted();
        assertEquals(DetailedListingActivity.class.getName(), intent.getComponent().getClassName());

        DetailedListingActivity listing = open(DetailedListingActivity.class, intent);
        // A lone space trims to nothing, so it counts as no input and nothing is started.
        listing.editDate.setText(" ");
        listing.findViewById(R.id.buttonListing).performClick();
        assertEquals("No input found", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        listing.editDate.setText("03.2016");
        listing.findViewById(R.id.buttonListing).performClick();
        // The 98 added posts date from January 2015, so asking for 03-2016 leaves only the two
        // shipped posts.
        assertEquals(Arrays.asList("Start small, think big", "Lead by serving"), viewerTitles(nextStarted()));
        assertTrue(server.requests.contains("/WebServices/GetPostSeries.php?tag=1&date=03-2016"));
    }

    @Test
    public void topicsOpenTheirPostsFromLabelOrButton() throws Exception {
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(2);
        ListView list = currentTab(main).findViewById(R.id.topics_listview);
        ListAdapter rows = list.getAdapter();
        assertEquals(5, rows.getCount());
        View healthCare = rows.getView(1, null, list);
        assertEquals("Health Care", text(healthCare, R.id.label_topic));

        healthCare.findViewById(R.id.label_topic).performClick();
        assertEquals(Arrays.asList("Hope heals", "Clinics for every village"), viewerTitles(nextStarted()));
        // The space in "Health Care" becomes an underscore in the query: topic=Health_Care.
        assertTrue(server.requests.contains("/WebServices/GetPostTopics.php?topic=Health_Care&date="));

        // Row 2's image button opens its topic just as a label tap does; that topic has one post.
        rows.getView(2, null, list).findViewById(R.id.imageButton).performClick();
        assertEquals(Arrays.asList("Why we pay school fees"), viewerTitles(nextStarted()));
    }

    @Test
    public void searchNeedsInputAndFindsByPartOfTitleOrMonth() throws Exception {
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(3);
        SearchActivity tab = (SearchActivity) currentTab(main);
        assertTrue(showsHint(tab, "dialog"));
        View search = tab.findViewById(R.id.buttonSearch);
        // Two spaces count as no input: a toast, and no viewer.
        tab.editTitles.setText("  ");
        search.performClick();
        assertEquals("No input found", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // "y s" is sent as title=y_s and matches both "Why we pay school fees" (pa"y s"chool) and
        // "Lead by serving" (b"y s"erving).
        tab.editTitles.setText("y s");
        search.performClick();
        assertEquals(Arrays.asList("Why we pay school fees", "Lead by serving"), viewerTitles(nextStarted()));
        assertTrue(server.requests.contains("/WebServices/GetSearchPosts.php?title=y_s&content=&date="));

        tab.editTitles.setText("");
        // A month alone, with the title cleared, is enough to search.
        tab.editDate.setText("02.2016");
        search.performClick();
        assertEquals(Arrays.asList("Clinics for every village"), viewerTitles(nextStarted()));

        assertFalse(hintOnNextStart(3));
    }
}
