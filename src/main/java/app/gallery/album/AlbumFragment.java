/*
 * Shows the gallery's album grid and keeps it in step with the shared static data in GalleryState.
 * Creating the view, or calling refresh(), starts an AlbumLoadTask. That task may show a progress
 * dialog and reloads media and albums in the background only when scanState is 0. It then either
 * builds a fresh adapter or, once loaded, tells the existing adapter its data changed. Resuming or
 * becoming visible checks GalleryState flags and starts a RefreshTask, which always reloads and
 * then replaces the adapter.
 */
package app.gallery.album;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.AlbumItemActivity;
import spe.photogallery.trentss.activity.MainActivity;

import app.gallery.adapter.AlbumAdapter;
import app.gallery.GalleryState;
import app.gallery.DialogUtils;

public class AlbumFragment extends Fragment implements AlbumItemActivity.AlbumRefreshListener {
    /**
     * Static, so it holds whichever instance created its view most recently; onCreateView assigns
     * it.
     */
    public static AlbumItemActivity.AlbumRefreshListener activeListener;
    private AlbumAdapter adapter;
    private GridView gridView;
    public static AlbumFragment instance;
    /**
     * False means the next AlbumLoadTask to finish builds a new adapter; true means it only
     * notifies the current one.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        gridView = (GridView) view.findViewById(R.id.gvAlbumName);

        activeListener = this;

        // setNestedScrollingEnabled exists on View only from API 21, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }

        // A new view gets a new adapter from the load below, even when an earlier view had one.
        loaded = false;
        AlbumLoadTask loadTask = new AlbumLoadTask();
        loadTask.execute();

        return view;
    }

    private void loadAlbums() {
        Log.i("Gallery", "AlbumFragment Loading");
        // Each call swaps in a new adapter rather than updating the previous one.
        adapter = new AlbumAdapter(getActivity());
        gridView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        MainActivity.viewPager.setSwipeLocked(false);

        // refreshFlag is a one-shot request: it is reset to 0 before the task starts, so a later
        // resume does not reload again unless something sets it back to 1.
        if (GalleryState.refreshFlag == 1) {
            GalleryState.refreshFlag = 0;
            new RefreshTask().execute("");
        }

        super.onResume();
    }

    @Override
    public void refresh() {
        AlbumLoadTask loadTask = new AlbumLoadTask();
        loadTask.execute();
    }

    public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        private AlbumLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            if (GalleryState.showProgress) {
                progressDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // When scanState is not 0, nothing is reloaded, and onPostExecute works with whatever
            // GalleryState already holds.
            if (GalleryState.scanState == 0) {
                GalleryState.loadMedia(getActivity());
                GalleryState.loadAlbums(getActivity());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            super.onPostExecute(results);

            // The flag is cleared here, after onPreExecute has read it, and each task dismisses
            // the dialog it created, so later loads run without one.
            if (progressDialog != null) {
                GalleryState.showProgress = false;

                DialogUtils.dismiss(progressDialog);
            }

            // First finish after onCreateView: loaded is false, so a new adapter is set and loaded
            // becomes true. A later refresh() then finds loaded true and only calls
            // notifyDataSetChanged on that adapter.
            if (!isLoaded(AlbumFragment.this)) {
                reloadAlbums(AlbumFragment.this);
                setLoaded(AlbumFragment.this, true);
            } else if (getAdapter(AlbumFragment.this) != null) {
                getAdapter(AlbumFragment.this).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // selectedCount and refreshFlag are checked separately, so when both are 1 two RefreshTasks
        // run.
        if (isVisibleToUser) {
            if (GalleryState.selectedCount == 1) {
                GalleryState.selectedCount = 0;
                new RefreshTask().execute("");
            }

            MainActivity.viewPager.setSwipeLocked(false);

            if (GalleryState.refreshFlag == 1) {
                GalleryState.refreshFlag = 0;
                new RefreshTask().execute("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reading the static field once into a local means the null check and the call use the
        // same reference.
        AlbumFragment current = instance;
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These static helpers give the inner tasks access to the fragment's private adapter, loaded
     * flag and loadAlbums.
     */
    public static void reloadAlbums(AlbumFragment fragment) {
        fragment.loadAlbums();
    }

    public static boolean isLoaded(AlbumFragment fragment) {
        return fragment.loaded;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setLoaded(AlbumFragment fragment, boolean loaded) {
        return fragment.loaded = loaded;
    }

    public static AlbumAdapter getAdapter(AlbumFragment fragment) {
        return fragment.adapter;
    }

    public class RefreshTask extends AsyncTask<String, Void, String> {
        private RefreshTask() {
        }

        @Override
        public String doInBackground(String... strings) {
            // Unlike AlbumLoadTask, this reloads regardless of scanState and shows no dialog.
            GalleryState.loadMedia(getActivity());
            GalleryState.loadAlbums(getActivity());
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Always replaces the adapter, whatever loaded holds, and leaves loaded unchanged.
            reloadAlbums(AlbumFragment.this);
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Left empty, so progress updates change nothing.
         */
        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
}
