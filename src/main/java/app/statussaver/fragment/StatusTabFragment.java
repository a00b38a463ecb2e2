/*
 * Shows recent statuses, meaning files changed within the last day in the folder from
 * getWhatsAppFolder, in a three-column grid through StatusAdapter, leaving out any whose name
 * already exists in the saved folder. The static list is refilled in place: onCreateView loads it
 * once to build the adapter, and each onResume reloads it and notifies, so files saved elsewhere
 * drop out on return. When the list is empty the grid is hidden and a layout offers to launch the
 * com.whatsapp package, or shows a toast if it is not installed.
 */
package app.statussaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.statussaver.adapter.StatusAdapter;
import app.model.StatusItem;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StorySavedDetails;

public class StatusTabFragment extends Fragment {

  public static final String VIDEO_LABEL = "video";
  /**
   * Set only by loadStatuses when status is 5; other modes read whatever value it already holds.
   */
  public static File whatsappFolder;
  /**
   * Shared with the adapter, which sees every reload because the list object never changes.
   */
  public static ArrayList<StatusItem> statusItems = new ArrayList<>();
  public LinearLayout openAppLayout;
  public View rootView;
  public RecyclerView recyclerView;
  public StatusAdapter adapter;
  private LinearLayout emptyLayout;

  /**
   * Clears and refills the given list and returns it, but returns null if building the folder path
   * throws.
   */
  public static ArrayList<StatusItem> loadStatuses(int status, ArrayList<StatusItem> items) {
    items.clear();
    if (status == 5) {
      try {
        whatsappFolder = getWhatsAppFolder();
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    // Files are gathered only in mode 5, so any other status leaves the list empty once this check
    // passes.
    if (whatsappFolder.exists() && whatsappFolder.isDirectory()) {

      ArrayList<File> files = new ArrayList<>();

      if (status == 5) {
        // recent statuses, minus the ones already present in the saved folder
        ArrayList<File> recentFiles = new ArrayList<>(Arrays.asList(
            whatsappFolder.listFiles(new RecentFilesFilter(System.currentTimeMillis()))));

        File savedFolder = getSavedFolder();
        // With no saved folder the array is empty and no recent file is removed.
        File[] newFile = savedFolder != null ? savedFolder.listFiles() : new File[0];
        ArrayList<File> toRemove = new ArrayList<>();
        for (File file : recentFiles){
          for( File tobeRemoved : newFile){
            // Names alone decide a match, as in the saved tab's loader.
            if(file.getName().equals(tobeRemoved.getName()))
              toRemove.add(file);
          }
        }
        recentFiles.removeAll(toRemove);
        files.addAll(recentFiles);
      }

      // Newest first by last-modified time.
      Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

      for (File file : files) {
        StatusItem item = null;
        // Type 1 for names guessed as images and 2 for videos; the adapter shows its play icon
        // only for 2.
        if (isImageFile(file.getAbsolutePath())) {
          item = new StatusItem(1, file.getAbsolutePath(), file.getName());
        } else if (isVideoFile(file.getAbsolutePath())) {
          item = new StatusItem(2, file.getAbsolutePath(), file.getName());
        } else {
          continue;
        }
        items.add(item);
      }
    }
    return items;
  }

  @Nullable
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

  public static File getWhatsAppFolder() {
    // Only builds the path; whether it exists is checked in loadStatuses.
    return new File(Environment.getExternalStorageDirectory()
        + File.separator
        + "WhatsApp"
        + File.separator
        + "Media"
        + File.separator
        + ".Statuses");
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

    rootView = inflater.inflate(R.layout.fragment_recent, container, false);
    recyclerView = rootView.findViewById(R.id.recyclerViewStatus);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // The 5 is both the load mode and the status the adapter passes on to StatusDetails.
    adapter = new StatusAdapter(getContext(), loadStatuses(5, statusItems), 5);
    recyclerView.setAdapter(adapter);
    emptyLayout = rootView.findViewById(R.id.lout_noitem);
    openAppLayout = rootView.findViewById(R.id.lout_open_app);
    return rootView;
  }

  @Override
  public void onResume() {
    // Also runs right after the first onCreateView, so it picks up statuses that were saved while
    // the fragment was away.
    loadStatuses(5, statusItems);
    adapter.notifyDataSetChanged();

    recyclerView.setVisibility(View.VISIBLE);
    if (statusItems.size() > 0)
      emptyLayout.setVisibility(View.GONE);
    else {
      emptyLayout.setVisibility(View.VISIBLE);
      // The grid is hidden when the list is empty and shown again above once items return.
      recyclerView.setVisibility(View.GONE);
      // Attached only while the list is empty, and it stays on the layout after items return.
      openAppLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The install check comes from StorySavedDetails and decides between launching the app
          // and showing a toast.
          if (StorySavedDetails.isPackageInstalled(getActivity(), "com.whatsapp")) {
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(
                "com.whatsapp");
            startActivity(launchIntent);
          } else {
            Toast.makeText(getActivity(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

    super.onResume();
  }

  /** Accepts files modified within one day before the given time. */
  public static class RecentFilesFilter implements FileFilter {
    /**
     * One fixed reference time for the whole listing: a file changed 23 hours before it passes,
     * one changed 25 hours before fails.
     */
    private final long startTime;

    public RecentFilesFilter(long startTime) {
      this.startTime = startTime;
    }

    @Override
    public boolean accept(File file) {
      return (startTime - file.lastModified()) <= DateUtils.DAY_IN_MILLIS;
    }
  }
}
