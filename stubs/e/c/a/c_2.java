// Stand-in for the pinch-to-zoom touch handler the status pages set on their ImageView (the
// library is not served): on the first touch it hands the view to the served PhotoView's
// attacher, which zooms around the pinch, pans the zoomed picture and takes the view's later touches.
package e.c.a;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class c_2 implements View.OnTouchListener {

    public c_2(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return new PhotoViewAttacher((ImageView) view).onTouch(view, event);
    }
}
