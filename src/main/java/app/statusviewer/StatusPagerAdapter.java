package app.statusviewer;

import androidx.fragment.app.Fragment;

import d.r.a.i_2;
import d.r.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists filled only by addFragment, so a position indexes both;
 * an out-of-range position throws.
 */
public class StatusPagerAdapter extends p {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StatusPagerAdapter(i_2 fm){
        super(fm);
    }
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment v(int position){
        return fragments.get(position);
    }

    @Override
    public CharSequence g(int position){
        return titles.get(position);
    }
}
