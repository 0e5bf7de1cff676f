/*
 * Loads a list of posts from a JSON web service with Volley and shows them in a ListView through
 * MyAdapter. When the request fails, it shows the Status view that MainActivity exposes
 * statically, and tapping that view hides it and fetches again. On the first launch it also shows
 * a hint dialog once, and records that in a private preferences file.
 */
package tk.britelin.masipost;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostOfTheDayActivity extends AppCompatActivity {

    ListView listView;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_post_of_the_day);

        // Status is a static view shared with MainActivity and reused here as a retry button; it
        // starts hidden and only the error listener shows it.
        MainActivity.Status.setVisibility(View.GONE);
        MainActivity.Status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retry(MainActivity.Status);
            }

        });

        listView = (ListView) findViewById(R.id.postoftheday_listview);

        getPosts(listView);

        // Loading the preferences after getPosts is harmless because getPosts does not use them.
        prefs = getSharedPreferences("PostOfTheDay", MODE_PRIVATE);
        int firstTime = prefs.getInt("FirstTime", 0);

        // The default of 0 means the key was never written; showDialog stores 1, so the hint
        // appears once per install unless app data is cleared.
        if (firstTime == 0) {
            showDialog();
        }

    }

    //Function to fetch the JSON data
    public void getPosts(final ListView listview) {

        String JsonURL = "http://posts.example/WebServices/PostOfTheDay.php";
        final ArrayList<Post> ListPost = new ArrayList();


        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, JsonURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
// Process the JSON

                        try {
// Loop through the array elements
                            JSONArray Posts = response.getJSONArray("posts");
                            for (int i = 0; i < Posts.length(); i++) {

// Get current json object
                                JSONObject postObject = Posts.getJSONObject(i).
                                        getJSONObject("post");
                                String title = postObject.getString("Title");
                                Log.i("info", title);
                                String picture = postObject.getString("Picture_post");
                                String idPost = postObject.getString("Id_story");
                                String description = postObject.getString("Content_post");
                                String facebook = postObject.getString("Facebook_post");
                                String createdtime = postObject.getString("date_pod");




                                    // Arguments go in the order id, title, description, date,
                                    // Facebook link, picture, which differs from the order the
                                    // fields are read.
                                    Post myPost = new Post(idPost, title, description, createdtime, facebook, picture);
                                    ListPost.add(myPost);


                                }

                                MyAdapter Adapter = new MyAdapter(PostOfTheDayActivity.this, ListPost);
                                listview.setAdapter(Adapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
// Show the retry option
                    Log.e("Volley", "Error");
                    // Only network or HTTP errors reach this listener, so a parsing failure never
                    // shows the retry view.
                    MainActivity.Status.setVisibility(View.VISIBLE);
            }
        }
        );

// Add JsonObjectRequest to the RequestQueue

        VolleySingleton.getInstance(this).getRequestQueue().add(jsonRequest);

    }

    void showDialog() {
        // Any fragment already tagged "dialog" is removed first so repeated calls do not stack
        // copies, and the transaction goes on the back stack so Back dismisses it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = HintFragment.newInstance("Welcome to Masipost!\nEvery two days, through the Post of the day section, we revisit one of the numerous posts of the Facebook page of Strive Masiyiwa.");
        newFragment.show(ft, "dialog");
        // The flag is written as soon as the dialog is shown, and commit() writes it
        // synchronously, so it is stored whether or not the user reads the hint.
        editor = prefs.edit();
        editor.putInt("FirstTime", 1);
        editor.commit();


    }

    public void retry(View v) {



        MainActivity.Status.setVisibility(View.GONE);
        // Reuses the listView field set in onCreate; a successful reply sets a new adapter that
        // replaces the old one.
        getPosts(listView);


    }

}
