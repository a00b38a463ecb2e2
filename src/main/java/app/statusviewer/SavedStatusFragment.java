/*
 * Shows one saved status as a pager page. newInstance stores the item in the fragment arguments,
 * and onCreateView reads it back and reveals either an image loaded by Glide or an empty
 * VideoView. The video file is only attached in setupVideo and starts once the player reports it
 * is prepared. pauseVideo, onPause and onResume pause and resume playback, and the left and right
 * tap areas ask the hosting StorySavedDetails activity to change page.
 */
package app.statusviewer;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import app.anim.PageCallback;
import app.model.SavedStatusItem;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StorySavedDetails;

public class SavedStatusFragment extends Fragment  implements PageCallback {

    /**
     * Shared by newInstance and onCreateView to store and read back the model.
     */
    public  static String MODEL_KEY = "model";
    private boolean wasPaused = false;
    private SavedStatusItem model;
    private VideoView videoView;

    public static SavedStatusFragment newInstance(SavedStatusItem model) {

        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY,model);

        SavedStatusFragment fragment = new SavedStatusFragment();
        fragment.setArguments(args);

        return  fragment;
    }
    @SuppressLint("WrongConstant")

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.story_status_details, viewGroup, false);

        // Requires creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        model = (SavedStatusItem) getArguments().getSerializable(MODEL_KEY);

        ImageView imgStatus = view.findViewById(R.id.imgStatusss);
        imgStatus.setOnTouchListener(new e.c.a.c_2(view.getContext()));

        videoView = view.findViewById(R.id.video_view);

        View previous = view.findViewById(R.id.clickLeft);
        View next = view.findViewById(R.id.clickRight);

        // Both views start hidden so that exactly one is made visible below; the visibility checks
        // in the video methods rely on this.
        imgStatus.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // Type 1 is shown as an image, anything else is played as a video
        if (model.fileType == 1) {
            imgStatus.setVisibility(View.VISIBLE);
            // Glide.with(getActivity()) ties the load to the hosting activity's lifecycle.
            Glide.with(getActivity()).load(Uri.fromFile(new File (model.path)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imgStatus);
        } else {
            // Only the view is shown here; the file is attached later in setupVideo.
            videoView.setVisibility(View.VISIBLE);
        }

        next.setOnClickListener(new NextClickListener());
        previous.setOnClickListener(new PreviousClickListener());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Only a video that was playing is marked, so onResume resumes it and never starts one that
     * was already paused.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        if(videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()){
            videoView.pause();
            wasPaused = true;
        }
        super.onPause();

    }
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        if(videoView.getVisibility() == View.VISIBLE && wasPaused){
            videoView.start();
            wasPaused = false;
        }
        super.onResume();

    }


    @Override
    @SuppressLint("WrongConstant")
    public void setupVideo() {
        // The null check covers a call made before onCreateView has run; image pages fail the
        // visibility check and never touch the player.
        if(videoView != null && videoView.getVisibility()==View.VISIBLE){
            videoView.setVideoURI(Uri.fromFile(new File(model.path)));
            videoView.setOnPreparedListener(new PreparedListener());
        }

    }

    @Override
    public void pauseVideo(){
        // Does not set wasPaused, so a video paused this way is not restarted by onResume.
        if(videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    public static VideoView getVideoView(SavedStatusFragment fragment){
        return fragment.videoView;
    }


    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Starts playback as soon as the file is prepared.
            getVideoView(SavedStatusFragment.this).start();
        }
    }


    /**
     * The cast assumes the fragment is hosted by StorySavedDetails; under any other activity the
     * click throws ClassCastException.
     */
    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StorySavedDetails) SavedStatusFragment.this.getActivity()).goToPreviousPage();
        }
    }
    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StorySavedDetails) SavedStatusFragment.this.getActivity()).goToNextPage();
        }
    }

}
