/*
 * Opens PostViewerActivity as the Topics tab does, by tapping "Health Care" and opening the intent
 * the app asked for, then checks the viewer's pages, its Replies dialog and its exit interstitial.
 * The hint shows only on the first opening, a stopped server gives a single error page, and
 * comment loading reports unreadable data and a missing server through toasts. The second test
 * replaces the server with one on altered shipped data.
 */
package tk.britelin.masipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The post viewer as the Topics tab opens it, its Replies and its interstitial.
 */
public class ViewerTest extends StandInTestBase {

    /** Taps "Health Care" in the Topics tab and returns the viewer intent that the app starts. */
    private static Intent healthCare() {
        MainActivity main = startApp();
        main.getTabHost().setCurrentTab(2);
        ListView topics = currentTab(main).findViewById(R.id.topics_listview);
        topics.getAdapter().getView(1, null, topics).findViewById(R.id.label_topic).performClick();
        return nextStarted();
    }

    /** Opens the viewer and waits until its pages are set and its loading dialog is gone. */
    private static PostViewerActivity openViewer(Intent intent) throws Exception {
        PostViewerActivity viewer = open(PostViewerActivity.class, intent);
        // The loading dialog is tagged "dialog"; waiting for it to go means the fetch has been
        // delivered.
        idleUntil(() -> viewer.pager.getAdapter() != null
                && viewer.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        return viewer;
    }

    @Test
    public void viewerShowsOnePagePerPostHintsOnceAndAnErrorPageWhenOffline() throws Exception {
        Intent intent = healthCare();
        PostViewerActivity first = openViewer(intent);
        assertTrue(showsHint(first, "hint"));

        PostViewerActivity viewer = openViewer(intent);
        assertFalse(showsHint(viewer, "hint"));
        // The latest dialog is the loading one, recognised by its textViewLoading view, and it was
        // dismissed once the pages arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.findViewById(R.id.textViewLoading) != null && !loading.isShowing());
        assertEquals(2, viewer.pager.getAdapter().getCount());
        View page = viewer.fragmentList.get(0).getView();
        assertEquals("Hope heals", text(page, R.id.post_title));
        assertEquals("Faith and medicine work side by side.", text(page, R.id.post_description));
        // The \W accepts whatever non-word character the locale data puts before PM.
        assertTrue(text(page, R.id.post_date).matches("May 20, 2016, 5:45\\WPM"));

        server.stop();
        // With no server the viewer still sets its pager, with one ErrorPostFragment page instead
        // of posts.
        PostViewerActivity offline = openViewer(intent);
        assertEquals(1, offline.pager.getAdapter().getCount());
        assertTrue(offline.fragmentList.get(0) instanceof ErrorPostFragment);
        server.start();
    }

    @Test
    public void repliesShowUpToTwentyCommentsLinkToFacebookAndSayWhenUnreadableOrOffline() throws Exception {
        JSONObject data = StandInServer.shippedData();
        JSONArray comments = data.getJSONArray("posts").getJSONObject(2).getJSONArray("comments");
        // Twenty-five comments are added after the post's shipped ones, so more are available than
        // the dialog lists.
        for (int i = 0; i < 25; i++) {
            comments.put(new JSONObject().put("message", "Comment " + i).put("from", new JSONObject().put("name", "Reader " + i)));
        }
        // A comment without its author, on the post that the viewer shows first.
        data.getJSONArray("posts").getJSONObject(3).getJSONArray("comments").put(new JSONObject().put("message", "Amen"));
        server.stop();
        server = new StandInServer(data);
        server.start();

        MainActivity main = startApp();
        PostOfTheDayActivity tab = (PostOfTheDayActivity) currentTab(main);
        idleUntil(() -> tab.listView.getAdapter() != null);
        tab.listView.getAdapter().getView(1, null, tab.listView).findViewById(R.id.post_replies).performClick();
        ListView replies = commentsList(tab.getSupportFragmentManager());
        // The wrapped adapter excludes the header and footer: 20 comments shown although the post
        // has more than that.
        assertEquals(20, ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getCount());
        View first = replies.getAdapter().getView(0, null, replies);
        // The shipped comment comes before the added ones, so it is listed first.
        assertEquals("Chipo D.", text(first, R.id.comment_author));
        assertEquals("Our clinic opened last year.", text(first, R.id.comment_content));

        CommentsFragment dialog = (CommentsFragment) tab.getSupportFragmentManager().findFragmentByTag("comments");
        // The footer's Load more button opens the post's Facebook link with ACTION_VIEW instead of
        // fetching further comments.
        dialog.footerLayout.findViewById(R.id.buttonLoadMore).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.facebook.com/posts/103", link.getDataString());

        PostViewerActivity viewer = openViewer(healthCare());
        View page = viewer.fragmentList.get(0).getView();
        page.findViewById(R.id.post_replies).performClick();
        // The comment without a "from" author makes the response unreadable to the dialog, which
        // reports it with a toast.
        idleUntil(() -> "Unable to read the comments".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        page.findViewById(R.id.post_replies).performClick();
        idleUntil(() -> "Unable to connect to the Facebook servers".equals(ShadowToast.getTextOfLatestToast()));
        server.start();
    }

    /** Waits for the comments dialog that a Replies button opened and for its list to fill. */
    private static ListView commentsList(FragmentManager fragments) throws Exception {
        // The dialog's root view is the ListView, and it has an adapter only once the comments are
        // parsed.
        idleUntil(() -> fragments.findFragmentByTag("comments") != null
                && ((ListView) fragments.findFragmentByTag("comments").getView()).getAdapter() != null);
        return (ListView) fragments.findFragmentByTag("comments").getView();
    }

    @Test
    public void interstitialShowsOnEveryOtherExitAndTheViewerClosesEitherWay() throws Exception {
        Intent intent = healthCare();
        PostViewerActivity first = openViewer(intent);
        ((HintFragment) first.getSupportFragmentManager().findFragmentByTag("hint")).getView()
                .findViewById(R.id.buttonhint).performClick();
        for (int exit = 0; exit < 3; exit++) {
            PostViewerActivity viewer = exit == 0 ? first : openViewer(intent);
            // An empty back stack means onBackPressed is not used up by popping a fragment and
            // reaches the activity.
            idleUntil(() -> viewer.getSupportFragmentManager().getBackStackEntryCount() == 0);
            // Clearing the log makes each exit see only its own ad events.
            ShadowLog.clear();
            viewer.onBackPressed();
            assertTrue(viewer.isFinishing());
            boolean shown = ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("onAdOpened"));
            // Of three exits only the second shows the ad, and every exit still finishes the
            // viewer.
            assertEquals(exit == 1, shown);
        }
    }
}
