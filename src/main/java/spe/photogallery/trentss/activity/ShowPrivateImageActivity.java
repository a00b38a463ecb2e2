/*
 * Shows the hidden media items in a swipeable full-screen pager and lets the user delete one, move
 * it back to public storage, edit it, rename it, set it as something, view its details or start a
 * slideshow. On create it reads the id of the item to open. LoadImagesTask then reloads the shared
 * GalleryData.favoriteItems list from the database on a background thread, builds the
 * ImagePagerAdapter and jumps to the matching index. The adapter reads that shared list directly,
 * so the delete and move-to-public paths edit the list and then call notifyDataSetChanged.
 * currentIndex tracks the page on screen and is the item the popup actions act on, while taps on a
 * photo toggle the toolbar and the bottom operation bar.
 */
package spe.photogallery.trentss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import app.gallery.model.CustomMediaPrivate;
import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.core.util.GalleryPageTransformer;
import app.gallery.GalleryState;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.HackyViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click listener for the bottom bar buttons and the popup menu items, and onClick
 * tells them apart by view id.
 */
public class ShowPrivateImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and inner tasks can use it as a Context.
     */
    private Activity activity = this;
    private ImagePagerAdapter adapter;
    private File currentFile;
    /**
     * Opened in onCreate and used by the delete path to drop the hidden record; it is closed in
     * onBackPressed and onDestroy.
     */
    private DatabaseHelper database;
    public Intent intent;
    /**
     * Read from the launching intent and matched against item ids in LoadImagesTask to choose the
     * starting page. If no id matches, currentIndex keeps its initial 0.
     */
    private int initialMediaId;
    private LinearLayout operationLayout;
    private PopupWindow popupWindow;
    /**
     * Its refresh method is called by refreshAndFinishIfEmpty after an item has been moved to
     * public and the list is empty.
     */
    public RefreshCallback refreshCallback;
    private TextView titleView;
    private Toolbar toolbar;
    private HackyViewPager viewPager;
    /**
     * Prints the full month name, day, year and a 12-hour time with an AM/PM marker.
     * Locale.ENGLISH keeps the month names and the marker in English whatever the device locale
     * is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
    /**
     * Starts false to match the toolbar and operation bar being set to GONE in onCreate.
     */
    private boolean controlsShown = false;
    /**
     * Index into GalleryData.favoriteItems of the page on screen. It is updated by the page
     * listener, the adapter's notifyDataSetChanged, the delete path and LoadImagesTask.
     */
    private int currentIndex = 0;

    /**
     * Must run after setContentView. The three bottom bar buttons all route to this activity's
     * onClick.
     */
    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        operationLayout = (LinearLayout) findViewById(R.id.llOperation);
        findViewById(R.id.llPublic).setOnClickListener(this);
        findViewById(R.id.llEdit).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);
    }

    /**
     * Installs the toolbar as the action bar so the menu from onCreateOptionsMenu appears in it.
     * The fixed title set here is later replaced by the current file name.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        titleView = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        titleView.setText("Private Image");
    }

    /**
     * Notifies the callback first, then closes the screen once no hidden items remain.
     */
    private void refreshAndFinishIfEmpty() {
        refreshCallback.refresh();
        if (GalleryData.favoriteItems.size() <= 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set first: the result goes to the caller when super.onBackPressed finishes the activity.
        setResult(RESULT_OK, null);
        super.onBackPressed();
        database.close();
        // finishAndRemoveTask exists from API 21 and also drops the task from the recents list;
        // older versions use a plain finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    // Also closed here for the ways out that skip back, such as deleting the last item.
    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDelete: {
                // These shared GalleryState values are set as soon as the dialog opens, so they
                // stay set even if the user cancels.
                GalleryState.selectedCount = 1;
                GalleryState.refreshFlag = 1;
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_delete);
                TextView txtConfirm = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                ((TextView) dialog.findViewById(R.id.txtDialogCancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The index is read when the user confirms rather than when the dialog
                            // opened, so the item deleted is the page visible at confirm time.
                            currentIndex = viewPager.getCurrentItem();
                            // The database record and the list entry are removed only when
                            // deleteAlbumItem reports success. removeHidden reads the item at
                            // currentIndex, so it must run before the list removal on the next
                            // line.
                            if (GalleryState.deleteAlbumItem(activity, GalleryData.favoriteItems.get(currentIndex))) {
                                database.removeHidden(GalleryData.favoriteItems.get(currentIndex).getId());
                                GalleryData.favoriteItems.remove(currentIndex);
                                // Rebuilds the pager from the shortened list, and the adapter's
                                // override then resyncs currentIndex and the title.
                                adapter.notifyDataSetChanged();
                                Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();
                                if (GalleryData.favoriteItems.size() <= 0) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                dialog.show();
                return;
            }
            case R.id.llEdit: {
                GalleryState.selectedCount = 1;
                // Type 3 is handled as video throughout this screen: it cannot be edited, gets a
                // play overlay in the pager, and has its width and height rows hidden in the
                // details dialog.
                if (GalleryData.favoriteItems.get(viewPager.getCurrentItem()).getType() == 3) {
                    Toast.makeText(activity, "video can not edit", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.intent = new Intent(activity, EditorActivity.class);
                // The editor receives getNewPath, the file the pager also loads images from, not
                // the getPath value used for the displayed name.
                intent.putExtra(GalleryData.KEY_IMG_PATH, GalleryData.favoriteItems.get(viewPager.getCurrentItem()).getNewPath());
                startActivity(this.intent);
                return;
            }
            case R.id.llPublic: {
                GalleryState.selectedCount = 1;
                GalleryState.refreshFlag = 1;
                // The current item is passed to the task, which moves its file out of the private
                // store and updates the list when it finishes.
                new MoveToPublicTask().execute(new CustomMediaPrivate[]{GalleryData.favoriteItems.get(viewPager.getCurrentItem())});
                return;
            }
            case R.id.popupDetail: {
                // Dismissing the popup first runs its dismiss listener, which restores the window
                // from its dimmed state.
                DialogUtils.dismissPopup(popupWindow);
                final Dialog dialogDetail = new Dialog(this.activity, R.style.CustomDialog);
                dialogDetail.setContentView(R.layout.dialog_image_detail);
                try {
                    // Uses currentIndex rather than asking the pager. The page listener keeps it
                    // equal to the page on screen.
                    this.currentFile = new File(GalleryData.favoriteItems.get(this.currentIndex).getNewPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile reads only the header: it returns no
                    // bitmap but fills outWidth and outHeight, so no pixels are loaded. If the
                    // file cannot be decoded, both stay at -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(GalleryData.favoriteItems.get(this.currentIndex).getNewPath(), options);
                    ((TextView) dialogDetail.findViewById(R.id.txtTitle)).setText(new File(GalleryData.favoriteItems.get(this.currentIndex).getPath()).getName());
                    ((TextView) dialogDetail.findViewById(R.id.txtTime)).setText(this.dateFormat.format(new Date(GalleryData.favoriteItems.get(this.currentIndex).getTakenMilli())));
                    ((TextView) dialogDetail.findViewById(R.id.txtSize)).setText(GalleryState.formatSize(this.currentFile.length()));
                    ((TextView) dialogDetail.findViewById(R.id.txtWidth)).setText(options.outWidth + "");
                    ((TextView) dialogDetail.findViewById(R.id.txtHeight)).setText(options.outHeight + "");
                    ((TextView) dialogDetail.findViewById(R.id.txtPath)).setText(this.currentFile.getAbsolutePath());
                    // For video the width and height from the decode are not meaningful, so those
                    // two rows are hidden.
                    if (GalleryData.favoriteItems.get(this.currentIndex).getType() == 3) {
                        dialogDetail.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        dialogDetail.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                dialogDetail.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialogDetail);
                    }
                });
                dialogDetail.show();
                return;
            }
            case R.id.popupRename: {
                GalleryState.selectedCount = 1;
                GalleryState.refreshFlag = 1;
                DialogUtils.dismissPopup(this.popupWindow);
                final Dialog dialogRename = new Dialog(this.activity, R.style.CustomDialog);
                dialogRename.setContentView(R.layout.dialog_rename);
                TextView txtCancel = (TextView) dialogRename.findViewById(R.id.txtDialogCancel);
                TextView txtConfirm = (TextView) dialogRename.findViewById(R.id.txtDialogConfirm);
                final EditText et = (EditText) dialogRename.findViewById(R.id.txtRename);
                try {
                    this.currentFile = new File(GalleryData.favoriteItems.get(this.currentIndex).getPath());
                    // Strips the extension for editing, so "beach.jpg" becomes "beach". A name
                    // with no dot makes lastIndexOf return -1 and substring throw; the exception
                    // is caught and the box is left empty.
                    String name = this.currentFile.getName().substring(0, this.currentFile.getName().lastIndexOf("."));
                    et.setText(name);
                    et.setSelection(name.length());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialogRename);
                    }
                });
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String inputName = et.getText().toString();
                            // An empty name shows an error on the field and leaves the dialog
                            // open.
                            if (inputName.isEmpty()) {
                                et.requestFocus();
                                et.setError("Image name can not be empty!");
                                return;
                            }
                            // The old extension is put back onto the typed name, so typing
                            // "sunset" for "beach.jpg" asks for "sunset.jpg". renameHiddenItem
                            // returns the new path, or null when the rename did not happen.
                            String newPath = GalleryState.renameHiddenItem(activity, GalleryData.favoriteItems.get(currentIndex), inputName + currentFile.getName().substring(currentFile.getName().lastIndexOf("."), currentFile.getName().length()));
                            if (newPath != null) {
                                // Only the display path is updated, and the title follows it. The
                                // getNewPath value used for loading is left unchanged.
                                GalleryData.favoriteItems.get(currentIndex).setPath(newPath);
                                titleView.setText(new File(newPath).getName());
                                DialogUtils.dismissDialog(dialogRename);
                                return;
                            }
                            // On null the dialog stays open so the user can try another name.
                            Toast.makeText(activity, "Try different name", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialogRename.show();
                return;
            }
            case R.id.popupSetAs:
                DialogUtils.dismissPopup(this.popupWindow);
                try {
                    this.currentFile = new File(GalleryData.favoriteItems.get(this.currentIndex).getNewPath());
                    // ATTACH_DATA lets the chooser offer apps that can take the image, for example
                    // as a wallpaper or a contact photo.
                    this.intent = new Intent("android.intent.action.ATTACH_DATA");
                    this.intent.addCategory("android.intent.category.DEFAULT");
                    // A FileProvider content URI with the read grant, as for video playback.
                    this.intent.setDataAndType(FileProvider.getUriForFile(activity, "spe.photogallery.trentss.provider", this.currentFile), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.intent.putExtra("mimeType", "image/*");
                    this.activity.startActivity(Intent.createChooser(this.intent, "Set as"));
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case R.id.popupSlide: {
                DialogUtils.dismissPopup(this.popupWindow);
                // The slideshow is started at the pager's current position.
                this.intent = new Intent(this.activity, SlideShowPrivateActivity.class);
                this.intent.putExtra(GalleryData.KEY_POSITION, this.viewPager.getCurrentItem());
                startActivity(this.intent);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-less, full-screen window. These must be set
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_private_image);
        // The activity's own helper, used by the delete path and closed when leaving.
        database = new DatabaseHelper(activity);
        // The launching intent must carry extras with KEY_MEDIA_ID, otherwise getExtras returns
        // null and onCreate fails.
        initialMediaId = getIntent().getExtras().getInt(GalleryData.KEY_MEDIA_ID);
        setupToolbar();
        initViews();
        // The controls start hidden, which matches controlsShown being false; the first tap on a
        // photo shows them.
        toolbar.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
        // The list loads asynchronously. Until onPostExecute runs, the pager has no adapter and
        // the adapter field is null.
        new LoadImagesTask().execute(new Void[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_showimage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like back: it sets the result and finishes.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_show: {
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_image, null);
                popupView.findViewById(R.id.popupSlide).setOnClickListener(this);
                popupView.findViewById(R.id.popupRename).setOnClickListener(this);
                popupView.findViewById(R.id.popupSetAs).setOnClickListener(this);
                popupView.findViewById(R.id.popupDetail).setOnClickListener(this);
                TextView txtFavorite = (TextView) popupView.findViewById(R.id.popupFavorite);
                ImageView imgFavorite = (ImageView) popupView.findViewById(R.id.popupFavorite_img);
                // Favorite entries are hidden from this popup for private items.
                txtFavorite.setVisibility(View.GONE);
                imgFavorite.setVisibility(View.GONE);
                final Window window = activity.getWindow();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its
                // content in both directions.
                this.popupWindow = new PopupWindow(popupView, -2, -2);
                // Being focusable and touchable outside, with a transparent background drawable,
                // lets a tap outside the popup or the back key dismiss it.
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full opacity whenever the popup closes, including when a menu
                        // item dismisses it.
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 1.0f;
                        window.setAttributes(params);
                    }
                });
                // Dim the window while the popup menu is shown
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 0.7f;
                window.setAttributes(params);
                // Gravity 53 is Gravity.TOP | Gravity.RIGHT (48 | 5), which places the popup in
                // the window's top-right corner with no offset.
                this.popupWindow.showAtLocation(popupView, 53, 0, 0);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads GalleryData.favoriteItems on every call and keeps no copy, so the list must be changed
     * before notifyDataSetChanged is called.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * A new instance is attached to each page, and all of them share the activity's
         * controlsShown flag.
         */
        public class PhotoClickListener implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Forwards PhotoView's tap callback so that both tap paths use the same toggle.
                onClick(view);
            }

            @Override
            public void onClick(View v) {
                // controlsShown is true while the toolbar and operation bar are visible. Each tap
                // flips between the two states, starting from hidden in onCreate.
                if (controlsShown) {
                    toolbar.setVisibility(View.GONE);
                    operationLayout.setVisibility(View.GONE);
                    controlsShown = false;
                    return;
                }
                toolbar.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.VISIBLE);
                controlsShown = true;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return GalleryData.favoriteItems.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // After a removal the pager can stay on the same index without reporting a page
            // change, so the index and title are synced to the page now shown.
            if (GalleryData.favoriteItems.size() > 0) {
                currentIndex = viewPager.getCurrentItem();
                titleView.setText(new File(GalleryData.favoriteItems.get(currentIndex).getPath()).getName());
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Gives the object's current index if it is in the list. Otherwise POSITION_NONE makes
            // the pager destroy that page and call instantiateItem again.
            if (GalleryData.favoriteItems.contains(object)) {
                return GalleryData.favoriteItems.indexOf(object);
            }
            // POSITION_NONE
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, then added to the container further down.
            View view = LayoutInflater.from(ShowPrivateImageActivity.this.activity).inflate(R.layout.layout_show_image_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            ImageView imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
            // Type 3 items get the play overlay, and tapping it opens the file in an external
            // video player.
            if (GalleryData.favoriteItems.get(position).getType() == 3) {
                imgVideo.setVisibility(View.VISIBLE);
                imgVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is looked up when the overlay is tapped, using the position
                        // this page was created for.
                        File imageFile = new File(GalleryData.favoriteItems.get(position).getNewPath());
                        Uri privateUri = FileProvider.getUriForFile(activity, "spe.photogallery.trentss.provider", imageFile);
                        // A VIEW intent with a video MIME type. Flag 1 is the read grant, which
                        // lets the receiving player open the content URI.
                        Intent shareIntent = ShareCompat.IntentBuilder.from(activity).setStream(privateUri).getIntent().setAction("android.intent.action.VIEW").setDataAndType(privateUri, "video/*").addFlags(1);
                        ShowPrivateImageActivity.this.startActivity(shareIntent);
                    }
                });
            } else {
                imgVideo.setVisibility(View.GONE);
            }
            // override(800, 800) caps the decoded size, so a large photo is not decoded at full
            // resolution for the pager.
            Glide.with(container.getContext()).load(GalleryData.favoriteItems.get(position).getNewPath()).override(800, 800)
                    .into(photoView);
            photoView.setOnViewTapListener(new PhotoClickListener());
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * onPreExecute clears the list and opens a helper on the UI thread. doInBackground fills the
     * list and finds the start index, and onPostExecute, back on the UI thread, attaches the
     * adapter.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;

        public class PageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex equal to the visible page so that the popup actions act on
                // it.
                currentIndex = position;
                titleView.setText(new File(GalleryData.favoriteItems.get(currentIndex).getPath()).getName());
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // Replaces the shared list with the rows from getHidden.
            GalleryData.favoriteItems = this.database.getHidden();
            for (int i = 0; i < GalleryData.favoriteItems.size(); i++) {
                // The loop does not stop at a match, so with repeated ids the last one wins. For
                // example, id 7 found at index 2 gives currentIndex 2.
                if (ShowPrivateImageActivity.this.initialMediaId == GalleryData.favoriteItems.get(i).getId()) {
                    ShowPrivateImageActivity.this.currentFile = new File(GalleryData.favoriteItems.get(i).getNewPath());
                    ShowPrivateImageActivity.this.currentIndex = i;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This task opens its own DatabaseHelper in onPreExecute and closes it here. The
            // activity's own helper stays open until back is pressed or the activity is destroyed.
            this.database.close();
            ShowPrivateImageActivity.this.adapter = new ImagePagerAdapter();
            ShowPrivateImageActivity.this.viewPager.setAdapter(ShowPrivateImageActivity.this.adapter);
            // Set after setAdapter so the index refers to the loaded list.
            ShowPrivateImageActivity.this.viewPager.setCurrentItem(currentIndex);
            // The true argument draws pages in reverse order for the depth transformer.
            ShowPrivateImageActivity.this.viewPager.setPageTransformer(true, new GalleryPageTransformer(GalleryPageTransformer.TransformType.DEPTH));
            // The listener is added after setCurrentItem, so the initial selection does not reach
            // it; the title is set directly on the next line for that reason.
            ShowPrivateImageActivity.this.viewPager.addOnPageChangeListener(new PageChangeListener());
            ShowPrivateImageActivity.this.titleView.setText(new File(GalleryData.favoriteItems.get(ShowPrivateImageActivity.this.currentIndex).getPath()).getName());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The old list is emptied on the UI thread before the background reload begins.
            GalleryData.favoriteItems.clear();
            this.database = new DatabaseHelper(ShowPrivateImageActivity.this.activity);
        }
    }

    /**
     * Moves one item out of the private store. The background step hands its files to
     * GalleryState, removes the hidden record and scans the media. The UI step then deletes the
     * album item and updates the pager.
     */
    public class MoveToPublicTask extends AsyncTask<CustomMediaPrivate, Void, String> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        @Override
        public String doInBackground(CustomMediaPrivate... params) {
            try {
                File privateFile = new File(params[0].getNewPath());
                File originalFile = new File(params[0].getPath());
                // appendFile gets the private file's path and then the original path. A false
                // result ends the task with null.
                if (!GalleryState.appendFile(privateFile.getAbsolutePath(), originalFile.getAbsolutePath())) {
                    return null;
                }
                // The hidden record is removed and the file scanned only if the original path
                // exists afterwards; "success" is the only non-null result.
                if (originalFile.exists()) {
                    this.database.removeHidden(params[0].getId());
                    GalleryState.scanMedia(activity, originalFile);
                    return "success";
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing the dialog and closing the helper happen on the UI thread whatever the
            // result.
            DialogUtils.dismissDialog(this.progressDialog);
            this.database.close();
            GalleryState.selectedCount = 1;
            // equalsIgnoreCase on a literal is false for null, so a failed move only dismisses the
            // dialog.
            if ("success".equalsIgnoreCase(result)) {
                try {
                    // Reads the page at finish time, since the user can swipe while the task runs.
                    currentIndex = viewPager.getCurrentItem();
                    // The list entry is removed only if deleteAlbumItem succeeds, while the
                    // database record was already removed in the background.
                    if (GalleryState.deleteAlbumItem(activity, GalleryData.favoriteItems.get(currentIndex))) {
                        GalleryData.favoriteItems.remove(currentIndex);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(activity, "Remove from private", Toast.LENGTH_SHORT).show();
                    }
                    // With no items left, the screen finishes and the refresh callback is run.
                    if (GalleryData.favoriteItems.size() <= 0) {
                        finish();
                        refreshAndFinishIfEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This task's own helper is opened on the UI thread, used in doInBackground and closed
            // in onPostExecute.
            this.database = new DatabaseHelper(activity);
            this.progressDialog = new Dialog(activity, R.style.CustomDialogTheme);
            this.progressDialog.setContentView(R.layout.dialog_progress);
            // Cannot be cancelled, so the user cannot dismiss it while the file is being moved.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Single-method hook, called by refreshAndFinishIfEmpty once a move to public has emptied the
     * list.
     */
    public interface RefreshCallback {
        void refresh();
    }
}
