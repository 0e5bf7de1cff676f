/*
 * Shows posts from a JSON web service as swipeable pages, picking the request URL from the intent
 * extras: a search URL built here, or a "<type>.php?<comparator>=<data>&date=" URL built by
 * getPosts. Each response path (success, parse failure and network error) gives the shared
 * fragmentList to a new PostPagerAdapter on the pager, then calls hideDialog. onCreate also loads
 * an interstitial ad. The back button shows that ad only when it is loaded and the stored "show"
 * flag is 1, so it appears at most on every other back press.
 */
package tk.britelin.masipost;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostViewerActivity extends AppCompatActivity {

    /**
     * The pager is found in onCreate before any request is queued, so every callback that sets its
     * adapter can use it.
     */
    JazzyViewPager pager;
    /**
     * Pages appended by the response callbacks of this activity's requests, in arrival order; each
     * adapter built from it is given this same list.
     */
    final ArrayList<Fragment> fragmentList = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by onBackPressed and showDialogHint for their writes to
     * "PostViewer".
     */
    SharedPreferences.Editor editor;
    private InterstitialAd adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        setContentView(R.layout.activity_post_viewer);

        prefs = getSharedPreferences("PostViewer",MODE_PRIVATE);
        // A default of 0 means the hint has never been shown; showDialogHint stores 1.
        int firstTime = prefs.getInt("FirstTime",0);

        editor = prefs.edit();
        // On the first run only the hint is shown, not the loading dialog, so hideDialog later
        // finds no "dialog" fragment and does nothing, and the hint stays open.
        if(firstTime == 0){
            showDialogHint();
        }else{
            showDialog();
        }

        pager = (JazzyViewPager) findViewById(R.id.post_pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);

        // The "type" extra names both the server script and the branch taken below.
        String type = getIntent().getStringExtra("type");


        // In search mode, title, content and date go URL-encoded into the query string.
        // SearchActivity has already turned spaces into underscores and dots in the date into
        // dashes.
        if(type.equals("GetSearchPosts")){
            String JsonSearch = "http://posts-api.example/WebServices/" + type + ".php?title="
                    + Uri.encode(getIntent().getStringExtra("title")) + "&content="
                    + Uri.encode(getIntent().getStringExtra("content")) + "&date="
                    + Uri.encode(getIntent().getStringExtra("date"));
            getPosts(JsonSearch);
        }else{
            // "comparator" becomes the query parameter name and "data" its value; "date" is
            // optional and falls back to "".
            String comparator = getIntent().getStringExtra("comparator");
            String data = getIntent().getStringExtra("data");
            String date = "";
            if(getIntent().hasExtra("date")) {
                date = getIntent().getStringExtra("date");
            }
            getPosts(type, comparator, data, date);
        }

        adView = new InterstitialAd(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The ad is requested now so it may be loaded by the time the back button is pressed; the
        // listener below only logs each ad event.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });

    }

    /**
     * Builds "<Type>.php?<Comparator>=<Data>&date=<Date>". For example, GetPostSeries, tag, 12 and
     * "" give ".../GetPostSeries.php?tag=12&date=". The date, typed in DetailedListingActivity, is
     * URL-encoded.
     */
    public void getPosts(String Type, String Comparator, String Data, String Date){

        // Only the date goes through Uri.encode; Comparator and Data are joined in as given.
        final String JsonURL = "http://posts-api.example/WebServices/" + Type + ".php?" + Comparator + "="
                + Data + "&date=" + Uri.encode(Date);
        Log.i("URL", JsonURL);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,JsonURL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Expects {"posts":[{"post":{...}}, ...]} and every field below in
                            // each post. A missing key throws JSONException, and the catch below
                            // appends an error page, as on a network error.
                            JSONArray Posts = response.getJSONArray("posts");

                            // Each post becomes one PostFragment, in the order the array lists
                            // them.
                            for (int i = 0; i<Posts.length(); i++){
                                JSONObject postObject = Posts.getJSONObject(i).getJSONObject("post");

                                String title = postObject.getString("Title");
                                Log.i("info",title);
                                String picture = postObject.getString("Picture_post");
                                String idPost = postObject.getString("Id_story");
                                String description = postObject.getString("Content_post");
                                String facebook = postObject.getString("Facebook_post");
                                String createdtime = postObject.getString("Created_time");

                                Post myPost = new Post(idPost, title, description, createdtime, facebook, picture);
                                PostFragment myPostFragment = PostFragment.newInstance(myPost);

                                fragmentList.add(myPostFragment);


                            }

                            PostPagerAdapter pagerAdapter =
                                    new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager);
                            pager.setAdapter(pagerAdapter);
                            // The transition effect is set only after the adapter, on both the
                            // success path and the network-error path.
                            pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
                            hideDialog();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Posts parsed before the bad item stay in fragmentList, so the error
                            // page comes after them; for example, two good posts followed by one
                            // missing "Title" give three pages.
                            fragmentList.add(ErrorPostFragment.newInstance());
                            pager.setAdapter(new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager));
                            hideDialog();
                        }


                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // On a network error no posts were parsed, so the adapter gets one error page
                // appended to whatever fragmentList already holds.
                ErrorPostFragment fragment = ErrorPostFragment.newInstance();
                fragmentList.add(fragment);

                PostPagerAdapter pagerAdapter =
                        new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager);
                pager.setAdapter(pagerAdapter);
                pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
                hideDialog();
            }
        });

        // The request runs on the shared Volley queue, and the listeners above run later on the
        // main thread.
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonRequest);
    }

    /**
     * Takes a complete URL, such as the search URL from onCreate, and handles the response exactly
     * like the four-argument getPosts.
     */
    public void getPosts(String JsonURL){

        Log.i("URL", JsonURL);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,JsonURL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray Posts = response.getJSONArray("posts");

                            for (int i = 0; i<Posts.length(); i++){
                                JSONObject postObject = Posts.getJSONObject(i).getJSONObject("post");

                                String title = postObject.getString("Title");
                                Log.i("info",title);
                                String picture = postObject.getString("Picture_post");
                                String idPost = postObject.getString("Id_story");
                                String description = postObject.getString("Content_post");
                                String facebook = postObject.getString("Facebook_post");
                                String createdtime = postObject.getString("Created_time");

                                Post myPost = new Post(idPost, title, description, createdtime, facebook, picture);
                                PostFragment myPostFragment = PostFragment.newInstance(myPost);

                                fragmentList.add(myPostFragment);
                            }

                            PostPagerAdapter pagerAdapter =
                                    new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager);
                            pager.setAdapter(pagerAdapter);
                            pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
                            hideDialog();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            fragmentList.add(ErrorPostFragment.newInstance());
                            pager.setAdapter(new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager));
                            hideDialog();
                        }


                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                ErrorPostFragment fragment = ErrorPostFragment.newInstance();
                fragmentList.add(fragment);

                PostPagerAdapter pagerAdapter =
                        new PostPagerAdapter(getSupportFragmentManager(), fragmentList, pager);
                pager.setAdapter(pagerAdapter);
                pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
                hideDialog();
            }
        });

        VolleySingleton.getInstance(this).getRequestQueue().add(jsonRequest);
    }


    @Override
    public void onBackPressed() {
        // Example: flag 1 and ad loaded shows the ad and stores 0; the next press fails the check
        // and stores 1 again, whether or not the ad is loaded.
        if(adView.isLoaded() && prefs.getInt("show", 0)==1){
            adView.show();
            editor.putInt("show",0);
            // commit writes synchronously, so the flag is stored before the activity finishes.
            editor.commit();
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            editor.putInt("show",1);
            editor.commit();
        }
        // Called in both branches, so the activity goes back whether or not the ad was shown.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same fade animations when this activity leaves the foreground.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Replaces any earlier "dialog" fragment in the same transaction. Because the transaction is
     * added to the back stack, a back press first pops the dialog.
     */
    void showDialog(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dial = LoadingFragment.newInstance();
        dial.show(ft,"dialog");
    }

    void hideDialog(){
        // Looks the dialog up by the tag used in showDialog and dismisses it; nothing happens when
        // no such fragment exists.
        LoadingFragment prev = (LoadingFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            prev.getDialog().dismiss();
        }
    }

    void showDialogHint(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses the tag "hint", not "dialog", so hideDialog never dismisses this hint.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("hint");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dial = HintFragment.newInstance(
                "Scroll down to read the content of a given post.\n" +
                "Click on the Replies button to access the top replies of the post, from and ranked by Facebook.\n" +
                "Finally, when possible, Swipe left and right to navigate amongst many posts");
        dial.show(ft,"hint");
        // Storing 1 makes later launches show the loading dialog instead of this hint.
        editor.putInt("FirstTime",1);
        editor.commit();
    }
}
