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

import d.b.h0;
import d.b.i0;

import java.io.File;

import app.gallery.core.statusviewer.listener.VideoPage;
import app.gallery.core.statusviewer.model.StatusItem;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StatusDetails;

/**
 * Page for one StatusItem, shown as an image or a video. newInstance stores the model under
 * MODEL_KEY with putSerializable, and onCreateView reads it back from that bundle.
 */
public class StatusFragment extends Fragment  implements VideoPage {

    public  static String MODEL_KEY = "model";
    private boolean wasPaused = false;
    private StatusItem model;
    private VideoView videoView;

    public static StatusFragment newInstance(StatusItem model) {

        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY,model);

        StatusFragment fragment = new StatusFragment();
        fragment.R1(args);

        return  fragment;
    }
    @SuppressLint("WrongConstant")

    @Override
    @i0
    public View onCreateView(@h0 LayoutInflater layoutInflater, @i0 ViewGroup viewGroup, @i0 Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.story_status_details, viewGroup, false);

        model = (StatusItem) w().getSerializable(MODEL_KEY);

        ImageView imgStatus = view.findViewById(R.id.imgStatusss);
        imgStatus.setOnTouchListener(new e.c.a.c_2(view.getContext()));

        videoView = view.findViewById(R.id.video_view);

        View previous = view.findViewById(R.id.clickLeft);
        View next = view.findViewById(R.id.clickRight);

        // Each page shows exactly one of the two views. videoView visibility later decides whether
        // pause, resume and setupVideo act.
        imgStatus.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // Type 1 is shown as an image, anything else is played as a video
        if (model.mediaType == 1) {
            imgStatus.setVisibility(View.VISIBLE);
           e.d.a.b.G(r()).d(Uri.fromFile(new File (model.filePath)))
                    .x(e.d.a.p.p.j_2.b).s1(imgStatus);
        } else {
            // Loading and starting the video is left to setupVideo() and the prepared callback.
            videoView.setVisibility(View.VISIBLE);
        }

        next.setOnClickListener(new PreviousClickListener());
        previous.setOnClickListener(new NextClickListener());
        return view;
    }
    @Override
    public void H0() {
        super.H0();

    }
    /**
     * Sets wasPaused only when a video was playing, so X0 restarts playback only in that case and
     * then clears the flag.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void S0() {
        if(videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()){
            videoView.pause();
            wasPaused = true;
        }
        super.S0();

    }
    @SuppressLint("WrongConstant")
    @Override
    public void X0() {
        if(videoView.getVisibility() == View.VISIBLE && wasPaused){
            videoView.start();
            wasPaused = false;
        }
        super.X0();

    }


    @Override
    @SuppressLint("WrongConstant")
    public void setupVideo() {
        // videoView is null until onCreateView has run, and image pages skip loading.
        if(videoView != null && videoView.getVisibility()==View.VISIBLE){
            videoView.setVideoURI(Uri.fromFile(new File(model.filePath)));
            videoView.setOnPreparedListener(new PreparedListener());
        }

    }

    @Override
    public void pauseVideo(){
        // Callable before the view exists; a null or idle videoView is ignored.
        if(videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    public static VideoView getVideoView(StatusFragment fragment){
        return fragment.videoView;
    }


    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            getVideoView(StatusFragment.this).start();
        }
    }


    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StatusDetails) StatusFragment.this.r()).previousPage();
        }
    }
    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((StatusDetails) StatusFragment.this.r()).nextPage();
        }
    }

}
