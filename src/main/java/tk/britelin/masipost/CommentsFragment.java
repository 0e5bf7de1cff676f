/*
 * Shows a frameless dialog that lists comments on one Facebook post, fetched through the Graph
 * API, with a footer button that opens the post's link in a browser. newInstance stores the post
 * id and link as fragment arguments, and later steps read them back from there. onCreate sets the
 * dialog style, then onCreateView builds the list and footer and calls getComments. getComments
 * sends an asynchronous request, and its callback either fills the list through MyAdapterComments
 * or shows a toast.
 */
package tk.britelin.masipost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends DialogFragment {

    Context mContext;
    LinearLayout footerLayout;
    /**
     * Used by every request getComments sends; only the three string values are given and the
     * other five constructor arguments are null.
     */
    AccessToken accessToken = new AccessToken("YOUR_ACCESS_TOKEN","YOUR_APP_ID",
            "YOUR_USER_ID",null,null,null,null,null);


    /**
     * Callers should create the fragment here, because getArguments() is read in onCreateView and
     * getComments; without these arguments those lookups get null and throw NullPointerException.
     */
    static CommentsFragment newInstance(String idPost, String linkPost) {
        CommentsFragment f = new CommentsFragment();

        // Supply bundle input as an argument.
        Bundle args = new Bundle();
        args.putString("idPost", idPost);
        args.putString("linkPost", linkPost);
        f.setArguments(args);

        return f;
    }


    /**
     * The style must be set before the dialog is created, which happens before onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dialog already exists at this point because onCreate set the style, and the title
        // feature must be requested before any content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept in a field because the request callback, which builds the adapter and toasts, runs
        // after this method has returned.
        mContext  = this.getContext();
        View rootView = inflater.inflate(R.layout.fragment_comment_layout, container,false);
        ListView listView = (ListView)rootView.findViewById(R.id.listview_comments);


        // Inflated with attachToRoot false so that addFooterView can attach it, and added before
        // getComments sets an adapter, as older ListView versions require.
        footerLayout = (LinearLayout)inflater.inflate(R.layout.footer_layout, container, false);
        listView.addFooterView(footerLayout);
        Button buttonMore = (Button)footerLayout.findViewById(R.id.buttonLoadMore);

        buttonMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( getArguments().getString("linkPost")));
                startActivity(browserIntent);
            }
        });

        // The list stays empty, showing only the footer, until the asynchronous callback sets its
        // adapter.
        getComments(listView);

        return rootView;
    }

    /**
     * The request path is built from the post id, so an idPost of "123_456" gives
     * "/123_456/comments"; the callback collects every comment first and then sets a single
     * adapter.
     */
    public void getComments(final ListView listComment){

        final ArrayList<Comments> ListComments = new ArrayList();


        GraphRequest request = GraphRequest.newGraphPathRequest(
                accessToken,
                "/"+getArguments().getString("idPost")+"/comments",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        try {
                            JSONObject object = response.getJSONObject();
                            // A null body means the request produced no JSON, so a toast is shown
                            // instead of a list.
                            if(object != null) {
                                JSONArray commentArray = object.getJSONArray("data");

                                for (int i = 0; i < commentArray.length(); i++) {

                                    // Every entry needs both "message" and "from.name". A missing
                                    // key throws JSONException, which ends the loop before the
                                    // adapter is set, so no comments appear and a toast says so.
                                    String commentContent = commentArray.getJSONObject(i).getString("message");
                                    String commentAuthor = commentArray.getJSONObject(i).getJSONObject("from").getString("name");
                                    Comments newComment = new Comments(commentAuthor, commentContent);
                                    ListComments.add(newComment);
                                }

                                // The adapter is built only after the whole array has been parsed;
                                // an empty "data" array gives a list with only the footer.
                                MyAdapterComments myAdapter = new MyAdapterComments(mContext, ListComments);
                                listComment.setAdapter(myAdapter);
                            }else {
                                Toast.makeText(mContext,"Unable to connect to the Facebook servers", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContext,"Unable to read the comments", Toast.LENGTH_LONG).show();
                        }

                    }
                });

        Bundle parameters = new Bundle();
        // Limits each comment to the two keys the loop reads, and caps the reply at 20 entries; no
        // further pages are requested, so the footer button is the only way to see more.
        parameters.putString("fields", "message,from");
        parameters.putString("limit","20");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
