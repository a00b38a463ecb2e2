/*
 * Hosts the gallery's main screen: a three-tab pager of timeline, album and private fragments,
 * plus buttons that open the settings and status screens. onCreate sets a full-screen layout,
 * scales the logo, makes sure the gallery folder exists and records in static GalleryState flags
 * whether the launch came from a PICK or GET_CONTENT intent. On early launches it also registers
 * the device with a push server in a background task, which counts launches in shared preferences.
 * Back is intercepted by a rating dialog until the app is rated, and in selection mode
 * onActivityResult hands a picked item back to the caller.
 */
package spe.photogallery.trentss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.gallery.core.AppConfig;
import app.gallery.core.HttpRequest;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.InterstitialAdManager;
import app.gallery.album.AlbumFragment;
import app.gallery.album.PrivateFragment;
import app.gallery.album.TimeLineFragment;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.Setting;
import spe.photogallery.trentss.statussaver.activity.StatusmainActivity;
import spe.photogallery.trentss.widget.HackyViewPager;

public class MainActivity extends AppCompatActivity {
    private Activity activity = this;

    /**
     * Static accessor for the activity field, which always holds this instance; the listeners use
     * it to get an Activity as their Context.
     */
    public static Activity getActivity(MainActivity mainActivity) {
        return mainActivity.activity;
    }

    /**
     * Returns true only when the active network is Wi-Fi (type 1) or mobile (type 0) and is
     * connected or connecting. Any other type, or no active network, gives false; "connectivity"
     * is Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == 1 ? activeNetworkInfo.isConnectedOrConnecting() : activeNetworkInfo.getType() == 0 && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Launch counter stored under prefKey; it is only assigned in
     * RegisterDeviceTask.onPostExecute.
     */
    public int launchCount;
    public Drawable logoDrawable;
    /**
     * MIME type that turns a selection-mode launch into an editing one in onCreate.
     */
    public String mimeType = "image/*";
    public String androidId;
    /**
     * Serves both as the preferences key for the launch counter and as the app_id sent to the push
     * server.
     */
    public String prefKey = "Gallery_New(Special)";
    public SharedPreferences prefs;
    public ImageView statusImage;
    public ImageView settingButton;
    private TabLayout tabLayout;

    /**
     * Static fields reassigned in each onCreate, so they point at the most recently created
     * activity and its pager.
     */
    public static HackyViewPager viewPager;
    public static Activity currentActivity;

    /**
     * Sends this device's Android id and prefKey to the push server off the main thread, then
     * bumps the stored launch count on the main thread.
     */
    public class RegisterDeviceTask extends AsyncTask<Void, Void, Void> {
        private RegisterDeviceTask() {
        }

        public Void doInBackground(Void... params) {
            // Both values are concatenated into the query string as they are.
            String url = "http://push-server.example/GCM/gcm.php?&regID=" + MainActivity.this.androidId + "&app_id=" + MainActivity.this.prefKey;
            HttpRequest req = new HttpRequest();

            req.send(url, 1);

            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MainActivity mainActivity = MainActivity.this;
            // Read-increment-write of the counter: a stored 0 becomes 1 and a stored 1 becomes 2.
            // Since onCreate only starts the task while the stored value is at most 1,
            // registration goes out on at most two launches whose task completes.
            mainActivity.launchCount = mainActivity.prefs.getInt(MainActivity.this.prefKey, 0) + 1;
            SharedPreferences.Editor prefEdit = MainActivity.this.prefs.edit();
            prefEdit.putInt(MainActivity.this.prefKey, MainActivity.this.launchCount);
            // apply() commits to memory at once and writes to disk asynchronously.
            prefEdit.apply();
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Resizes the logo to 60x60 pixels, ignoring its aspect ratio; false turns off bilinear
     * filtering. The cast requires a BitmapDrawable.
     */
    private Drawable createScaledLogo(Drawable logo) {
        Bitmap bitmap1 = ((BitmapDrawable) logo).getBitmap();
        Drawable smallLogo = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap1, 60, 60, false));
        return smallLogo;
    }

    /**
     * Tabs are added in order Picture (0), Album (1), Private (2), and the pager opens on index 1,
     * the Album tab. Any exception is only printed.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            MainActivity.FragmentTabAdapter adapter = new MainActivity.FragmentTabAdapter(getSupportFragmentManager());
            adapter.addFragment(new TimeLineFragment(), "Picture");
            adapter.addFragment(new AlbumFragment(), "Album");
            adapter.addFragment(new PrivateFragment(), "Private");
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In selection mode, a picked item (RESULT_OK with its uri) is passed on as RESULT_OK; a
     * cancelled or empty result leaves the picker open. Killing the process after finish means the
     * static GalleryState flags do not carry into a later launch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opened as a picker: hand the picked item back to the caller and exit
        if (GalleryState.isSelectionMode && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Until AppConfig reports the app as rated, back shows the rating dialog instead of leaving;
     * from there only EXIT_YES closes the app.
     */
    public void onBackPressed() {
        if (!AppConfig.isRated(this)) {
            showRateDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EXIT_YES closes every activity in this task via finishAffinity, EXIT_NO and Later only
     * dismiss, and Rate opens the store page for this package name.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final ImageView btnLater = (ImageView)dialog.findViewById(R.id.btn_later);
        final TextView btnRate = (TextView)dialog.findViewById(R.id.btn_rate);
        TextView EXIT_YES = (TextView) dialog.findViewById(R.id.EXIT_YES);
        TextView EXIT_NO = (TextView) dialog.findViewById(R.id.EXIT_NO);

        EXIT_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        EXIT_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                dialog.dismiss();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName()));
                MainActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE and 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; the
        // feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_main);

        try {
            this.logoDrawable = createScaledLogo(getResources().getDrawable(R.mipmap.logo_512));
            GalleryState.createFolderIfMissing(GalleryData.galleryPath);
            statusImage = (ImageView)findViewById(R.id.Status_img);
            settingButton = findViewById(R.id.menu_setting);
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            this.androidId = Secure.getString(getContentResolver(), "android_id");
            // Registration runs only with Wi-Fi or mobile connectivity and while the stored launch
            // count is 0 or 1.
            if (isNetworkAvailable(this) && this.prefs.getInt(this.prefKey, 0) <= 1) {
                new RegisterDeviceTask().execute(new Void[0]);
            }
            InterstitialAdManager.loadAd(this);
            currentActivity = this;
            String action = getIntent().getAction();
            String type = getIntent().getType();
            if (action == null || (!action.equals("android.intent.action.PICK") && !action.equals("android.intent.action.GET_CONTENT"))) {
                GalleryState.isSelectionMode = false;
            } else {
                GalleryState.isSelectionMode = true;
                if (this.mimeType.equals(type)) {
                    GalleryState.isEditing = true;
                } else {
                    GalleryState.isEditing = false;
                }
            }
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // A limit of 3 keeps all three tab fragments alive while switching pages.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every page change turns swipe locking back off.
                    viewPager.setSwipeLocked(false);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.getActivity(MainActivity.this), Setting.class));
            }
        });
        statusImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent status = new Intent(MainActivity.this, StatusmainActivity.class);
                startActivity(status);
            }
        });
    }

    /**
     * Pager adapter backed by two parallel lists; addFragment appends to both, so index i holds a
     * fragment and its tab title. setupViewPager adds every fragment before setAdapter, since
     * getCount reads the list size.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
