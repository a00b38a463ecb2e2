/*
 * Renders one status as a page of a status pager. The StatusItem passed to newInstance travels in
 * the fragment arguments. onCreateView hides both views and then reveals either the image, loaded
 * by Glide from filePath, or the VideoView. The VideoView stays empty until setupVideo attaches
 * the file and a prepared listener starts it. Lifecycle pause and resume plus pauseVideo control
 * playback, and the left and right tap areas call previousPage and nextPage on the StatusDetails
 * host.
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
import app.model.StatusItem;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StatusDetails;

public class StatusFragment extends Fragment  implements PageCallback {

    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    public  static String MODEL_KEY = "model";
    private boolean wasPaused = false;
    private StatusItem model;
    private VideoView videoView;

    public static StatusFragment newInstance(StatusItem model) {

        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY,model);

        StatusFragment fragment = new StatusFragment();
        fragment.setArguments(args);

        return  fragment;
    }
    @SuppressLint("WrongConstant")

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.story_status_details, viewGroup, false);

        // Fails with a NullPointerException if the fragment was created without newInstance, since
        // it then has no arguments.
        model = (StatusItem) getArguments().getSerializable(MODEL_KEY);

        ImageView imgStatus = view.findViewById(R.id.imgStatusss);
        imgStatus.setOnTouchListener(new e.c.a.c_2(view.getContext()));

        videoView = view.findViewById(R.id.video_view);

        View previous = view.findViewById(R.id.clickLeft);
        View next = view.findViewById(R.id.clickRight);

        // Hiding both first leaves exactly one visible, which setupVideo and the lifecycle methods
        // test before using the player.
        imgStatus.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // Type 1 is shown as an image, anything else is played as a video
        if (model.fileType == 1) {
            imgStatus.setVisibility(View.VISIBLE);
           Glide.with(getActivity()).load(Uri.fromFile(new File (model.filePath)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imgStatus);
        } else {
            // The video is not loaded here; setupVideo does that when it is called.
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
     * Sets wasPaused only when a video was playing, so onResume restarts it only in that case and
     * then clears the flag.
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
        // videoView is null before onCreateView; the visibility test skips pages that show an
        // image.
        if(videoView != null && videoView.getVisibility()==View.VISIBLE){
            videoView.setVideoURI(Uri.fromFile(new File(model.filePath)));
            // Playback begins in PreparedListener once the file is prepared.
            videoView.setOnPreparedListener(new PreparedListener());
        }

    }

    @Override
    public void pauseVideo(){
        // Leaves wasPaused untouched, so onResume will not restart a video paused here.
        if(videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    /**
     * Static accessor used by PreparedListener to reach the outer fragment's player.
     */
    public static VideoView getVideoView(StatusFragment fragment){
        return fragment.videoView;
    }


    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            getVideoView(StatusFragment.this).start();
        }
    }


    /**
     * Assumes a StatusDetails host; under another activity the cast throws ClassCastException on
     * click.
     */
    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StatusDetails) StatusFragment.this.getActivity()).previousPage();
        }
    }
    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StatusDetails) StatusFragment.this.getActivity()).nextPage();
        }
    }

}
