/*
 * Turns a list of Comments into list rows, with the author in a bold font and the text in a
 * regular one, and reuses rows the list hands back.
 */
package tk.britelin.masipost;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterComments extends BaseAdapter {

        /**
         * Replaced by the caller's list in the constructor; the list is shared, not copied, so
         * later changes to it appear after notifyDataSetChanged.
         */
        List<Comments> myList = new ArrayList<Comments>();
        Context mContext;
        LayoutInflater inflater;
        Typeface custom_font;
        Typeface custom_font_bold;


        public MyAdapterComments(Context context, ArrayList<Comments> listItems) {
            myList = listItems;
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            // Both typefaces are loaded once per adapter rather than once per row.
            custom_font = Typeface
                    .createFromAsset(mContext.getAssets(), "fonts/Bitter-Regular.otf");
            custom_font_bold = Typeface
                    .createFromAsset(mContext.getAssets(), "fonts/Bitter-Bold.otf");
        }

        @Override
        public int getCount() {

            return myList.size();
        }

        @Override
        public Comments getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Positions double as ids, so ids are not stable across changes to the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A null convertView means no row is available to reuse; otherwise the old row is
            // reused and only its fonts and text are reset below.
            if (convertView == null) {
                inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.comment_item_layout, parent, false);
            }
            TextView author;
            author = (TextView) convertView.findViewById(R.id.comment_author);
            TextView content = (TextView) convertView.findViewById(R.id.comment_content);
            author.setTypeface(custom_font_bold);
            content.setTypeface(custom_font);
            author.setText(getItem(position).getAuthor());
            content.setText(getItem(position).getContent());

            return convertView;
        }

    }
