/*
 * Shows all media in a four-column staggered grid. A tap opens the item in the viewer or, while
 * GalleryState is in selection mode, returns that item's URI to the calling activity. Two
 * AsyncTasks share one path: they load media through GalleryState if needed, build the album index
 * and copy GalleryData.mediaList off the main thread, then replace GalleryData.favoriteList and
 * build or notify the adapter on the main thread. The loaded flag links them: the first completion
 * builds the adapter and later ones only notify it. Becoming visible, resuming and returning from
 * the viewer can each start a reload.
 */
package app.gallery.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.gallery.SwipeListener;
import app.gallery.adapter.TimeLineAdapter;
import app.gallery.model.CustomMedia;
import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;

import java.io.File;
import java.util.ArrayList;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.MainActivity;
import spe.photogallery.trentss.activity.ShowImageActivity;

public class TimeLineFragment extends Fragment implements TimeLineAdapter.ItemClickListener {

    /**
     * Rebuilt by createAdapter; once loaded is true the tasks call notifyDataSetChanged on this
     * instance instead of replacing it.
     */
    private TimeLineAdapter adapter;
    private RecyclerView timeLine;
    /**
     * False until a task completes: FetchSectionTask sets it only when its load succeeded,
     * FetchAllTask sets it always. While it is false, the background step may call loadMedia and
     * completion builds a new adapter. setUserVisibleHint also sets it early in selection mode.
     */
    private boolean loaded = false;
    /**
     * Static reference to the most recent instance, reassigned on each onCreateView.
     */
    public static TimeLineAdapter.ItemClickListener instance;

    /**
     * Replaces the adapter on every call. It must run after timeLine is set, or setAdapter hits a
     * null field. The grid gets a fresh layout manager too: a staggered grid keeps the columns of
     * its last layout across an adapter swap and, once they overflow the screen, lays out nothing.
     */
    private void createAdapter() {
        adapter = new TimeLineAdapter(getContext());
        timeLine.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        timeLine.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_time_line, container, false);
            instance = this;

            timeLine = view.findViewById(R.id.rvTimeLine);
            timeLine.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            createAdapter();
            // When the view is first created loaded is still false, so no task starts here; if the
            // view is recreated after a completed load, FetchAllTask reloads and notifies the new
            // adapter.
            if (adapter != null && loaded) {
                new FetchAllTask().execute();
            }
            // A swipe on the grid moves the pager to page 1.
            timeLine.setOnTouchListener(new SwipeListener(getActivity()) {
                @Override
                public void onSwipe() {
                    MainActivity.viewPager.setCurrentItem(1);
                }
            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResume() {
        MainActivity.viewPager.setSwipeLocked(false);
        // selectedCount is a one-shot flag, reset before reloading so the reload runs once per
        // request.
        if (GalleryState.selectedCount == 1) {
            GalleryState.selectedCount = 0;
            GalleryState.loadMedia(getActivity());
            new FetchAllTask().execute();
        }
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes GalleryData.favoriteList, the list the tasks fill for the adapter. With
        // isEditing set, only non-video items are accepted; without it, only videos are. The wrong
        // kind shows a toast and returns nothing.
        if (GalleryState.isSelectionMode) {
            if (GalleryState.isEditing) {
                if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Toast.makeText(getActivity(), "Please Select Image!", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(GalleryData.favoriteList.get(position).getPath());
                    Uri uri;
                    try {
                        // getUriForFile throws when the file lies outside the provider's
                        // configured paths; the catch then falls back to a plain file URI.
                        uri = FileProvider.getUriForFile(getActivity(), "spe.photogallery.trentss.provider", file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = Uri.fromFile(file);
                    }
                    GalleryState.isSelectionMode = false;
                    Intent intent = new Intent();
                    intent.setFlags(276922369);
                    intent.setData(uri);
                    // The URI reaches the activity that started this one as the data of a
                    // RESULT_OK result.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else {
                if (GalleryData.favoriteList.get(position).getType() != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Toast.makeText(getActivity(), "Please Select Video!", Toast.LENGTH_SHORT).show();
                } else {
                    // Same hand-back as the image branch above, reached only for video items.
                    File file = new File(GalleryData.favoriteList.get(position).getPath());
                    Uri uri;
                    try {
                        uri = FileProvider.getUriForFile(getActivity(), "spe.photogallery.trentss.provider", file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = Uri.fromFile(file);
                    }
                    GalleryState.isSelectionMode = false;
                    Intent intent = new Intent();
                    intent.setFlags(276922369);
                    intent.setData(uri);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), ShowImageActivity.class);
            intent.putExtra(GalleryData.KEY_POSITION, position);
            // Outside selection mode a tap opens the viewer at this position; onActivityResult
            // checks request code 100 to decide whether to reload.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs when the fragment's visibility hint changes. Each time it turns visible, a
        // FetchSectionTask runs, so switching to this page always refreshes favoriteList.
        super.setUserVisibleHint(isVisibleToUser);
        MainActivity.viewPager.setSwipeLocked(false);
        if (isVisibleToUser) {
            // Refresh tab data:
            if (GalleryState.selectedCount == 1) {
                GalleryState.selectedCount = 0;
                GalleryState.loadMedia(getActivity());
            }
            // Forcing loaded to true makes the task skip loadMedia and, on completion, only notify
            // the existing adapter rather than build a new one.
            if (GalleryState.isSelectionMode)
                loaded = true;
            // doInBackground never reads the empty string argument.
            new FetchSectionTask().execute("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload happens only when the viewer flagged changes. refreshFlag is set to 1 so the
        // album tab reloads too.
        if (requestCode == 100) {
            if (GalleryState.selectedCount == 1) {
                GalleryState.selectedCount = 0;
                GalleryState.refreshFlag = 1;
                GalleryState.loadMedia(getActivity());
                new FetchAllTask().execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchSectionTask extends AsyncTask<String, Void, String> {
        /**
         * Snapshot of mediaList taken in the background. It stays null if an exception is thrown
         * before it is assigned, and then favoriteList keeps its old contents.
         */
        private ArrayList<CustomMedia> items;

        private FetchSectionTask() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                if (!loaded) {
                    Log.i("Gallery", "fetchAllData");
                    // loadMedia is called only while loadState is 0; both tasks reset it to 0 on
                    // completion, so a later task that is not yet loaded can call it again.
                    if (GalleryState.loadState == 0)
                        GalleryState.loadMedia(getActivity());
                }
                Log.i("Gallery", "fetchSection");
                GalleryState.buildAlbumIndex(getActivity());
                // The items are gathered here; onPostExecute puts them in favoriteList on the main
                // thread, where the adapter reads it, and tells the adapter.
                items = new ArrayList<>();
                for (CustomMedia media : GalleryData.mediaList)
                    items.add(media);
            } catch (Exception e) {
                e.printStackTrace();
                // A null result keeps loaded false in onPostExecute, so the next run again tries
                // loadMedia.
                return null;
            }
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            GalleryState.loadState = 0;
            if (items != null) {
                GalleryData.favoriteList.clear();
                GalleryData.favoriteList.addAll(items);
            }
            // The first completion builds a fresh adapter and, when the load went through, marks
            // the fragment loaded. Later completions only notify the existing one.
            if (!loaded) {
                createAdapter();
                loaded = result != null;
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchAllTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;
        private ArrayList<CustomMedia> items;

        private FetchAllTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created only when showProgress is set. onPostExecute dismisses it and
            // clears the flag.
            if (GalleryState.showProgress) {
                progressDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                progressDialog.setContentView(R.layout.dialog_progress);
                // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                if (!loaded) {
                    Log.i("Gallery", "fetchAllData");
                    if (GalleryState.loadState == 0)
                        GalleryState.loadMedia(getActivity());
                }
                GalleryState.buildAlbumIndex(getActivity());
                items = new ArrayList<>();
                for (CustomMedia media : GalleryData.mediaList)
                    items.add(media);
            } catch (Exception e) {
                // The failure is only printed. If items was never assigned, onPostExecute leaves
                // favoriteList unchanged.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            GalleryState.loadState = 0;
            if (items != null) {
                GalleryData.favoriteList.clear();
                GalleryData.favoriteList.addAll(items);
            }
            // progressDialog is non-null only when onPreExecute created one, so showProgress is
            // cleared only after a dialog was actually shown.
            if (progressDialog != null) {
                GalleryState.showProgress = false;
                DialogUtils.dismissDialog(progressDialog);
            }
            if (!loaded) {
                createAdapter();
                loaded = true;
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
