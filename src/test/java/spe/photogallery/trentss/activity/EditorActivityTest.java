/*
 * Exercises the photo editor under Robolectric with native graphics. setUp fakes OpenGL ES 2.0
 * support, writes a 200×100 red PNG, and opens EditorActivity on its path. Tests tap rows of the
 * tool list (0 for presets, 1 for crop, 2 for brightness, 3 for contrast), move panel sliders, and
 * press a panel's Apply or Cancel by its text. They then inspect the filter group that the
 * GPUImageView preview holds, with the preset at index 0 and brightness at index 1. Crop runs
 * through a real CropImageActivity, and saving calls SaveImageTask's background and finishing
 * steps directly.
 */
package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.gallery.GalleryData;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import spe.photogallery.trentss.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private EditorActivity activity;
    /**
     * The tool list; each row position opens one tool.
     */
    private RecyclerView tools;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GPUImage refuses to start without OpenGL ES 2.0; it renders nothing here.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pic.png");
        picture.getParentFile().mkdirs();
        // 200 by 100 pixels, the sizes the first test reads back as the preview's minimum width
        // and height.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, EditorActivity.class).putExtra(GalleryData.KEY_IMG_PATH, picture.getPath());
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Runs work posted during setup before the tool list is looked up.
        shadowOf(getMainLooper()).idle();
        tools = activity.findViewById(R.id.rvControl);
    }

    /** A tap (down and up) in the middle of the row at position. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition only returns rows that are laid out, so position must be on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point go through the list's touch
        // handling, as a finger tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their shown text and clicks the first match, so parent is narrowed to
        // one panel where "Apply" or "Cancel" is unique.
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private View panel(int id) {
        return activity.findViewById(id);
    }

    private DiscreteSeekBar slider(int id) {
        return activity.findViewById(id);
    }

    /** The filter chain the preview shows. */
    private GPUImageFilter preview() {
        return ((GPUImageView) activity.findViewById(R.id.gpuImageView)).getFilter();
    }

    private float previewBrightness() {
        // Index 1 of the preview's filter group is the brightness filter; its value is read from
        // the private field "brightness" by reflection.
        GPUImageFilter brightness = ((GPUImageFilterGroup) preview()).getFilters().get(1);
        return ReflectionHelpers.<Float>getField(brightness, "brightness");
    }

    private View presetBorder(RecyclerView presets, int position) {
        // The border marks the chosen preset: it is visible on that row and invisible on the
        // others.
        return presets.getLayoutManager().findViewByPosition(position).findViewById(R.id.border);
    }

    @Test
    public void opensOnThePictureWithSixTools() {
        // Six tools, with Filter first.
        assertEquals(6, tools.getAdapter().getItemCount());
        TextView first = tools.getLayoutManager().findViewByPosition(0).findViewById(R.id.txtName);
        assertEquals("Filter", first.getText().toString());
        // The picture's size was read from the file named in the extra.
        assertEquals(200, activity.findViewById(R.id.gpuImageView).getMinimumWidth());
        assertEquals(100, activity.findViewById(R.id.gpuImageView).getMinimumHeight());
    }

    @Test
    public void brightnessApplyKeepsTheSliderValueAndCancelRestoresIt() {
        tap(tools, 2);
        View brightness = panel(R.id.brightnessLayout);
        assertEquals(View.VISIBLE, brightness.getVisibility());
        // Progress 75 gives brightness 0.25 and progress 20 gives −0.3; both fit (progress − 50) /
        // 100.
        slider(R.id.brightnessSeekbar).setProgress(75);
        click(brightness, "Apply");
        assertEquals(View.GONE, brightness.getVisibility());
        assertEquals(0.25f, previewBrightness(), 1e-6f);

        // The slider change shows in the preview at once, before any Apply.
        tap(tools, 2);
        slider(R.id.brightnessSeekbar).setProgress(20);
        assertEquals(-0.3f, previewBrightness(), 1e-6f);
        // Cancel puts both the slider (75) and the preview (0.25) back to the last applied state.
        click(brightness, "Cancel");
        assertEquals(View.GONE, brightness.getVisibility());
        assertEquals(75, slider(R.id.brightnessSeekbar).getProgress());
        assertEquals(0.25f, previewBrightness(), 1e-6f);
    }

    @Test
    public void applyWithoutMovingTheSliderKeepsThatSlidersValue() {
        // Brightness is moved and then cancelled. Applying contrast without touching its slider
        // must then leave that slider's progress unchanged.
        tap(tools, 2);
        slider(R.id.brightnessSeekbar).setProgress(75);
        click(panel(R.id.brightnessLayout), "Cancel");
        tap(tools, 3);
        int contrast = slider(R.id.contrastSeekbar).getProgress();
        click(panel(R.id.contrastLayout), "Apply");
        assertEquals(contrast, slider(R.id.contrastSeekbar).getProgress());
    }

    @Test
    public void backClosesAnOpenPanelBeforeLeaving() {
        tap(tools, 3);
        assertEquals(View.VISIBLE, panel(R.id.contrastLayout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, panel(R.id.contrastLayout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAPresetHighlightsAndPreviewsIt() {
        tap(tools, 2);
        // Brightness is applied first so the preset preview can be checked to keep it.
        slider(R.id.brightnessSeekbar).setProgress(75);
        click(panel(R.id.brightnessLayout), "Apply");
        tap(tools, 0);
        assertEquals(View.VISIBLE, panel(R.id.filterLayout).getVisibility());
        RecyclerView presets = activity.findViewById(R.id.recyclerViewFilter);
        // Preset 0 is highlighted when the panel opens; choosing preset 2, a sepia tone, moves the
        // highlight there.
        assertEquals(View.VISIBLE, presetBorder(presets, 0).getVisibility());
        presets.getLayoutManager().findViewByPosition(2).findViewById(R.id.imgFilter).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, presetBorder(presets, 2).getVisibility());
        assertEquals(View.INVISIBLE, presetBorder(presets, 0).getVisibility());
        // the preset is previewed with the applied brightness, which a save from here keeps
        assertTrue(((GPUImageFilterGroup) preview()).getFilters().get(0) instanceof GPUImageSepiaToneFilter);
        assertEquals(0.25f, previewBrightness(), 1e-6f);
        click(panel(R.id.filterLayout), "Apply");
        // After Apply, the sepia filter remains at index 0 of the chain.
        assertTrue(((GPUImageFilterGroup) preview()).getFilters().get(0) instanceof GPUImageSepiaToneFilter);
    }

    @Test
    public void aCancelledPresetIsNotAppliedByAnotherPanel() {
        // A preset is chosen and then cancelled. Applying brightness afterwards must leave index 0
        // as exactly GPUImageFilter; getClass is compared because a sepia subclass would also pass
        // instanceof.
        tap(tools, 0);
        RecyclerView presets = activity.findViewById(R.id.recyclerViewFilter);
        presets.getLayoutManager().findViewByPosition(2).findViewById(R.id.imgFilter).performClick();
        shadowOf(getMainLooper()).idle();
        click(panel(R.id.filterLayout), "Cancel");
        tap(tools, 2);
        click(panel(R.id.brightnessLayout), "Apply");
        assertEquals(GPUImageFilter.class, ((GPUImageFilterGroup) preview()).getFilters().get(0).getClass());
        // back closes the panel as Cancel does
        tap(tools, 0);
        presets.getLayoutManager().findViewByPosition(2).findViewById(R.id.imgFilter).performClick();
        // Back here takes the Cancel path, so the later brightness Apply must again leave the
        // plain filter.
        activity.onBackPressed();
        tap(tools, 2);
        click(panel(R.id.brightnessLayout), "Apply");
        assertEquals(GPUImageFilter.class, ((GPUImageFilterGroup) preview()).getFilters().get(0).getClass());
    }

    @Test
    public void cropResultLoadsInTheEditor() {
        // Tool 1 starts a crop for result with request code 203. The test builds CropImageActivity
        // from that same intent and presses Done.
        tap(tools, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        click(crop.getWindow().getDecorView(), "Done");
        Intent result = shadowOf(crop).getResultIntent();
        Uri uri = CropImage.getActivityResult(result).getUri();
        // inJustDecodeBounds reads only the cropped file's width and height, without decoding
        // pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), size);

        // The crop result is delivered back under the original request intent, as the framework
        // would deliver it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The editor now works on the cropped picture (Robolectric's MediaStore.getBitmap answers a
        // fixed size, so its size is read from the view the crop's dimensions were given to).
        assertNotNull(GalleryData.placeholderBitmap);
        assertEquals(size.outWidth, activity.findViewById(R.id.gpuImageView).getMinimumWidth());
        assertEquals(size.outHeight, activity.findViewById(R.id.gpuImageView).getMinimumHeight());
    }

    @Test
    public void saveWritesAJpegIntoPicturesGalleryScansItAndCloses() {
        // The render in onPreExecute waits for GPUImage's GL thread, which never runs here, so the
        // task is handed a rendered picture and then runs its writing and finishing steps.
        EditorActivity.SaveImageTask task = activity.new SaveImageTask();
        // 40 by 30 pixels, so the saved JPEG's width is checked against 40.
        task.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Called directly on the test thread instead of through execute.
        task.doInBackground();
        task.onPostExecute(null);
        File saved = task.outputFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/Gallery"), saved.getParentFile());
        // IMG_, then eight digits, an underscore, six digits, and .jpg.
        assertTrue(saved.getName(), saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(40, size.outWidth);
        // The first broadcast carries the saved file's URI, which asks the media scanner to index
        // the file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals("Image saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEditorOpen() throws Exception {
        // Pictures/Gallery is a plain file, so no picture can be written into it.
        File gallery = new File(Environment.getExternalStorageDirectory(), "Pictures/Gallery");
        gallery.getParentFile().mkdirs();
        gallery.delete();
        // createNewFile returns true only if it created the file, so a plain file now blocks the
        // folder path.
        assertTrue(gallery.createNewFile());
        EditorActivity.SaveImageTask task = activity.new SaveImageTask();
        task.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        task.doInBackground();
        task.onPostExecute(null);
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        // The editor stays open after a failed save.
        assertFalse(activity.isFinishing());
    }
}
