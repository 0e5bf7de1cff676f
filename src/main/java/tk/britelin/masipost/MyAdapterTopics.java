/*
 * Lists topic names, and tapping a row's label or its image button opens the posts of that topic
 * in PostViewerActivity.
 */
package tk.britelin.masipost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterTopics extends BaseAdapter {

        List<String> myList = new ArrayList<String>();
        Context mContext;
        LayoutInflater inflater;
        Typeface custom_font;

        public MyAdapterTopics(Context context, ArrayList<String> listItems) {
            myList = listItems;
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            // Loaded once per adapter; every row label uses this bold typeface.
            custom_font = Typeface
                    .createFromAsset(mContext.getAssets(), "fonts/Bariol_Bold.otf");
        }

        @Override
        public int getCount() {

            return myList.size();
        }

        @Override
        public String getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            if (convertView == null) {
                inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.topics_item_layout, parent, false);
            }
            TextView labelTopic;
            labelTopic = (TextView) convertView.findViewById(R.id.label_topic);
            ImageButton imageButton = (ImageButton)convertView.findViewById(R.id.imageButton);
            labelTopic.setTypeface(custom_font);
            labelTopic.setText(getItem(position));
            // The listeners are replaced on every call, so a reused row opens the topic it now
            // shows, not the one it showed before.
            labelTopic.setOnClickListener(new OnClickListenerOpenPosts(getItem(position)));
            imageButton.setOnClickListener(new OnClickListenerOpenPosts(getItem(position)));

            return convertView;
        }

        /**
         * Holds the topic captured when the row was bound and launches the viewer for it.
         */
        public class OnClickListenerOpenPosts implements View.OnClickListener {

            String topic;
            OnClickListenerOpenPosts(String Topic){
                topic = Topic;

            }

            @Override
            public void onClick(View v) {
                // The extras tell the viewer what to fetch: type "GetPostTopics", compared on
                // "topic", with the topic as the data.
                Intent intent = new Intent(v.getContext(),PostViewerActivity.class);
                intent.putExtra("type","GetPostTopics");
                intent.putExtra("comparator","topic");
                // Spaces become underscores, so "Social Media" is sent as "Social_Media";
                // replaceAll takes a regex, but a single space matches itself.
                intent.putExtra("data", topic.replaceAll(" ", "_"));
                v.getContext().startActivity(intent);
            }
        }
    }
