/*
 * Fetches the list of series from the web service and shows one SeriesFragment per series in a
 * ViewPager. An "All" entry, with an empty id and tag, comes first. The shared status view from
 * MainActivity acts as a retry button: a network error makes it visible, and a click on it calls
 * retry, which hides it and requests the list again. A hint is shown once, on the first launch,
 * tracked in the "Series" preferences.
 */
package tk.britelin.masipost;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesActivity extends AppCompatActivity {

    ViewPager pager;
    /**
     * Series parsed from the response, with the "All" entry first; fragmentList is built from it
     * one to one, in the same order.
     */
    final ArrayList<Series> listSeries = new ArrayList<>();
    final ArrayList<Fragment> fragmentList = new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        setContentView(R.layout.activity_series);

        // The status view starts hidden and only becomes visible on a network error.
        MainActivity.Status.setVisibility(View.GONE);
        MainActivity.Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(MainActivity.Status);
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);

        // The request is asynchronous, so the pager setup below happens before the response
        // callback sets the adapter.
        getSeries();

        // With clipping off and 10 pixels of padding on each side, the edges of neighbouring pages
        // show beside the current one.
        pager.setClipToPadding(false);
        pager.setPadding(10,0,10,0);
        pager.setPageMargin(0);
        // Keeps two pages on each side alive, so neighbouring series cards keep their loaded
        // pictures.
        pager.setOffscreenPageLimit(2);

        prefs = getSharedPreferences("Series",MODE_PRIVATE);
        int firstTime = prefs.getInt("FirstTime",0);

        if(firstTime == 0){
            showDialog();
        }
    }

    public void getSeries(){

        final String JsonURL = "http://posts-api.example/WebServices/Series.php?";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,JsonURL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Added before parsing, so "All" is always page 0. Its empty id makes its
                        // SeriesFragment request "...?tag=" with no value.
                        listSeries.add(new Series("","All",""));

                        try {

                            JSONArray Posts = response.getJSONArray("posts");

                            for (int i = 0; i<Posts.length(); i++){
                                JSONObject postObject = Posts.getJSONObject(i).getJSONObject("post");

                                String titleSeries = postObject.getString("title_series");
                                String tagSeries = postObject.getString("tag_series");
                                String idSeries = postObject.getString("id_series");

                                listSeries.add(new Series(idSeries, titleSeries, tagSeries));

                            }

                            // Fragments are built only after every item has parsed, so a
                            // JSONException leaves the pager without an adapter.
                            for(int i = 0; i<listSeries.size(); i++){
                                fragmentList.add(SeriesFragment.newInstance(listSeries.get(i)));
                            }

                            SeriesPagerAdapter pagerAdapter =
                                    new SeriesPagerAdapter(getSupportFragmentManager(), fragmentList);
                            pager.setAdapter(pagerAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // Showing the status view offers the retry defined below.
                MainActivity.Status.setVisibility(View.VISIBLE);
            }
        });

        VolleySingleton.getInstance(this).getRequestQueue().add(jsonRequest);

    }

    void showDialog(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dial = HintFragment.newInstance("Swipe left or right to select and browse one of the series of the Facebook page of Strive Masiyiwa");
        dial.show(ft,"dialog");
        editor = prefs.edit();
        editor.putInt("FirstTime",1);
        editor.commit();
    }

    /**
     * Hides the status view again before fetching, so it reappears only if this attempt also
     * fails.
     */
    public void retry(View v){
        MainActivity.Status.setVisibility(View.GONE);
        getSeries();
    }

}
