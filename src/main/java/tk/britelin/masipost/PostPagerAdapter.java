package tk.britelin.masipost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

/**
 * Pages the post fragments of PostViewerActivity, in list order.
 */
public class PostPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragmentList;
    JazzyViewPager pager;

    public PostPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, JazzyViewPager jazzyPager) {
        super(fm);
        fragmentList = fragments;
        pager = jazzyPager;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        // The pager finds each page's view through this object to animate the transition.
        pager.setObjectForPosition(page, position);
        return page;
    }
}
