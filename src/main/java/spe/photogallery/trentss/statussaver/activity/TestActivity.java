package spe.photogallery.trentss.statussaver.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import d.c.a.e_2;

import app.statussaver.fragment.SavedFragment;
import app.statussaver.fragment.StatusFragment;
import media.status.saver.app.pager.TabPagerAdapter;

import spe.photogallery.trentss.R;

/**
 * Two tabs, Status and Saved, each with an icon whose tint follows selection.
 */
public class TestActivity extends e_2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.ic_status,
            R.drawable.ic_download
    };

    /**
     * Indexes 0 and 1 must match the order fragments are added in setupViewPager.
     */
    private void setupTabIcons() {
        tabLayout.z(0).w(tabIcons[0]);
        tabLayout.z(1).w(tabIcons[1]);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(z());
        adapter.addFragment(new StatusFragment(), "Status");
        adapter.addFragment(new SavedFragment(), "Saved");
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
        // setupWithViewPager rebuilds the tabs, so icons are set afterwards, at the end of
        // onCreate.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.o(viewPager) {
            @Override
            public void a(TabLayout.i_2 tab) {
                super.a(tab);

            }

            @Override
            public void b(TabLayout.i_2 tab) {
                super.b(tab);

                // The selected tab's icon is tinted red; the unselected one goes back to black.
                int tabIconColor = d.k.c.c_2.e(TestActivity.this, R.color.md_red_500);
                tab.h().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void c(TabLayout.i_2 tab) {
                super.c(tab);
                int tabIconColor = d.k.c.c_2.e(TestActivity.this, R.color.black);

                tab.h().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }
        });
        setupTabIcons();

    }

}
