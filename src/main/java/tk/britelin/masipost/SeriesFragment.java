/*
 * Shows one series as a card: its label comes from the fragment arguments, its picture from the
 * first post of the series, and its item count from a separate request. Both requests pass the
 * series id as the "tag" parameter. A tap on the label, the count or the picture opens the series'
 * posts: fewer than 100 items go straight to PostViewerActivity, larger series go to
 * DetailedListingActivity, and both get the same extras. Number stays 0 until the count response
 * arrives, so a tap before then opens PostViewerActivity. onDestroyView releases the picture and
 * the drawable callbacks of the view tree.
 */
package tk.britelin.masipost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesFragment extends Fragment {

    Context mContext;
    TextView labelSerie, itemsNumberSerie;
    ImageView pictureSerie;
    View mView;
    String Uri;
    /**
     * Item count from getInfoNumber; it decides which activity a tap opens.
     */
    int Number;

    /**
     * The label, tag and id go into the arguments bundle, so a recreated fragment still has them.
     */
    public static SeriesFragment newInstance(Series serie) {
        Bundle args = new Bundle();
        args.putString("serieLabel", serie.getLabel());
        args.putString("serieTag", serie.getTag());
        args.putString("serieId", serie.getId());
        SeriesFragment fragment = new SeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The fragment is not retained, so after recreation its state comes from the arguments
        // again.
        setRetainInstance(false);

        // Kept for the Picasso and Volley calls, which run from the response callbacks.
        mContext = getContext();

        final View view = inflater.inflate(R.layout.series_layout, container, false);
        labelSerie = (TextView) view.findViewById(R.id.label_serie);
        itemsNumberSerie = (TextView) view.findViewById(R.id.items_number_series);
        pictureSerie = (ImageView) view.findViewById(R.id.picture_serie);

        labelSerie.setTypeface(MainActivity.custom_font_head);
        itemsNumberSerie.setTypeface(MainActivity.custom_font_head);
        labelSerie.setOnClickListener(new OnClickListenerOpenPosts());
        itemsNumberSerie.setOnClickListener(new OnClickListenerOpenPosts());
        pictureSerie.setOnClickListener(new OnClickListenerOpenPosts());

        labelSerie.setText(getArguments().getString("serieLabel"));

        // Both requests start together and fill the picture and the count independently, in
        // whatever order they return.
        getInfoPost();
        getInfoNumber();

        mView = view;

        return view;
    }

    public class OnClickListenerOpenPosts implements View.OnClickListener {
        @Override
        public void onClick(final View v) {

            // Example: Number 42 opens PostViewerActivity with type GetPostSeries, comparator tag
            // and the series id; Number 250 sends the same extras to DetailedListingActivity.
            if(Number < 100){
                Intent postViewer = new Intent(v.getContext(), PostViewerActivity.class);
                postViewer.putExtra("type", "GetPostSeries");
                postViewer.putExtra("comparator", "tag");
                postViewer.putExtra("data", getArguments().getString("serieId"));
                v.getContext().startActivity(postViewer);
            }else{
                Intent detailedListing = new Intent(v.getContext(), DetailedListingActivity.class);
                detailedListing.putExtra("type", "GetPostSeries");
                detailedListing.putExtra("comparator", "tag");
                detailedListing.putExtra("data", getArguments().getString("serieId"));
                v.getContext().startActivity(detailedListing);
            }

        }
    }

    public void getInfoPost(){

        final String JsonURL = "http://posts-api.example/WebServices/GetPostSeriesInfoPost.php?tag=" + getArguments().getString("serieId");
        Log.i("URL", JsonURL);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,JsonURL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Only the first post's picture is used as the cover.
                            JSONObject postObject = response.getJSONArray("posts").getJSONObject(0).getJSONObject("post");

                            Uri=postObject.getString("Picture_post");

                            // Both cache policies are off, so the picture is fetched from the
                            // network each time; fit and centerCrop scale it to the bounds of the
                            // ImageView.
                            Picasso.with(mContext).load(postObject.getString("Picture_post"))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().into(pictureSerie);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Log.i("VolleyError",error.toString());
            }
        });

        VolleySingleton.getInstance(mContext).getRequestQueue().add(jsonRequest);

    }

    public void getInfoNumber(){

        final String JsonURL = "http://posts-api.example/WebServices/GetPostSeriesInfoNumber.php?tag=" + getArguments().getString("serieId");
        Log.i("URL", JsonURL);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,JsonURL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The count is read twice: as a string for the label and as an int for
                            // the tap threshold. If getInt throws, the label is already set and
                            // Number keeps its earlier value.
                            itemsNumberSerie.setText(response.getString("number")+" items");
                            Number = response.getInt("number");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Log.i("VolleyError",error.toString());
            }
        });

        VolleySingleton.getInstance(mContext).getRequestQueue().add(jsonRequest);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The picture is cleared first, so the ImageView no longer holds the bitmap once the view
        // tree is torn down.
        pictureSerie.setImageDrawable(null);
        pictureSerie.destroyDrawingCache();
        unbindDrawables(getView());
        super.onDestroyView();
    }

    /**
     * Walks the tree depth-first, detaching each background drawable's callback and then removing
     * the children of each group. AdapterView is skipped because removeAllViews is unsupported
     * there.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


}
