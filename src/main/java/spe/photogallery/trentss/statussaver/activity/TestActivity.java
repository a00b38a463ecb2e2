/*
 * Builds a two-tab screen: a ViewPager whose StatusPagerAdapter holds a status fragment and a
 * saved fragment, linked to a TabLayout that takes its tabs from the adapter. Tabs are created by
 * setupWithViewPager, so icons are set only after that call, and a tab listener tints the selected
 * tab's icon red and the unselected ones black.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.statussaver.fragment.StatusTabFragment;
import app.statussaver.fragment.SavedTabFragment;
import app.statusviewer.StatusPagerAdapter;

import spe.photogallery.trentss.R;

public class TestActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Icons for tabs 0 and 1, in the same order as the fragments are added to the adapter.
     */
    private int[] tabIcons = {
            R.drawable.ic_status,
            R.drawable.ic_download
    };

    /**
     * Needs at least two tabs to exist, so it runs after setupWithViewPager has built them from
     * the adapter's two pages.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    private void setupViewPager(ViewPager viewPager) {
        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StatusTabFragment(), "Status");
        adapter.addFragment(new SavedTabFragment(), "Saved");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // Calling super in each override keeps tab taps switching the pager. The tab selected
        // while the tabs are first built gets no call here, so its icon starts untinted.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                int tabIconColor = ContextCompat.getColor(TestActivity.this, R.color.md_red_500);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int tabIconColor = ContextCompat.getColor(TestActivity.this, R.color.black);

                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }
        });
        setupTabIcons();

    }

}
