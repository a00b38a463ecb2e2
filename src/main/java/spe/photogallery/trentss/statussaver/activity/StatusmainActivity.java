/*
 * Main status screen: a TabLayout over a two-page ViewPager with a Status tab and a Saved tab,
 * plus a banner ad when online and an interstitial loaded in advance for exit. onCreate builds the
 * pager before linking the tabs, and sets the icons only after setupWithViewPager has created the
 * tabs. Leaving goes through a confirmation dialog. Its Yes branch shows the interstitial and
 * polls the shared loading and adShown flags of InterstitialAdManagerSecondary until it may finish
 * the activity.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

import app.gallery.core.AppConfig;
import app.gallery.InterstitialAdManagerSecondary;
import app.gallery.BannerAd;
import app.statussaver.fragment.StatusTabFragment;
import app.statussaver.fragment.SavedTabFragment;
import app.statusviewer.StatusPagerAdapter;

import spe.photogallery.trentss.R;

public class StatusmainActivity extends AppCompatActivity{



    private TabLayout tabLayout;
    /**
     * Indexed by tab position, so the order must match the fragment order in setupPager.
     */
    private int[] tabIcons = {
            R.drawable.ic_status,
            R.drawable.ic_download
    };
    private ViewPager viewPager;
    private StatusPagerAdapter adapter;

    public TextView title;
    public ImageView backButton, howToButton ;
    public LinearLayout bannerAd;

    private void setTabIcons() {
        // getTabAt returns a tab only after setupWithViewPager has made one per adapter page, so
        // the two-fragment adapter must be in place first.
        this.tabLayout.getTabAt(0).setIcon(this.tabIcons[0]);
        this.tabLayout.getTabAt(1).setIcon(this.tabIcons[1]);
    }

    private void setupPager(ViewPager viewPager) {
        this.adapter = new StatusPagerAdapter(getSupportFragmentManager());
        // Tab index 1, which refreshes statuses on selection, holds SavedTabFragment.
        this.adapter.addFragment(new StatusTabFragment(), "Status");
        this.adapter.addFragment(new SavedTabFragment(), "Saved");
        viewPager.setAdapter(this.adapter);
    }

    public void onBackPressed() {

        // Every exit, including the toolbar back button, asks for confirmation first; No just
        // dismisses the dialog and keeps the activity open.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Back This App").setMessage("Do You Want To Back this App?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When offline, no ad is attempted and the activity finishes at once.
                if (AppConfig.isOnline(StatusmainActivity.this)) {
                    InterstitialAdManagerSecondary.showAd(StatusmainActivity.this);
                    // Poll the ad state and close the activity once the interstitial is done
                    final Timer timer = new Timer();
                    // Checks begin immediately and repeat every 5 ms on the Timer's background
                    // thread, not on the UI thread.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            // The timer keeps waiting only while an ad is loading but not yet
                            // shown. If loading is false, or the ad has been shown, the current
                            // tick ends the wait.
                            if (InterstitialAdManagerSecondary.loading) {
                                if (!InterstitialAdManagerSecondary.adShown) {
                                    Log.d("AAA", "" + InterstitialAdManagerSecondary.adShown);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdManagerSecondary.adShown);
                            }
                            // Both shared flags are cleared before finishing, so a later showAd
                            // starts from cleared flags.
                            InterstitialAdManagerSecondary.adShown = false;
                            InterstitialAdManagerSecondary.loading = false;
                            timer.cancel();
                            StatusmainActivity.this.finish();
                        }
                    }, 0, 5);
                    // Returning here keeps the finish call below from running before the ad.
                    return;
                }
                StatusmainActivity.this.finish();
            }

        }).setNegativeButton("No", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }



    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_main);


        title = (TextView)findViewById(R.id.toolabr_title) ;
        backButton = (ImageView)findViewById(R.id.toolbar_back);
        howToButton = (ImageView) findViewById(R.id.Use);
        bannerAd = (LinearLayout)findViewById(R.id.Banner_ad);
        // The banner container is shown and filled only when AppConfig.isOnline reports a
        // connection; otherwise it is removed from the layout.
        if (AppConfig.isOnline(this)) {
            bannerAd.setVisibility(View.VISIBLE);
            BannerAd.showBanner(this, bannerAd);
        } else {
            bannerAd.setVisibility(View.GONE);
        }
        // The interstitial is requested at startup, well before onBackPressed calls showAd.
        InterstitialAdManagerSecondary.loadAd(this);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupPager(this.viewPager);



        this.tabLayout = (TabLayout) findViewById(R.id.tablayout);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Subclassing ViewPagerOnTabSelectedListener and calling super moves the pager to a tapped
        // tab, in addition to the icon tinting below.
        this.tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager) {

            public void onTabSelected(TabLayout.Tab tab) {

                super.onTabSelected(tab);
                if (tab.getPosition() == 1) {
                    SavedTabFragment.refreshStatuses();
                }
                // Selected icons are tinted red and unselected ones black through an SRC_IN colour
                // filter, which replaces the icon's colours but keeps its shape.
                int tabIconColor = ContextCompat.getColor(StatusmainActivity.this, R.color.md_red_500);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int tabIconColor = ContextCompat.getColor(StatusmainActivity.this, R.color.black);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        setTabIcons();
        // The toolbar back arrow goes through the same confirmation dialog as the system back key.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatusmainActivity.this.onBackPressed();
            }
        });
        this.howToButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatusmainActivity.this.startActivity(new Intent(StatusmainActivity.this, HowToUseActivity.class));
            }
        });
    }
}
