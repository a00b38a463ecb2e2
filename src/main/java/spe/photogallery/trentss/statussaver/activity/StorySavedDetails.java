/*
 * Shows saved media items as full-screen swipeable pages and shares the visible one to a fixed app
 * or through a chooser. onCreate loads the list, start index and status from a restored bundle or
 * the launching intent, then attaches an adapter that builds one SavedStatusFragment per item. On
 * each page change it starts video on the new page and pauses its neighbours through PageCallback.
 * currentPosition is the shared state: page changes write it, the share buttons read it, and
 * onSaveInstanceState stores it under the keys onCreate reads.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.model.SavedStatusItem;
import app.statusviewer.SavedStatusFragment;
import app.anim.StatusUtils;
import app.anim.PageCallback;
import app.anim.RotateDownPageTransformer;

import spe.photogallery.trentss.R;

public class StorySavedDetails extends AppCompatActivity {

    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    /**
     * Key for the serialized item list in both the launching intent and the saved bundle,
     * alongside "position" and "status".
     */
    public static final String SAVED_MODEL_KEY = "model_saved";
    public static String whatsAppPackage = "com.whatsapp";
    private ArrayList<SavedStatusItem> mediaList;
    private ViewPager pager;
    public LinearLayout facebookLayout;
    public LinearLayout whatsAppLayout;
    public LinearLayout instagramLayout;
    public LinearLayout moreLayout;
    /**
     * Cleared in onCreate unless the first shown item's fileType is 2, and only the posted
     * first-page runnable reads it, so later swipes call setupVideo regardless.
     */
    public boolean autoPlay = true;
    /**
     * Index of the visible page in mediaList, kept current by onPageSelected so the share buttons
     * act on what is on screen.
     */
    private int currentPosition = 0;
    private int status;


    /**
     * A successful lookup means the package is installed and NameNotFoundException means it is
     * not; other exceptions are not caught here.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops at the last index: with 3 items on page 2, the check 2 < 2 fails and nothing moves.
     */
    public void goToNextPage() {
        if (this.pager != null && this.pager.getCurrentItem() < this.mediaList.size() - 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    public void goToPreviousPage() {
        if (this.pager != null && this.pager.getCurrentItem() >= 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    /**
     * The scan yields the media store URI for the path, so the intent is built only in the
     * completion callback, with a video or image type from StatusUtils.isVideo, and is always
     * shown through a chooser.
     */
    public void shareWithChooser(final String filePath) {
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(StatusUtils.isVideo(filePath) ? "video/*" : "image/*");
                share.putExtra("android.intent.extra.STREAM", uri);
                share.addFlags(524288);
                StorySavedDetails.this.startActivity(Intent.createChooser(share, StorySavedDetails.this.getString(R.string.share_this)));
            }
        });
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.story_details_share);
        // A restored bundle wins over the intent, so after recreation the page last swiped to is
        // shown rather than the one first requested.
        if (bundle != null) {
            this.mediaList = (ArrayList) bundle.getSerializable(SAVED_MODEL_KEY);
            this.currentPosition = bundle.getInt("position", 0);
            this.status = bundle.getInt("status", 5);
        } else {
            this.mediaList = (ArrayList) getIntent().getSerializableExtra(SAVED_MODEL_KEY);
            this.currentPosition = getIntent().getIntExtra("position", 0);
            this.status = getIntent().getIntExtra("status", 5);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.pager = findViewById(R.id.pagerStatus);
        facebookLayout = findViewById(R.id.Lout_fb);
        instagramLayout=findViewById(R.id.Lout_insta);
        whatsAppLayout= findViewById(R.id.Lout_wts);
        moreLayout = findViewById(R.id.Lout_more);


        try {
            // Only index errors (IndexOutOfBoundsException) are caught below; a null list is not
            // caught here.
            SavedStatusItem current = this.mediaList.get(this.currentPosition);
            // Example: starting on an item whose fileType is 2 keeps autoPlay true, and its video
            // is set up when the pager runs the posted task; any other type leaves the first page
            // idle.
            if (current.fileType != 2) {
                this.autoPlay = false;
            }
            final SavedStatusPagerAdapter adapter = new SavedStatusPagerAdapter(getSupportFragmentManager());
            // The adapter is set before setCurrentItem, since ViewPager ignores a current-item
            // request while it has no adapter.
            this.pager.setAdapter(adapter);
            this.pager.setCurrentItem(this.currentPosition);
            // Posted so the first page's fragment exists before setupVideo() is called on it.
            this.pager.post(new Runnable() {
                public void run() {
                    if (StorySavedDetails.this.autoPlay) {
                        ((PageCallback) adapter.instantiateItem(StorySavedDetails.this.pager, StorySavedDetails.this.currentPosition)).setupVideo();
                    }
                }
            });
            try {
                // The transformer is built reflectively from its class; if that fails, the error
                // is only logged and the pager keeps its default page animation.
                this.pager.setPageTransformer(true, (new PageTransformerHolder(RotateDownPageTransformer.class)).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This listener is added after the initial setCurrentItem, so the first page never
            // reaches onPageSelected; the posted runnable above covers that page.
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }

                // Example with 5 pages, selecting 2: page 2 gets setupVideo, and pages 3 and 1 get
                // pauseVideo. On the last page the next-page pause is skipped, and on page 0 the
                // previous one is. Every fragment must implement PageCallback or the cast throws.
                public void onPageSelected(int position) {
                    StorySavedDetails.this.currentPosition = position;
                    ((PageCallback) adapter.instantiateItem(StorySavedDetails.this.pager, position)).setupVideo();
                    if (StorySavedDetails.this.pager.getCurrentItem() < StorySavedDetails.this.mediaList.size() - 1) {
                        ((PageCallback) adapter.instantiateItem(StorySavedDetails.this.pager, position + 1)).pauseVideo();
                    }
                    if (StorySavedDetails.this.pager.getCurrentItem() > 0) {
                        ((PageCallback) adapter.instantiateItem(StorySavedDetails.this.pager, position - 1)).pauseVideo();
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            // Reached when the start index is past the list's end. finish() does not return, so
            // the share listeners below are still attached.
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Each button reads the item at currentPosition at click time, so it shares whatever page
        // is visible then.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SavedStatusItem currentMediaFile = StorySavedDetails.this.mediaList.get(StorySavedDetails.this.currentPosition);
                StorySavedDetails.this.shareToPackage(currentMediaFile.path, StorySavedDetails.facebookPackage);

            }
        });

    whatsAppLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            SavedStatusItem currentMediaFile = StorySavedDetails.this.mediaList.get(StorySavedDetails.this.currentPosition);
            StorySavedDetails.this.shareToPackage(currentMediaFile.path, StorySavedDetails.whatsAppPackage);

        }
    });

 instagramLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            SavedStatusItem currentMediaFile = StorySavedDetails.this.mediaList.get(StorySavedDetails.this.currentPosition);
            StorySavedDetails.this.shareToPackage(currentMediaFile.path, StorySavedDetails.instagramPackage);

        }
    });

moreLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            SavedStatusItem currentMediaFile = StorySavedDetails.this.mediaList.get(StorySavedDetails.this.currentPosition);
            StorySavedDetails.this.shareWithChooser(currentMediaFile.path);

        }
    });
}


    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * The up button acts like back, but super is still called and its result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the three values under the keys onCreate reads back; the list is stored as
     * Serializable, so its items must serialize too.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SAVED_MODEL_KEY, this.mediaList);
        outState.putInt("position", this.currentPosition);
        outState.putInt("status", this.status);
        super.onSaveInstanceState(outState);
    }

    /**
     * FragmentPagerAdapter looks up an existing fragment for a position before calling getItem, so
     * instantiateItem in onCreate reaches the same fragment the pager shows. getCount follows the
     * list's current size.
     */
    public class SavedStatusPagerAdapter extends FragmentPagerAdapter {
        public SavedStatusPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SavedStatusFragment.newInstance(StorySavedDetails.this.mediaList.get(position));
        }

        @Override
        public int getCount() {
            return StorySavedDetails.this.mediaList.size();
        }
    }

    /**
     * If the package is installed, the file is scanned and a send intent limited to that package
     * starts from the scan callback; otherwise a toast appears and the package's store page opens
     * through a market URI.
     */
    public void shareToPackage(final String filePath, final String packageName) {
        if (isPackageInstalled(this, packageName)) {
            MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType(StatusUtils.isVideo(filePath) ? "video/*" : "image/*");
                    share.putExtra("android.intent.extra.STREAM", uri);
                    share.addFlags(524288);
                    share.setPackage(packageName);
                    StorySavedDetails.this.startActivity(share);
                }
            });
            // The send happens later, in the callback; returning here keeps the not-installed
            // fallback from also running.
            return;
        }
        Toast.makeText(this, getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Pairs a transformer class with its simple name, and toString returns that name; onCreate
     * uses only the class, to build a new instance.
     */
    public static final class PageTransformerHolder {
        public final String simpleName;
        public final Class<? extends ViewPager.PageTransformer> transformerClass;

        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> cls) {
            this.transformerClass = cls;
            this.simpleName = cls.getSimpleName();
        }

        public String toString() {
            return this.simpleName;
        }
    }
}
