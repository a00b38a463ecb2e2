/*
 * Keeps a grid of hidden media behind a drawn-pattern lock, with a security-question path for
 * setting a new pattern. onCreateView shows only the pin layout; a pattern matching the "pinLock"
 * preference hides it and starts LoadPrivateTask, which reads hidden items through DatabaseHelper
 * and swaps them into privateList, the list PrivateAdapter draws from. A long press on the grid
 * starts multi-choice mode, where MultiChoiceListener keeps adapter.selectedFlags in step with the
 * grid's checks. DeleteTask and UnhideTask walk those flags by index into privateList, so the
 * flags must match the list they were sized for. Setting GalleryState.refreshFlag to 1 makes
 * onResume and onActivityResult reload the list.
 */
package app.gallery.album;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brabefen.patternlockview.PatternLockView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import app.gallery.model.CustomMediaPrivate;

import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import photo.gallery.core.util.PrefUtils;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.MainActivity;
import spe.photogallery.trentss.activity.ShowPrivateImageActivity;

public class PrivateFragment extends Fragment {
    /**
     * Non-null only while the grid's multi-choice action mode is open; getView draws selection
     * overlays only then, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private PrivateAdapter adapter;
    /**
     * Chooses what the select menu item does on its next tap: true checks every cell, false clears
     * them all. Each tap flips it along with the item's icon.
     */
    private boolean nextTapSelectsAll;
    public TextView securityAnswerButton;
    private ImageView backButton;
    private EditText passwordEdit;
    private TextView forgotPassText;
    private LinearLayout forgotPasswordLayout;
    private GridView gridView;
    private RelativeLayout imageAllLayout;
    private LinearLayout lockLayout;
    private LinearLayout noMediaLayout;
    private TextView passwordText;
    private RelativeLayout pinLayout;
    private PatternLockView patternLockView;
    private TextView securityQuestionText;
    private boolean wasShown = false;
    /**
     * LoadPrivateTask replaces this object wholesale, so code reads it through this field each
     * time instead of keeping a reference. Adapter positions index straight into it.
     */
    private ArrayList<CustomMediaPrivate> privateList = new ArrayList<>();
    /**
     * Counts failed pattern draws and goes back to 0 when it reaches 3.
     */
    private int wrongAttempts = 0;

    /**
     * Grid adapter over privateList. Positions are list indices, and selection is kept in two
     * parallel structures that initSelection creates.
     */
    public class PrivateAdapter extends BaseAdapter {
        public Context context;

        private SparseBooleanArray selectedPositions;
        /**
         * Indexed by list position and read by the delete and unhide tasks. It is sized when the
         * action mode starts, so it matches the list as it stood at that moment.
         */
        public boolean[] selectedFlags;

        public PrivateAdapter(Context c) {
            this.context = c;
        }

        /**
         * Empties only the sparse map and redraws. onDestroyActionMode clears selectedFlags itself
         * before it calls this.
         */
        public void clearSelection() {
            this.selectedPositions.clear();
            notifyDataSetChanged();
        }

        /**
         * Must run before setItemSelected, before getView draws in action mode, and before either
         * task reads the flags. onCreateActionMode calls it, so each selection session starts with
         * all-false flags sized to the current list.
         */
        public void initSelection() {
            this.selectedFlags = new boolean[PrivateFragment.this.privateList.size()];
            this.selectedPositions = new SparseBooleanArray();
        }

        /**
         * Records the check in both the flag array and the sparse map, deleting unchecked
         * positions so the map holds only checked ones. It then redraws so the overlay follows the
         * check.
         */
        public void setItemSelected(int position, boolean isSelected) {
            this.selectedFlags[position] = isSelected;
            if (isSelected) {
                this.selectedPositions.put(position, isSelected);
            } else {
                this.selectedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the live list size, so a swapped or shrunk privateList shows up on the next
            // notifyDataSetChanged.
            try {
                return PrivateFragment.this.privateList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position itself. The click listener looks the item up in
            // privateList by that same index.
            try {
                return Integer.valueOf(position);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the passed-in view and the ViewHolder stored in its tag. It inflates a new
            // layout only when no view is passed.
            View retval = view;
            try {
                ViewHolder holder;
                if (view == null) {
                    retval = LayoutInflater.from(this.context).inflate(R.layout.adapter_private, null);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) retval.findViewById(R.id.imgView);
                    holder.videoIcon = (ImageView) retval.findViewById(R.id.imgVideo);
                    holder.selectedOverlay = (RelativeLayout) retval.findViewById(R.id.llSelected);
                    retval.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // With an empty list nothing is bound, and the bare inflated layout is returned.
                if (PrivateFragment.this.privateList.size() > 0) {
                    // Outside action mode every overlay is hidden, whatever the flags hold. Inside
                    // action mode the overlay follows selectedFlags at this position.
                    if (PrivateFragment.this.actionMode == null) {
                        holder.selectedOverlay.setVisibility(8);
                    } else if (this.selectedFlags[position]) {
                        holder.selectedOverlay.setVisibility(0);
                    } else {
                        holder.selectedOverlay.setVisibility(8);
                    }
                    // Type 3 shows videoIcon, and any other type hides it. Both branches load
                    // getNewPath through Glide, decoded at 300 by 300 with img_no_media as the
                    // placeholder.
                    if (((CustomMediaPrivate) PrivateFragment.this.privateList.get(position)).getType() == 3) {
                        holder.videoIcon.setVisibility(0);
                        Glide.with(this.context).load(PrivateFragment.this.privateList.get(position).getNewPath()).placeholder(R.drawable.img_no_media).override(300, 300).into(holder.imageView);
                    } else {
                        holder.videoIcon.setVisibility(8);
                        Glide.with(this.context).load(PrivateFragment.this.privateList.get(position).getNewPath()).placeholder(R.drawable.img_no_media).override(300, 300).into(holder.imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the incoming view is returned unchanged.
                retval = view;
            }
            return retval;
        }


    }

    /**
     * Opens ShowPrivateImageActivity for the tapped item's id. onActivityResult looks for request
     * code 100 before reloading.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent(PrivateFragment.this.getActivity(), ShowPrivateImageActivity.class);
                intent.putExtra(GalleryData.KEY_MEDIA_ID, PrivateFragment.this.privateList.get(position).getId());
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                PrivateFragment.this.startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class DeleteTask extends AsyncTask<Void, Void, String> {
        public DatabaseHelper dbHelper;
        public Dialog progressDialog;
        /** The items whose files went; they leave privateList on the main thread, where the grid reads it. */
        private final ArrayList<CustomMediaPrivate> removed = new ArrayList<>();

        private DeleteTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The helper is opened here and closed in onPostExecute, so it stays open for the
            // whole background loop.
            this.dbHelper = new DatabaseHelper(PrivateFragment.this.getActivity());
            this.progressDialog = new Dialog(PrivateFragment.this.getActivity(), R.style.CustomDialog);
            this.progressDialog.setContentView(R.layout.dialog_progress);
            // Back presses and outside taps cannot dismiss the dialog; only onPostExecute does.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // Walks from the last index down. For example, with five flags and positions 1 and
                // 3 set, item 3 is handled before item 1. Removal from privateList waits for
                // onPostExecute, so each index still points at the item that was selected.
                for (int i = PrivateFragment.this.adapter.selectedFlags.length - 1; i >= 0; i--) {
                    if (PrivateFragment.this.adapter.selectedFlags[i]) {
                        try {
                            CustomMediaPrivate customMediaPrivate = (CustomMediaPrivate) PrivateFragment.this.privateList.get(i);
                            // The database row is removed only when deleteAlbumItem returns true.
                            // A false result leaves the item both listed and stored.
                            if (GalleryState.deleteAlbumItem(PrivateFragment.this.getActivity(), customMediaPrivate)) {
                                this.dbHelper.removeHidden(customMediaPrivate.getId());
                                this.removed.add(customMediaPrivate);
                            }
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return "success";
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            this.dbHelper.close();
            DialogUtils.dismiss(this.progressDialog);
            // Removal comes before finishing the action mode. finish runs onDestroyActionMode,
            // whose clearSelection redraws the grid, and the list is already shorter by then.
            // Items recorded before a failure are removed even when the result is null.
            PrivateFragment.this.privateList.removeAll(this.removed);
            if (PrivateFragment.this.actionMode != null) {
                PrivateFragment.this.actionMode.finish();
            }
            // On a null result the list still shrinks and the mode still closes. The empty-state
            // check, adapter refresh, album refresh and toast are skipped.
            if ("success".equalsIgnoreCase(aVoid)) {
                try {
                    // An emptied list shows noMediaLayout. The grid keeps its visibility but has
                    // no cells.
                    if (PrivateFragment.this.privateList.size() <= 0) {
                        PrivateFragment.this.noMediaLayout.setVisibility(0);
                    } else if (PrivateFragment.this.adapter != null) {
                        PrivateFragment.this.adapter.notifyDataSetChanged();
                    }
                    PrivateFragment.this.onItemsRemoved();
                    Toast.makeText(PrivateFragment.this.getActivity(), "Delete successful", Toast.LENGTH_SHORT).show();
                    // Set again after the menu already set it, so the next onResume reloads from
                    // the database.
                    GalleryState.refreshFlag = 1;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class UnhideTask extends AsyncTask<Void, Void, String> {
        public DatabaseHelper dbHelper;
        public Dialog progressDialog;
        /** The items put back; they leave privateList on the main thread, where the grid reads it. */
        private final ArrayList<CustomMediaPrivate> removed = new ArrayList<>();

        private UnhideTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.dbHelper = new DatabaseHelper(PrivateFragment.this.getActivity());
            this.progressDialog = new Dialog(PrivateFragment.this.getActivity(), R.style.CustomDialogTheme);
            this.progressDialog.setContentView(R.layout.dialog_progress);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                for (int i = PrivateFragment.this.adapter.selectedFlags.length - 1; i >= 0; i--) {
                    if (PrivateFragment.this.adapter.selectedFlags[i]) {
                        try {
                            CustomMediaPrivate customMediaPrivate = (CustomMediaPrivate) PrivateFragment.this.privateList.get(i);
                            File newFile = new File(customMediaPrivate.getNewPath());
                            File oldFile = new File(customMediaPrivate.getPath());
                            // An item counts as restored only when appendFile returns true and a
                            // file exists at getPath. Its row is then removed, the file at the
                            // original path goes to scanMedia, and deleteAlbumItem runs on the
                            // item. deleteAlbumItem's result is not checked here. Any other item
                            // stays hidden and listed.
                            if (GalleryState.appendFile(newFile.getAbsolutePath(), oldFile.getAbsolutePath()) && oldFile.exists()) {
                                this.dbHelper.removeHidden(customMediaPrivate.getId());
                                GalleryState.scanMedia(PrivateFragment.this.getActivity(), oldFile);
                                GalleryState.deleteAlbumItem(PrivateFragment.this.getActivity(), customMediaPrivate);
                                this.removed.add(customMediaPrivate);
                            }
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return "success";
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            this.dbHelper.close();
            DialogUtils.dismiss(this.progressDialog);
            // Same order as in DeleteTask: the list shrinks before finish triggers the redraw.
            PrivateFragment.this.privateList.removeAll(this.removed);
            if (PrivateFragment.this.actionMode != null) {
                PrivateFragment.this.actionMode.finish();
            }
            if ("success".equalsIgnoreCase(aVoid)) {
                try {
                    if (PrivateFragment.this.privateList.size() <= 0) {
                        PrivateFragment.this.noMediaLayout.setVisibility(0);
                    } else if (PrivateFragment.this.adapter != null) {
                        PrivateFragment.this.adapter.notifyDataSetChanged();
                    }
                    PrivateFragment.this.onItemsRemoved();
                    GalleryState.refreshFlag = 1;
                    Toast.makeText(PrivateFragment.this.getActivity(), "Remove from private", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class LoadPrivateTask extends AsyncTask<Void, Void, Void> {
        /** Read in the background; it becomes privateList on the main thread, where the grid reads it. */
        private ArrayList<CustomMediaPrivate> hidden;

        private LoadPrivateTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing first leaves the grid with no cells while the read runs.
            PrivateFragment.this.privateList.clear();
            if (PrivateFragment.this.adapter != null) {
                PrivateFragment.this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                DatabaseHelper dbHelper = new DatabaseHelper(PrivateFragment.this.getActivity());
                // If the read throws, hidden stays null, and onPostExecute treats that like an
                // empty result.
                this.hidden = dbHelper.getHidden();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Swaps in the new list object. The adapter reads it through the fragment field, so
            // nothing has to be copied into the adapter.
            PrivateFragment.this.privateList = this.hidden;
            if (PrivateFragment.this.privateList != null && !PrivateFragment.this.privateList.isEmpty()) {
                // A new adapter is built on every non-empty load. The click and multi-choice
                // listeners are installed only on this path.
                PrivateFragment.this.adapter = new PrivateAdapter(PrivateFragment.this.getActivity());
                PrivateFragment.this.gridView.setAdapter(PrivateFragment.this.adapter);
                PrivateFragment.this.noMediaLayout.setVisibility(8);
                PrivateFragment.this.gridView.setVisibility(0);
                PrivateFragment.this.gridView.setOnItemClickListener(new ItemClickListener());
                PrivateFragment.this.gridView.setMultiChoiceModeListener(new MultiChoiceListener());
                PrivateFragment.this.adapter.notifyDataSetChanged();
                return;
            }
            // A null or empty result becomes a fresh empty list, so later size checks never see
            // null. The no-media layout replaces the grid.
            PrivateFragment.this.privateList = new ArrayList<>();
            PrivateFragment.this.privateList.clear();
            PrivateFragment.this.noMediaLayout.setVisibility(0);
            PrivateFragment.this.gridView.setVisibility(8);
        }

        // Drives the grid's modal multi-choice mode and mirrors each check into the adapter's
        // selection state.
        public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Stores the mode so other code can finish it, resets the select toggle to
                // select-all, and creates fresh flags sized to the current list.
                PrivateFragment.this.actionMode = mode;
                PrivateFragment.this.nextTapSelectsAll = true;
                PrivateFragment.this.adapter.initSelection();
                mode.getMenuInflater().inflate(R.menu.menu_private, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed here.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int i;
                try {
                    Dialog dialog;
                    switch (item.getItemId()) {
                        case R.id.menu_delete:
                            // Delete asks first. The warning shows the grid's checked count, and
                            // only Confirm starts DeleteTask.
                            dialog = new Dialog(PrivateFragment.this.getActivity(), R.style.CustomDialog);
                            dialog.setContentView(R.layout.dialog_delete);
                            TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
                            TextView txtDialogConfirm = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                            ((TextView) dialog.findViewById(R.id.txtWarning)).setText("Are you sure to delete " + PrivateFragment.this.gridView.getCheckedItemCount() + " files?");
                            txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.dismiss(dialog);
                                }
                            });
                            txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.dismiss(dialog);
                                    GalleryState.refreshFlag = 1;
                                    new DeleteTask().execute(new Void[0]);
                                }
                            });
                            dialog.show();
                            break;
                        // Unhide starts at once, with no confirmation.
                        case R.id.menu_public:
                            GalleryState.refreshFlag = 1;
                            new UnhideTask().execute(new Void[0]);
                            break;
                        case R.id.menu_select:
                            // Select-all sets every flag and every grid check, then takes the
                            // title from the grid's own checked count.
                            if (PrivateFragment.this.nextTapSelectsAll) {
                                item.setIcon(R.mipmap.icon_select_none);
                                PrivateFragment.this.nextTapSelectsAll = false;
                                i = 0;
                                while (i < PrivateFragment.this.adapter.selectedFlags.length) {
                                    PrivateFragment.this.adapter.selectedFlags[i] = true;
                                    PrivateFragment.this.gridView.setItemChecked(i, true);
                                    i++;
                                }
                                mode.setTitle(PrivateFragment.this.gridView.getCheckedItemCount() + " Selected");
                                break;
                            }
                            // Otherwise every flag and check is cleared and the title reads 0.
                            item.setIcon(R.mipmap.doubletickindicator);
                            PrivateFragment.this.nextTapSelectsAll = true;
                            i = 0;
                            while (i < PrivateFragment.this.adapter.selectedFlags.length) {
                                PrivateFragment.this.adapter.selectedFlags[i] = false;
                                PrivateFragment.this.gridView.setItemChecked(i, false);
                                i++;
                            }
                            mode.setTitle("0 Selected");
                            break;
                        default:
                            // Unknown menu ids return false. Every handled id returns true, even
                            // if its code threw.
                            return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;


            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The flags are cleared here because clearSelection only empties the sparse map.
                // With actionMode null, getView hides every overlay on the next draw.
                for (int i = 0; i < PrivateFragment.this.adapter.selectedFlags.length; i++) {
                    PrivateFragment.this.adapter.selectedFlags[i] = false;
                }
                PrivateFragment.this.adapter.clearSelection();
                PrivateFragment.this.actionMode = null;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Keeps the title and the adapter's flags in step with each single check.
                mode.setTitle(PrivateFragment.this.gridView.getCheckedItemCount() + " Selected");
                PrivateFragment.this.adapter.setItemSelected(position, checked);
            }
        }

    }

    /**
     * Compares the typed answer with the "securityAns" preference. A match lets the user draw a
     * new pattern; a mismatch shakes the form and empties the field.
     */
    public class SecurityAnswerClickListener implements View.OnClickListener {
        @SuppressLint({"WrongConstant", "SetTextI18n"})
        @Override
        public void onClick(View v) {
            if (PrivateFragment.this.passwordEdit.getText().toString().equals(PrefUtils.getPref(PrivateFragment.this.getActivity(), "securityAns"))) {
                PrivateFragment.this.forgotPasswordLayout.setVisibility(8);
                PrivateFragment.this.lockLayout.setVisibility(0);
                PrivateFragment.this.forgotPassText.setVisibility(0);
                PrivateFragment.this.patternLockView.o();
                PrivateFragment.this.passwordText.setText("Set New Password!");
                PrivateFragment.this.passwordText.setTextColor(Color.GREEN);
                YoYo.with(Techniques.Shake).duration(1000).repeat(1).playOn(PrivateFragment.this.passwordText);
                // Installs a pattern callback that strips brackets and dashes from the drawn
                // string, as the unlock check does, and stores the result as the new "pinLock". It
                // then unlocks paging, shows the grid and reloads it.
                PrivateFragment.this.patternLockView.setCallBack(new PatternLockView.b() {
                    @Override
                    public int a(PatternLockView.e_2 patternLockViewSe) {
                        String replace = patternLockViewSe.b.replace("[", "").replace("]", "").replace("-", "");
                        PrefUtils.setPref(PrivateFragment.this.getActivity(), "pinLock", replace);
                        Toast.makeText(PrivateFragment.this.getActivity(), "Password changed successfully", Toast.LENGTH_SHORT).show();
                        MainActivity.viewPager.setSwipeLocked(false);
                        PrivateFragment.this.pinLayout.setVisibility(8);
                        PrivateFragment.this.gridView.setVisibility(0);
                        PrivateFragment.this.imageAllLayout.setVisibility(View.VISIBLE);
                        loadPrivateImages();
                        return 1;
                    }

                });
                return;
            }
            // Wrong answer: the form shakes, the field is cleared, and nothing else changes.
            YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(PrivateFragment.this.forgotPasswordLayout);
            PrivateFragment.this.passwordEdit.setText("");
            Toast.makeText(PrivateFragment.this.getActivity(), "Wrong Answser! ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Swaps the pattern lock for the security-question form and hides the forgot-password link.
     */
    public class ShowForgotPasswordClickListener implements View.OnClickListener {
        @SuppressLint({"WrongConstant"})
        @Override
        public void onClick(View v) {
            PrivateFragment.this.forgotPasswordLayout.setVisibility(0);
            PrivateFragment.this.lockLayout.setVisibility(8);
            PrivateFragment.this.forgotPassText.setVisibility(8);
        }
    }

    /**
     * Goes back from the question form to the pattern lock, the reverse of
     * ShowForgotPasswordClickListener.
     */
    public class ShowLockClickListener implements View.OnClickListener {
        @Override
        @SuppressLint({"WrongConstant"})
        public void onClick(View view) {
            PrivateFragment.this.forgotPasswordLayout.setVisibility(8);
            PrivateFragment.this.lockLayout.setVisibility(0);
            PrivateFragment.this.forgotPassText.setVisibility(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.actionMode != null) {
            // Finishing the mode runs onDestroyActionMode, which clears all selection state when
            // the fragment pauses.
            this.actionMode.finish();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_private, container, false);
        initViews(rootView);
        bindClickListeners();
        // Starts locked: only the pin layout shows until a correct pattern hides it.
        this.pinLayout.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);
        return rootView;
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private void initViews(View view) {
        try {
            LinearLayout btnSpotifyForAdsLl = (LinearLayout) view.findViewById(R.id.ads_linn);

            this.gridView = (GridView) view.findViewById(R.id.gvPrivate);
            // The "gridColumn" preference must parse as an integer; for example, "3" gives three
            // columns. Otherwise a NumberFormatException jumps to the catch below, and every
            // lookup after this line is skipped.
            this.gridView.setNumColumns(Integer.parseInt(PrefUtils.getPref(getActivity(), "gridColumn")));
            this.gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            // The real multi-choice listener is set only after a non-empty load in
            // LoadPrivateTask.
            this.gridView.setMultiChoiceModeListener(null);
            if (Build.VERSION.SDK_INT >= 21) {
                this.gridView.setNestedScrollingEnabled(true);
            }
            this.noMediaLayout = (LinearLayout) view.findViewById(R.id.rlNoMedia);
            this.noMediaLayout.setVisibility(8);
            this.gridView.setVisibility(8);
            this.pinLayout = (RelativeLayout) view.findViewById(R.id.rlPin);
            this.imageAllLayout = (RelativeLayout) view.findViewById(R.id.image_all);
            this.lockLayout = (LinearLayout) view.findViewById(R.id.layoutLock);
            this.forgotPassText = (TextView) view.findViewById(R.id.txtForgetPass);
            this.forgotPasswordLayout = (LinearLayout) view.findViewById(R.id.layoutForgotPass);
            this.securityAnswerButton = (TextView) view.findViewById(R.id.btn_spotifyyyy);
            this.backButton = (ImageView) view.findViewById(R.id.btnBack);
            this.passwordEdit = (EditText) view.findViewById(R.id.edtPass);
            this.securityQuestionText = (TextView) view.findViewById(R.id.edtQue);
            this.securityQuestionText.setText(PrefUtils.getPref(getActivity(), "securityQue"));
            this.patternLockView = (PatternLockView) view.findViewById(R.id.lock_view_circle);
            this.passwordText = (TextView) view.findViewById(R.id.password_text);
            this.passwordText.setText("Please Draw Password!");
            // Unlock check: the drawn string, with brackets and dashes removed, must equal the
            // stored "pinLock" exactly. For example, "[1-2-5]" becomes "125".
            this.patternLockView.setCallBack(new PatternLockView.b() {
                @Override
                public int a(PatternLockView.e_2 smartLockViewSmartLockPattern) {
                    String currentPass = PrefUtils.getPref(PrivateFragment.this.getActivity(), "pinLock");
                    // Strip the list formatting so the drawn pattern compares to the stored one
                    String drawPass = smartLockViewSmartLockPattern.b.replace("[", "").replace("]", "").replace("-", "");
                    // An empty drawn string resets the prompt text, and the comparison below still
                    // runs.
                    if (smartLockViewSmartLockPattern.b.length() == 0) {
                        PrivateFragment.this.passwordText.setText("Please Draw Password!");
                    }

                    // On a match the lock is hidden, the grid is shown and loaded, and paging is
                    // unlocked.
                    if (drawPass.equals(currentPass)) {
                        PrivateFragment.this.pinLayout.setVisibility(8);
                        PrivateFragment.this.gridView.setVisibility(0);
                        PrivateFragment.this.imageAllLayout.setVisibility(0);
                        loadPrivateImages();
                        MainActivity.viewPager.setSwipeLocked(false);
                        return 1;
                    }

                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(PrivateFragment.this.lockLayout);
                    // Every third failure shows the forgot-password link and restarts the count.
                    // Failures 1, 2 and 3 show it and set the count back to 0.
                    wrongAttempts++;

                    if (wrongAttempts == 3) {
                        wrongAttempts = 0;
                        PrivateFragment.this.forgotPassText.setVisibility(0);
                    }

                    PrivateFragment.this.imageAllLayout.setVisibility(8);
                    PrivateFragment.this.passwordText.setText("Wrong Draw Password!");
                    PrivateFragment.this.passwordText.setTextColor(Color.RED);
                    // After 2000 ms ResetPinRunnable turns the prompt black again and unlocks
                    // paging.
                    new Handler().postDelayed(new ResetPinRunnable(), 2000);
                    return 2;
                }

            });
            // Touching any node locks ViewPager swiping. A touch on pinLayout, ResetPinRunnable
            // and a successful unlock each clear it again.
            this.patternLockView.setOnNodeTouchListener(new PatternLockView.d_2() {
                @Override
                public void a(int viewNode) {
                    Log.d("ContentValues", "node " + viewNode + " is touched!");
                    MainActivity.viewPager.setSwipeLocked(true);
                }

            });
            this.pinLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.viewPager.setSwipeLocked(false);
                    // Returning false leaves the touch for other handlers.
                    return false;
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after a failed draw: unlocks paging and restores the default prompt
     * in black.
     */
    public class ResetPinRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.viewPager.setSwipeLocked(false);
            PrivateFragment.this.passwordText.setTextColor(Color.BLACK);
            PrivateFragment.this.passwordText.setText("Please Draw Password!");
        }
    }

    @SuppressLint({"WrongConstant"})
    private void bindClickListeners() {
        this.forgotPassText.setOnClickListener(new ShowForgotPasswordClickListener());
        this.backButton.setOnClickListener(new ShowLockClickListener());
        this.securityAnswerButton.setOnClickListener(new SecurityAnswerClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes from ItemClickListener. The reload runs only if refreshFlag was
        // set while that activity was open. The flag stays at 1 here, and only onResume sets it
        // back to 0.
        if (requestCode == 100 && GalleryState.refreshFlag == 1) {
            GalleryState.refreshMedia(getActivity());
            loadPrivateImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The flag is reset before reloading, so a single change triggers a single reload here.
        if (GalleryState.refreshFlag == 1) {
            GalleryState.refreshFlag = 0;
            loadPrivateImages();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !this.wasShown) {
            this.wasShown = true;
        }
        // When the page is hidden, an open selection mode is finished and dropped. Each time the
        // page becomes visible the list is reloaded.
        if (!isVisibleToUser && this.actionMode != null) {
            this.actionMode.finish();
            this.actionMode = null;
        }
        if (isVisibleToUser) {
            loadPrivateImages();
        }
    }

    /**
     * Every reload path comes through here, and each call runs a new LoadPrivateTask.
     */
    private void loadPrivateImages() {
        Log.i("Gallery", "PrivateFragment Loading");
        new LoadPrivateTask().execute(new Void[0]);
    }

    /**
     * After a delete or unhide, tells the album screen to refresh through
     * AlbumFragment.activeListener.
     */
    private void onItemsRemoved() {
        AlbumFragment.activeListener.refresh();
    }

    /**
     * Holds a grid cell's three child views in the cell's tag so getView can rebind a reused cell
     * without looking them up again.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public RelativeLayout selectedOverlay;
        public ImageView videoIcon;

    }
}
