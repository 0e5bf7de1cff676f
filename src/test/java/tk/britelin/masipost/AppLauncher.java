package tk.britelin.masipost;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command: runs the app on the shipped data as its host does here and prints what the
 * window shows. Not part of the test run (its name matches no test pattern).
 */
public class AppLauncher extends StandInTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        ListView list = currentTab(main).findViewById(R.id.postoftheday_listview);
        idleUntil(() -> list.getAdapter() != null);
        TextView title = main.findViewById(R.id.toolbar_title);
        StringBuilder shown = new StringBuilder("== ").append(title.getText()).append(" ==\n");
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            for (int id : new int[] {R.id.post_title, R.id.post_date, R.id.post_description}) {
                shown.append(((TextView) row.findViewById(id)).getText()).append('\n');
            }
            shown.append('\n');
        }
        TabHost tabs = main.getTabHost();
        shown.append("Tabs:");
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            shown.append(i == 0 ? " " : " | ").append(title.getText());
        }
        System.out.println(shown);
    }
}
