/*
 * Hosts the app's four tabbed screens, each an activity of its own, under a toolbar whose title
 * follows the selected tab. TabActivity is not an AppCompat activity, so an AppCompatDelegate
 * supplies the support toolbar and the content view. onCreate also fills static fields that other
 * screens read: the two typefaces, a GMT date format, the toolbar, and the Status retry view that
 * the tab activities show and wire up. The tabs are added at the end of onCreate, so the tab
 * screens start only after these statics are set.
 */
package tk.britelin.masipost;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

    public class MainActivity extends TabActivity implements AppCompatCallback {

    /**
     * Loaded once in onCreate and read directly by the dialog fragments; they stay null until this
     * activity has been created.
     */
    public static Typeface custom_font_head;
    public static Typeface custom_font_regular;
    int selectedTab=0;
    int position =0;
    /**
     * A shared parser and formatter for timestamps written as a date, a literal space and a
     * 24-hour time.
     */
    static SimpleDateFormat format;
    SharedPreferences  prefs;
    SharedPreferences.Editor editor;
    /**
     * A retry view shared with the tab activities, which hide it, show it when a load fails and
     * set its click handler.
     */
    public static TextView Status;
    public static Toolbar toolbar;
    boolean recreation = false;

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The delegate needs its own onCreate before setContentView so it can set up the AppCompat
        // decor that setSupportActionBar uses later.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.my_activity_main);




        custom_font_head = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Bold.otf");
        custom_font_regular = Typeface.createFromAsset(getAssets(), "fonts/Bitter-Regular.otf");
        format = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        // Timestamps are read and written as GMT, not in the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        toolbar = (Toolbar)findViewById(R.id.my_toolbar);
        final TextView Title = (TextView)  toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(custom_font_head);

        Status = (TextView)findViewById(R.id.textViewRetry);

        delegate.setSupportActionBar(toolbar);
        // The built-in title is hidden so that the custom toolbar_title view, set from the tab
        // tag, is the only title.
        delegate.getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefs  = getSharedPreferences("Britelin", MODE_PRIVATE);
        editor=prefs.edit();

        if (!recreation) {
            final TabHost tabHost = getTabHost();
            tabHost.getTabWidget().setDividerDrawable(null);

            View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
            ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_selector_24dp));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each tab's tag is also the text shown in the toolbar, so renaming a tag renames the
            // title.
            TabHost.TabSpec spec = tabHost.newTabSpec("POST OF THE DAY");
            spec.setIndicator(tabIndicator);
            // setContent with an Intent makes TabHost start that activity inside the tab, and the
            // first tab added becomes current, so PostOfTheDayActivity starts here.
            tabHost.addTab(spec.setContent(new Intent(this, PostOfTheDayActivity.class)));


            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
            ImageView iconSeries = (ImageView) tabIndicator.findViewById(R.id.icon);
            iconSeries.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chrome_reader_mode_selector_24dp));
            iconSeries.setScaleType(ImageView.ScaleType.FIT_CENTER);
            spec = tabHost.newTabSpec("SERIES");
            spec.setIndicator(tabIndicator);
            tabHost.addTab(spec.setContent(new Intent(this, SeriesActivity.class)));


            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
            ImageView iconTopics = (ImageView) tabIndicator.findViewById(R.id.icon);
            iconTopics.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list_selector_24dp));
            iconTopics.setScaleType(ImageView.ScaleType.FIT_CENTER);
            spec = tabHost.newTabSpec("TOPICS");
            spec.setIndicator(tabIndicator);
            tabHost.addTab(spec.setContent(new Intent(this, TopicsActivity.class)));


            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
            ImageView iconSearch = (ImageView) tabIndicator.findViewById(R.id.icon);
            iconSearch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_selector_24dp));
            iconSearch.setScaleType(ImageView.ScaleType.FIT_CENTER);
            spec = tabHost.newTabSpec("SEARCH");
            spec.setIndicator(tabIndicator);
            tabHost.addTab(spec.setContent(new Intent(this, SearchActivity.class)));

            // The title is set once here for the first tab and then on every switch by the
            // listener below.
            String title = tabHost.getCurrentTabTag();
            Title.setText(title);

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onTabChanged(String tabId) {
                    String title = tabHost.getCurrentTabTag();
                    Title.setText(title);

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Status is static and outlives this activity, so the listener that a tab screen set on it
        // is dropped here. A newer MainActivity may already have replaced Status, so this
        // activity's own view is looked up.
        findViewById(R.id.textViewRetry).setOnClickListener(null);
        super.onDestroy();
    }


    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null leaves creating the action mode to the delegate's default handling.
        return null;
    }



}
