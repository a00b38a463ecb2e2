/*
 * Lists saved image and video files in a three-column grid backed by SavedStatusAdapter. The view
 * references, the adapter and the item list are static, so refreshStatuses and LoadStatusesTask
 * work without an instance, but only after onCreateView has set them. onCreateView loads
 * synchronously with loadStatuses, while a swipe refresh clears the list and refills it through
 * StatusUtils.loadItems on a background task, swapping in the result on the main thread. With
 * statusType 5 the status folder is read and recent files already present in the saved folder are
 * dropped; any other value reads the saved folder itself.
 */
package app.statussaver.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.statussaver.adapter.SavedStatusAdapter;
import app.model.SavedStatusItem;
import app.anim.StatusUtils;

import spe.photogallery.trentss.R;

public class SavedTabFragment extends Fragment {

  public static final String VIDEO_LABEL = "video";
  public static RecyclerView recyclerView;
  public static SwipeRefreshLayout swipeLayout;
  public static SavedStatusAdapter adapter;
  public static File savedFolder;
  /**
   * One list shared by the adapter and both loaders; it is always cleared and refilled in place so
   * the adapter keeps the same reference.
   */
  public static ArrayList<SavedStatusItem> items = new ArrayList<>();
  /**
   * Fixed at 6 here, so loadStatuses reads the saved folder and the adapter's button shares
   * instead of saving.
   */
  public static int statusType = 6;
  public Context context;
  public View rootView;
  public LinearLayout emptyLayout;

  public static void refreshStatuses() {
    // Needs onCreateView to have run first, since swipeLayout and adapter are still null before
    // that.
    swipeLayout.setRefreshing(true);
    items.clear();
    // The grid empties right away and stays empty until the task's onPostExecute fills the list
    // again.
    adapter.notifyDataSetChanged();
    new LoadStatusesTask().execute();
  }

  /**
   * Fills the given list in place and returns it, newest first, keeping only files whose name
   * looks like an image or a video. It also sets the static savedFolder.
   */
  public static ArrayList<SavedStatusItem> loadStatuses(int status, ArrayList<SavedStatusItem> items) {
    items.clear();
    // If the folder cannot be made, getSavedFolder returns null and the list stays empty.
    savedFolder = status == 5 ? StatusUtils.getWhatsAppStatusDir() : getSavedFolder();

    if (savedFolder != null && savedFolder.exists() && savedFolder.isDirectory()) {

      ArrayList<File> allFiles = new ArrayList<>();
      List<File> files;

      if (status == 5) {
        // Only files changed within a day before this moment are listed from the status folder.
        files = new ArrayList<>(Arrays.asList(
            savedFolder.listFiles(new RecentFilesFilter(System.currentTimeMillis()))));
        // In mode 5 savedFolder is the status folder; recent files already saved are removed.
        File downloadFolder = getSavedFolder();
        File[] newFile = downloadFolder != null ? downloadFolder.listFiles() : new File[0];
        ArrayList<File> toRemove = new ArrayList<>();
        for (File file : files){
          // Matches on file name alone, so a.jpg is dropped if any a.jpg exists in the saved
          // folder; the cost is the recent count times the saved count.
          for( File tobeRemoved : newFile){
            if(file.getName().equals(tobeRemoved.getName()))
              toRemove.add(file);
          }
        }
        files.removeAll(toRemove);
      }
      else {
        // A fixed-size view is enough here, since its contents are only copied into allFiles.
        files = Arrays.asList(savedFolder.listFiles());
      }

      allFiles.addAll(files);

      // Newest first: files modified at times 200 and 100 are ordered 200, then 100.
      Collections.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
      for (File file : allFiles) {
        SavedStatusItem item = null;
        // The MIME type is guessed from the file name only; a name it cannot map yields null, and
        // the file is skipped by the continue below.
        if (isImageFile(file.getAbsolutePath())) {
          item = new SavedStatusItem(1, file.getAbsolutePath(), file.getName());
        } else if (isVideoFile(file.getAbsolutePath())) {
          item = new SavedStatusItem(2, file.getAbsolutePath(), file.getName());
        } else {
          continue;
        }
        items.add(item);
      }
    }

    return items;
  }

  /**
   * Returns the folder if it exists or mkdirs manages to create it, and null otherwise, so every
   * caller must handle null.
   */
  public static File getSavedFolder() throws NullPointerException {
    File dir = new File(Environment.getExternalStorageDirectory()
        + File.separator
        + "Pictures"
        + File.separator
        + "Status Downloader"
        + File.separator);
    if (dir.exists() || dir.isDirectory() || dir.mkdirs()) {
      return dir;
    }
    return null;
  }

  public static boolean isImageFile(String path) {
    String mimeType = URLConnection.guessContentTypeFromName(path);
    return mimeType != null && mimeType.startsWith("image");
  }

  public static boolean isVideoFile(String path) {
    String mimeType = URLConnection.guessContentTypeFromName(path);
    return mimeType != null && mimeType.startsWith("video");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_saved, container, false);

    recyclerView = rootView.findViewById(R.id.recyclerViewStatus);
    swipeLayout = rootView.findViewById(R.id.swipeToRefresh);
    // The first load runs synchronously on the main thread, and the static list it fills becomes
    // the adapter's data.
    adapter = new SavedStatusAdapter(getActivity(), loadStatuses(statusType, items), statusType);
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    recyclerView.setAdapter(adapter);
    swipeLayout.setOnRefreshListener(new RefreshListener());

    emptyLayout = rootView.findViewById(R.id.lout_noitem);
    // Visibility is decided only here, once per view creation; refreshStatuses does not change it.
    if (items.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }

    return rootView;
  }

  /**
   * Inner class only because it is declared without static; it forwards a swipe to the static
   * refresh.
   */
  public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
      refreshStatuses();
    }
  }

  public static class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
    private final ArrayList<SavedStatusItem> loaded = new ArrayList<>();

    @Override
    public Void doInBackground(Void... voids) {
      try {
        // This fills the task's own list; the adapter's list changes only in onPostExecute, on
        // the main thread, together with notifyDataSetChanged.
        StatusUtils.loadItems(statusType, loaded);
        // In mode 5, items whose file name StatusUtils.fileExists reports are flagged as saved but
        // kept in the list.
        if (statusType == 5) {
          for (SavedStatusItem item : loaded) {
            File file = new File(item.path);
            if (StatusUtils.fileExists(file.getName())) {
              item.saved = true;
            }
          }
        }
      } catch (Exception e) {
        // After a failure onPostExecute still runs, so the list gets whatever had been loaded
        // before the exception.
        e.printStackTrace();
      }
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      items.clear();
      items.addAll(loaded);
      adapter.notifyDataSetChanged();
      // Ends the spinner that refreshStatuses started.
      swipeLayout.setRefreshing(false);
    }
  }

  /** Accepts files modified within one day before the given time. */
  public static class RecentFilesFilter implements FileFilter {
    /**
     * Taken once when the listing starts, so every file is measured against the same moment:
     * modified 23 hours earlier passes, 25 hours earlier does not, and a timestamp later than
     * startTime gives a negative gap and passes too.
     */
    private final long startTime;

    public RecentFilesFilter(long startTime) {
      this.startTime = startTime;
    }

    @Override
    public boolean accept(File file) {
      // Same one-day window as in StatusTabFragment: anything changed up to 24 hours before startTime
      // passes.
      return (startTime - file.lastModified()) <= DateUtils.DAY_IN_MILLIS;
    }
  }
}
