package tk.britelin.masipost;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Third tab: the topic names of the "topics" array. A tap on one opens its posts.
 */
public class TopicsActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_topics);

        listView = (ListView) findViewById(R.id.topics_listview);
        ArrayList<String> topics = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.topics)));
        listView.setAdapter(new MyAdapterTopics(this, topics));
    }
}
