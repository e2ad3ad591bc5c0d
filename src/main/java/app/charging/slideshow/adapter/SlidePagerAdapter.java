/*
 * Serves a fragment list to a ViewPager; the caller fills the list, and the pager reads the page
 * count and each page from it.
 */
package app.charging.slideshow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow's pages, one fragment per photo.
 */
public class SlidePagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount reflects the size of this list; after a change, call notifyDataSetChanged so the
     * pager sees it.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
