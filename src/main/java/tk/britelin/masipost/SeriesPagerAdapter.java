/*
 * Serves SeriesActivity's pager from fragments built beforehand: getItem returns the list's entry
 * instead of creating one, and getCount follows the list's size, so the adapter must be notified
 * of any change to the list.
 */
package tk.britelin.masipost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages the series fragments of SeriesActivity, in list order.
 */
public class SeriesPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragmentList;

    public SeriesPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
