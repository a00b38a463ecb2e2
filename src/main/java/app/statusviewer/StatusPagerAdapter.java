/*
 * Feeds a ViewPager from two parallel lists filled by addFragment, so position i maps to the i-th
 * fragment and the i-th title; the page count is the number of fragments added.
 */
package app.statusviewer;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StatusPagerAdapter(FragmentManager fm){
        super(fm);
    }
    /**
     * Appending to both lists together keeps them the same length, which getPageTitle relies on.
     */
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }
}
