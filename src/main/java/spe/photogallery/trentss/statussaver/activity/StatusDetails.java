/*
 * Full-screen viewer that pages through a list of StatusItem objects and lets the user save, share
 * or send the current one to WhatsApp. onCreate reads the list, the start index and the status
 * type from the saved-state bundle or the launching intent. It then builds a
 * StatusDetailsPagerAdapter that wraps each item in a StatusFragment, and wires up the buttons.
 * The position field records the visible page: onPageSelected updates it and every button handler
 * reads the item at that index. Video playback goes through the PageCallback interface of the
 * pager's fragments, and saving runs through queueDownload into a DownloadStatusTask.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import spe.photogallery.trentss.R;
import app.model.StatusItem;
import app.statusviewer.StatusFragment;
import app.anim.PageCallback;
import app.anim.RotateDownPageTransformer;
import app.anim.StatusUtils;

public class StatusDetails extends AppCompatActivity {
    /**
     * This is the same key that onCreate reads as the literal "model_status", so saved state and
     * intent extras share one name.
     */
    public static final String KEY_MODEL_STATUS = "model_status";
    public static final String SHARE_SUBJECT = "WhatsApp Status Downloader";
    public static final String VIDEO_TYPE = "video";
    private ViewPager pager;
    private ArrayList<StatusItem> statuses;
    private int position;
    private int statusType;
    /**
     * Decides whether the start page gets setupVideo after the first layout; onCreate clears it
     * when the start item's fileType is not 2.
     */
    public boolean playOnLoad= true;
    public LinearLayout downloadButton;
    public LinearLayout shareButton;
    public LinearLayout setButton;
    public StatusDetails() {

        this.position = 0;
    }

    /**
     * These static accessors are used by the inner classes and listeners below; setPosition
     * returns the index it stored.
     */
    public static ArrayList getStatuses(StatusDetails statusDetails) {
        return statusDetails.statuses;
    }

    public static ViewPager getPager(StatusDetails statusDetails) {
        return statusDetails.pager;
    }

    public static int getPosition(StatusDetails statusDetails) {
        return statusDetails.position;
    }

    public static int setPosition(StatusDetails statusDetails, int i) {
        statusDetails.position = i;
        return i;
    }

    public static int getStatusType(StatusDetails statusDetails) {
        return statusDetails.statusType;
    }

    public static void queueDownload(StatusDetails statusDetails, StatusItem statusModel) {
        statusDetails.downloadStatus(statusModel);
    }

    /**
     * If StatusUtils.fileExists reports the item's fileName as present, the copy is skipped with
     * an "Already downloaded" toast; otherwise a new DownloadStatusTask copies its filePath.
     */
    private void downloadStatus(StatusItem statusModel) {
        Log.d("myFilName",statusModel.toString());
        if (StatusUtils.fileExists(statusModel.fileName)) {
            StatusUtils.showToast(getApplicationContext(), "Already downloaded");
        } else {
          new DownloadStatusTask(this, statusModel).execute(new Void[0]);
        }
    }

    public class StatusDetailsPagerAdapter extends FragmentPagerAdapter {
        public StatusDetailsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for that index; FragmentPagerAdapter reuses
            // fragments it already holds, which is why instantiateItem in onCreate can return the
            // live page.
            return StatusFragment.newInstance((StatusItem) getStatuses(StatusDetails.this).get(position));
        }

        @Override
        public int getCount() {
            return getStatuses(StatusDetails.this).size();
        }
    }

    public static boolean isVideoFile(String str) {
        // The MIME type is guessed from the name's extension alone. A name guessed as video/mp4
        // returns true, while an image type, or an unknown extension that gives null, returns
        // false.
        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(str);
        return guessContentTypeFromName != null && guessContentTypeFromName.startsWith(VIDEO_TYPE);
    }

    public void nextPage() {
        ViewPager viewPager = this.pager;
        // The pager moves only when a later page exists: with three statuses, page 2 stays put
        // because 2 < 2 is false.
        if (viewPager != null && viewPager.getCurrentItem() < this.statuses.size() - 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    public void previousPage() {
        ViewPager viewPager = this.pager;
        // Page 0 is the first page, so the pager never moves back from it.
        if (viewPager != null && viewPager.getCurrentItem() >= 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.story_details);

        // A non-null bundle means the activity is being recreated, so the values written by
        // onSaveInstanceState take precedence over the intent. Both sources default to position 0
        // and status type 5.
        if (bundle != null) {
            this.statuses = (ArrayList) bundle.getSerializable("model_status");
            this.position = bundle.getInt("position", 0);
            this.statusType = bundle.getInt("status", 5);
        } else {
            this.statuses = (ArrayList) getIntent().getSerializableExtra("model_status");
            this.position = getIntent().getIntExtra("position", 0);
            this.statusType = getIntent().getIntExtra("status", 5);
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.pager = (ViewPager) findViewById(R.id.pagerStatus);
        this.downloadButton = (LinearLayout) findViewById(R.id.btn_download);
        this.shareButton = (LinearLayout) findViewById(R.id.sharewhatsapp);
        this.setButton = (LinearLayout) findViewById(R.id.setwhatsapp);
        try {
            // This bare lookup throws IndexOutOfBoundsException for a position outside the list.
            // Control then goes to the catch at the end, which toasts and finishes before any
            // adapter or listener is set up.
            this.statuses.get(this.position);
            final StatusItem item = this.statuses.get(this.position);
            if (item.fileType != 2) {
                this.playOnLoad = false;
            }
            final StatusDetailsPagerAdapter adapter = new StatusDetailsPagerAdapter(getSupportFragmentManager());
            this.pager.setAdapter(adapter);
            this.pager.setCurrentItem(this.position);
            // Posted so that it runs after the pager has laid out and created its current
            // fragment. instantiateItem then returns that page, and its cast to PageCallback must
            // succeed for setupVideo to start it.
            this.pager.post(new Runnable() {


                public void run() {
                    if (StatusDetails.this.playOnLoad) {
                        ((PageCallback) adapter.instantiateItem(StatusDetails.getPager(StatusDetails.this), StatusDetails.this.position)).setupVideo();
                    }
                }
            });
            try {
                // The transformer is built by reflection from RotateDownPageTransformer's
                // no-argument constructor. If that fails, the error is printed and the pager keeps
                // its default page animation. Passing true draws pages in reverse order.
                this.pager.setPageTransformer(true, new PageTransformerHolder(RotateDownPageTransformer.class).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StatusItem item = (StatusItem) StatusDetails.getStatuses(StatusDetails.this).get(StatusDetails.getPosition(StatusDetails.this));
                    // Status type 5 saves the current item through queueDownload, and any other
                    // type shares its file instead; the activity closes in both cases.
                    if (StatusDetails.getStatusType(StatusDetails.this) == 5) {
                        StatusDetails.queueDownload(StatusDetails.this, item);
                    } else {
                        StatusUtils.shareFile(StatusDetails.this, item.filePath);
                    }
                    StatusDetails.this.finish();
                }
            });
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StatusItem statusModel = (StatusItem) StatusDetails.getStatuses(StatusDetails.this).get(StatusDetails.getPosition(StatusDetails.this));
                    StatusUtils.shareFile(StatusDetails.this, statusModel.filePath);
                }
            });

            this.setButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StatusItem statusModel = (StatusItem) StatusDetails.getStatuses(StatusDetails.this).get(StatusDetails.getPosition(StatusDetails.this));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(StatusDetails.isVideoFile(statusModel.filePath) ? StatusDetails.VIDEO_TYPE+"/*" : "image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_SUBJECT );
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(statusModel.filePath)));
                    // The intent is restricted to the WhatsApp package, and any exception from
                    // starting the chooser is caught and shown as the not-installed toast.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.addFlags(1);
                    try {
                        StatusDetails.this.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
                    } catch (Exception e) {
                        Toast.makeText(StatusDetails.this, "Not Installed Whatsapp!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i) {

                    // Keeping position in step here makes the buttons act on the visible item
                    // rather than on the start index.
                    StatusDetails.this.setPosition(StatusDetails.this, i);
                    // Play the selected page and pause its neighbours
                    ((PageCallback) adapter.instantiateItem(StatusDetails.getPager(StatusDetails.this), i)).setupVideo();
                    // The neighbour pauses are bounded by getCurrentItem, so no index past either
                    // end is requested. In a four-item list with page 3 current, page 4 is never
                    // touched, and with page 0 current, no page -1 is touched.
                    if (StatusDetails.getPager(StatusDetails.this).getCurrentItem() < StatusDetails.getStatuses(StatusDetails.this).size() - 1) {
                        ((PageCallback) adapter.instantiateItem(StatusDetails.getPager(StatusDetails.this), i + 1)).pauseVideo();
                    }
                    if (StatusDetails.getPager(StatusDetails.this).getCurrentItem() > 0) {
                        ((PageCallback) adapter.instantiateItem(StatusDetails.getPager(StatusDetails.this), i - 1)).pauseVideo();
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Pairs a page-transformer class with its simple name, which toString returns, e.g.
     * "RotateDownPageTransformer". onCreate reads only transformerClass, to instantiate it.
     */
    public static final class PageTransformerHolder {
        public final Class<? extends ViewPager.PageTransformer> transformerClass;
        public final String simpleName;

        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> cls) {
            this.transformerClass = cls;
            this.simpleName = cls.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public void onSaveInstanceState(Bundle bundle) {
        // The list is stored as a Serializable ArrayList, matching the getSerializable cast in
        // onCreate.
        bundle.putSerializable(KEY_MODEL_STATUS, this.statuses);
        bundle.putInt("position", this.position);
        bundle.putInt("status", this.statusType);
        super.onSaveInstanceState(bundle);
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar's up button acts like back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Home is still passed to the superclass, and its result is returned for every item.
        return super.onOptionsItemSelected(menuItem);
    }



}
