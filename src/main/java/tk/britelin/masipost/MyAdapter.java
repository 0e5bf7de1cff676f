package tk.britelin.masipost;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the post of the day rows. The same post layout and binding serve PostFragment's pages.
 */
public class MyAdapter extends BaseAdapter {

        List<Post> myList = new ArrayList<Post>();
        Context mContext;
        LayoutInflater inflater;

        public MyAdapter(Context context, ArrayList<Post> listItems) {
            myList = listItems;
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            return myList.size();
        }

        @Override
        public Post getItem(int position) {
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
                convertView = inflater.inflate(R.layout.post_layout, parent, false);
            }
            // The comments dialog is shown over the activity that holds the list.
            bindPost(convertView, getItem(position), ((AppCompatActivity) mContext).getSupportFragmentManager());

            return convertView;
        }

        /**
         * Fills a post_layout view: title, date, picture and text, and a Replies button that shows
         * the post's comments through fragmentManager.
         */
        static void bindPost(View view, final Post post, final FragmentManager fragmentManager) {
            TextView title = (TextView) view.findViewById(R.id.post_title);
            TextView date = (TextView) view.findViewById(R.id.post_date);
            TextView description = (TextView) view.findViewById(R.id.post_description);
            ImageView picture = (ImageView) view.findViewById(R.id.post_picture);
            Button replies = (Button) view.findViewById(R.id.post_replies);
            title.setTypeface(MainActivity.custom_font_head);
            date.setTypeface(MainActivity.custom_font_regular);
            description.setTypeface(MainActivity.custom_font_regular);
            title.setText(post.getTitle());
            date.setText(localTime(post.getCreated_Time()));
            description.setText(post.getDescription());
            Picasso.with(view.getContext()).load(post.getPicture_Link()).into(picture);
            replies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentsFragment.newInstance(post.getId(), post.getFacebook_Link())
                            .show(fragmentManager, "comments");
                }
            });
        }

        /**
         * Reads the server's GMT string with MainActivity.format and writes it in the device's time
         * zone. A string that does not parse is shown as it came.
         */
        static String localTime(String createdTime) {
            try {
                return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                        .format(MainActivity.format.parse(createdTime));
            } catch (ParseException e) {
                return createdTime;
            }
        }

    }
