/*
 * Lets the user edit one image: it shows the file named in the launching intent in a GPU-rendered
 * view, applies a chain of a chosen preset filter followed by brightness, contrast, blur,
 * saturation and hue, and writes the filtered result as a new JPEG. Tapping a tool opens a filter
 * list or a slider panel, or launches a crop screen whose result replaces the displayed image.
 * Edits live in two parallel sets: current, which the open panel previews, and saved, which holds
 * what was committed. saveLayout copies current into saved and closeLayout copies saved into
 * current, and both then call showLayout to hide the panel and render the saved chain. currentMode
 * records which panel is open, and back or the toolbar home button closes that panel before
 * leaving the screen.
 */
package spe.photogallery.trentss.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.transition.Transition;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import app.gallery.DialogUtils;
import app.gallery.core.utils.FilterHelper;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.core.utils.ToolTapListener;
import app.gallery.adapter.ControlAdapter;
import app.gallery.adapter.FilterAdapter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import spe.photogallery.trentss.R;

public class EditorActivity extends AppCompatActivity
		implements FilterAdapter.FilterListener, DiscreteSeekBar.OnProgressChangeListener {
	/**
	 * Alias for this, read by the nested classes through getActivity.
	 */
	private Activity activity = this;
	private GPUImageView imageView;
	private Animation slideUpAnim, slideDownAnim;
	private RecyclerView toolsRecycler;
	private LinearLayout filterLayout, brightnessLayout, contrastLayout, saturationLayout, hueLayout;
	private RecyclerView filterRecycler;
	private FilterAdapter filterAdapter;
	//seek bars
	private DiscreteSeekBar brightnessSeekbar, contrastSeekbar, saturationSeekbar, hueSeekbar;
	private File imageFile;
	/**
	 * 0 when no panel is open; 1 is the filter list and 2 to 5 are the brightness, contrast,
	 * saturation and hue panels, matching the cases in showLayout.
	 */
	private int currentMode = 0;
	/**
	 * Slider positions on the 0 to 100 scale that the value formulas assume. One pair serves
	 * whichever panel is open, and both are set from that panel's slider when it opens.
	 */
	private int savedProgress, currentProgress;
	private float imageRatio;
	/**
	 * Index 0 is brightness, 1 contrast, 2 blur radius, 3 saturation and 4 hue. currentValues
	 * feeds the live slider preview and savedValues holds committed values. No slider writes index
	 * 2, so blur stays at its start value.
	 */
	private float[] currentValues = new float[5];
	private float[] savedValues = new float[5];
	/**
	 * currentFilter is the selection in the list. savedFilter is what every rebuilt chain uses,
	 * except the preview of a just-picked filter.
	 */
	private int currentFilter = 0, savedFilter = 0;
	/**
	 * Scratch bounds reused by every progress-to-value conversion; each case sets both before
	 * using them.
	 */
	private float minValue, maxValue;

	private void setupToolbar() {
		try {
			Toolbar toolbar = findViewById(spe.photogallery.trentss.R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			TextView tv = toolbar.findViewById(R.id.txtToolbarTitle);
			tv.setText("Editor");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides each panel; every tool tap passes VISIBLE for exactly the panel it opens and
	 * GONE for the others.
	 */
	private void setLayoutVisibilities(int visFilter, int visBrightness, int visContrast, int visStickers, int visSaturation, int visHue) {
		filterLayout.setVisibility(visFilter);
		brightnessLayout.setVisibility(visBrightness);
		contrastLayout.setVisibility(visContrast);
		saturationLayout.setVisibility(visSaturation);
		hueLayout.setVisibility(visHue);
	}

	/**
	 * Reads only the file header (inJustDecodeBounds), so no pixels are allocated, then returns
	 * width over height; for a 4000 by 3000 image that is 1.333. The division is done in float, so
	 * a zero height yields infinity or NaN instead of throwing. An exception from the path lookup
	 * or the decode leaves the result at 0.
	 */
	private float computeImageRatio(Uri uri) {
		float imageRatio = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getPathFromUri(uri), options);

			int h = options.outHeight;
			int w = options.outWidth;
			imageView.setMinimumWidth(w);
			imageView.setMinimumHeight(h);
			imageRatio = w / (float) h;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageRatio;
	}

	/**
	 * Closes, rather than shows, the panel for the given mode: it slides the panel down, hides it,
	 * turns savedProgress into that panel's committed value and moves the slider back to
	 * savedProgress. It then rebuilds the whole chain from savedFilter and savedValues, so the
	 * view shows only committed edits, and marks no panel open. Mode 0 goes straight to the
	 * rebuild.
	 */
	@SuppressLint("WrongConstant")
	private void showLayout(int mode) {
		switch (mode) {
			case 0:
				break;
			case 1:
				// Moves the list's highlight back to the committed filter, undoing a preview that
				// was not saved.
				filterAdapter.selectFilter(savedFilter);
				filterLayout.startAnimation(slideDownAnim);
				filterLayout.setVisibility(View.GONE);
				break;
			case 2:
				minValue = -0.5f;
				maxValue = 0.5f;
				// Maps 0..100 onto -0.5..0.5; for example, progress 75 gives -0.5 + 1.0 * 75 / 100
				// = 0.25. The value is recomputed from savedProgress, so it always matches the
				// slider position restored below.
				savedValues[0] = minValue + (maxValue - minValue) * savedProgress / 100;
				brightnessLayout.startAnimation(slideDownAnim);
				brightnessLayout.setVisibility(View.GONE);
				brightnessSeekbar.setProgress(savedProgress);
				break;
			case 3:
				//contrast
				minValue = 0.4f;
				maxValue = 2.0f;
				// Contrast spans 0.4 to 2.0; for example, progress 50 gives 0.4 + 1.6 * 50 / 100 =
				// 1.2.
				savedValues[1] = (minValue + (maxValue - minValue) * savedProgress / 100);
				contrastLayout.startAnimation(slideDownAnim);
				contrastLayout.setVisibility(View.GONE);
				contrastSeekbar.setProgress(savedProgress);
				break;
			case 4:
				minValue = 0;
				maxValue = 2.0f;
				// Uses index 3, not 2, because slot 2 is the blur radius. Progress 50 gives 0 +
				// 2.0 * 50 / 100 = 1.0.
				savedValues[3] = (minValue + (maxValue - minValue) * savedProgress / 100);
				saturationLayout.startAnimation(slideDownAnim);
				saturationLayout.setVisibility(View.GONE);
				saturationSeekbar.setProgress(savedProgress);
				break;
			case 5:
				minValue = 0;
				maxValue = 360;
				// Hue spans 0 to 360; for example, progress 25 gives 90.
				savedValues[4] = (minValue + (maxValue - minValue) * savedProgress / 100);
				hueLayout.startAnimation(slideDownAnim);
				hueLayout.setVisibility(View.GONE);
				hueSeekbar.setProgress(savedProgress);
			default:
				break;
		}
		try {
			// The preset is applied first, then the five adjustments in the index order of
			// savedValues. onProgressChanged, onActivityResult and onFilterSelected build the same
			// chain in the same order.
			List<GPUImageFilter> filters = new LinkedList<>();
			filters.add(FilterHelper.createFilter(activity, savedFilter));
			filters.add(new GPUImageBrightnessFilter(savedValues[0]));
			filters.add(new GPUImageContrastFilter(savedValues[1]));
			filters.add(new GPUImageGaussianBlurFilter(savedValues[2]));
			filters.add(new GPUImageSaturationFilter(savedValues[3]));
			filters.add(new GPUImageHueFilter(savedValues[4]));
			imageView.setFilter(new GPUImageFilterGroup(filters));

			imageView.requestRender();
			// Reset only after the render succeeds, so if building the chain throws, currentMode
			// keeps the old mode.
			currentMode = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void setupTools() {
		// Taps on the tool strip go through ToolTapListener to ToolClickListener, which acts on
		// the tapped position.
		toolsRecycler.addOnItemTouchListener(new ToolTapListener(activity, new ToolClickListener()));
	}


	/**
	 * Must run after setContentView and after imageFile is set, since it looks up views and
	 * measures that file. Only a missing resource is caught here; any other exception reaches the
	 * catch in onCreate.
	 */
	private void setupViews() {
		try {
			//gpu image setup
			imageView = findViewById(R.id.gpuImageView);
			imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
			// The File becomes a Uri built from its path string so that it can go through
			// getPathFromUri, the same route crop results take.
			imageRatio = computeImageRatio(Uri.parse(String.valueOf(imageFile)));
			imageView.setRatio(imageRatio);
			toolsRecycler = findViewById(R.id.rvControl);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
			toolsRecycler.setLayoutManager(linearLayoutManager);
			toolsRecycler.setAdapter(new ControlAdapter(activity, FilterHelper.getTools()));

			//layouts
			filterLayout = findViewById(R.id.filterLayout);
			brightnessLayout = findViewById(R.id.brightnessLayout);
			contrastLayout = findViewById(R.id.contrastLayout);
			saturationLayout = findViewById(R.id.saturationLayout);
			hueLayout = findViewById(R.id.hueLayout);

			//animation
			slideUpAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
			slideDownAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);

			//filters
			filterRecycler = findViewById(R.id.recyclerViewFilter);
			LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
			filterRecycler.setLayoutManager(linearLayoutManager1);
			filterAdapter = new FilterAdapter(activity, FilterHelper.getFilterItems());
			filterRecycler.setAdapter(filterAdapter);

			//seek bars
			brightnessSeekbar = findViewById(R.id.brightnessSeekbar);
			contrastSeekbar = findViewById(R.id.contrastSeekbar);
			saturationSeekbar = findViewById(R.id.saturationSeekbar);
			hueSeekbar = findViewById(R.id.hueSeekbar);

			//seek bar listeners
			brightnessSeekbar.setOnProgressChangeListener(this);
			contrastSeekbar.setOnProgressChangeListener(this);
			saturationSeekbar.setOnProgressChangeListener(this);
			hueSeekbar.setOnProgressChangeListener(this);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the content resolver for the DATA column of the first row and returns it, or returns
	 * the Uri's own path when the query gives no cursor. A null Uri gives null, and so does a
	 * missing DATA column, because getColumnIndexOrThrow then throws IllegalArgumentException. Any
	 * other exception reaches the caller.
	 */
	public String getPathFromUri(Uri u) {
		if (u == null) {
			return null;
		}
		// try to retrieve the image from the media store first
		try {
			String[] projection = {MediaStore.Images.Media.DATA};
			Cursor cursor = managedQuery(u, projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			}
			// this is our fallback here
			return u.getPath();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Cancel handler: discards slider moves and any previewed filter by copying the saved state
	 * back into the current state, then closes the open panel with a render of committed edits
	 * only.
	 */
	public void closeLayout(View view) {
		try {
			System.arraycopy(savedValues, 0, currentValues, 0, currentValues.length);
			currentFilter = savedFilter;
			showLayout(currentMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the moved slider's 0..100 position into its filter value and re-renders, so the
	 * change is previewed live. For example, brightness at 20 gives -0.5 + 1.0 * 20 / 100 = -0.3.
	 * fromUser is not checked.
	 */
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.brightnessSeekbar:
				minValue = -0.5f;
				maxValue = 0.5f;
				currentValues[0] = (minValue + (maxValue - minValue) * value / 100);
				break;
			case R.id.contrastSeekbar:
				//contrast
				minValue = 0.4f;
				maxValue = 2.0f;
				currentValues[1] = (minValue + (maxValue - minValue) * value / 100);
				break;
			case R.id.saturationSeekbar:
				minValue = 0;
				maxValue = 2.0f;
				currentValues[3] = (minValue + (maxValue - minValue) * value / 100);
				break;
			case R.id.hueSeekbar:
				minValue = 0;
				maxValue = 360;
				currentValues[4] = (minValue + (maxValue - minValue) * value / 100);
				break;
			default:
				break;
		}
		try {
			List<GPUImageFilter> filters = new LinkedList<>();
			// Uses savedFilter, not currentFilter, so slider panels preview adjustments on top of
			// the committed preset only.
			filters.add(FilterHelper.createFilter(activity, savedFilter));
			filters.add(new GPUImageBrightnessFilter(currentValues[0]));
			filters.add(new GPUImageContrastFilter(currentValues[1]));
			filters.add(new GPUImageGaussianBlurFilter(currentValues[2]));
			filters.add(new GPUImageSaturationFilter(currentValues[3]));
			filters.add(new GPUImageHueFilter(currentValues[4]));
			imageView.setFilter(new GPUImageFilterGroup(filters));

			imageView.requestRender();

			// Recorded only after a successful render; saveLayout reads it as the slider position
			// to commit.
			currentProgress = value;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

	}

	/**
	 * Apply handler: commits the open panel's state, meaning its slider position, the picked
	 * filter and all five values, then closes the panel through showLayout.
	 */
	public void saveLayout(View view) {
		try {
			// currentProgress holds the open panel's slider value: set when the panel opens and
			// updated on each move, so saving with no drag keeps the slider where it is.
			savedProgress = currentProgress;
			savedFilter = currentFilter;
			System.arraycopy(currentValues, 0, savedValues, 0, currentValues.length);
			showLayout(currentMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 203: crop request, 204: crop error
		if (requestCode == 203) {
			// Read before the result code is checked, because the error branch needs it as well.
			CropImageView.CropResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();
				try {
					//update the ratio
					imageRatio = computeImageRatio(resultUri);
					imageView.setRatio(imageRatio);
					GalleryData.placeholderBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (GalleryData.placeholderBitmap != null) {
					try {
						// Clears the old image, then installs the committed chain before setting
						// the cropped bitmap, so the crop appears with the saved edits already
						// applied.
						imageView.getGPUImage().deleteImage();
						List<GPUImageFilter> filters = new LinkedList<>();
						filters.add(FilterHelper.createFilter(activity, savedFilter));
						filters.add(new GPUImageBrightnessFilter(savedValues[0]));
						filters.add(new GPUImageContrastFilter(savedValues[1]));
						filters.add(new GPUImageGaussianBlurFilter(savedValues[2]));
						filters.add(new GPUImageSaturationFilter(savedValues[3]));
						filters.add(new GPUImageHueFilter(savedValues[4]));
						imageView.setFilter(new GPUImageFilterGroup(filters));
						imageView.requestRender();
						imageView.setImage(GalleryData.placeholderBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (resultCode == 204) {
				result.getError();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With a panel open, back behaves like closeLayout's render and drops a picked filter, but
		// leaves currentValues untouched.
		if (currentMode != 0) {
			currentFilter = savedFilter;
			showLayout(currentMode);
		} else {
			// Leaving the screen writes nothing; only the done item, through SaveImageTask, saves
			// the edit.
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * requestWindowFeature must come before setContentView, as Android requires for window
	 * features. The five values start at each filter's neutral setting (brightness 0, contrast 1,
	 * blur 0, saturation 1, hue 0), so the first chain leaves the picture unchanged. A missing
	 * image-path extra throws inside the try and is only logged, which leaves the screen without
	 * an image.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			setContentView(spe.photogallery.trentss.R.layout.activity_editor);
			imageFile = new File(getIntent().getExtras().getString(GalleryData.KEY_IMG_PATH));
			setupToolbar();
			setupViews();
			setupTools();
			currentValues[0] = savedValues[0] = 0.0f;
			currentValues[1] = savedValues[1] = 1f;
			currentValues[2] = savedValues[2] = 0.0f;
			currentValues[3] = savedValues[3] = 1f;
			currentValues[4] = savedValues[4] = 0.0f;
			// Glide loads the bitmap asynchronously and delivers it through onResourceReady, so
			// the view has no image until then. A cleared load is ignored.
			Glide.with(this).asBitmap().load(imageFile).into(new CustomTarget<Bitmap>() {
				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {

				}

				@Override
				public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					//set image
					imageView.setImage(resource);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menu_done starts the save. The home arrow goes through onBackPressed, so an open panel
		// is closed first instead of the screen being left.
		switch (item.getItemId()) {
			case R.id.menu_done:
				new SaveImageTask().execute();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by FilterAdapter when a filter is tapped: previews that filter over the committed
	 * adjustments and records it as the pending choice. saveLayout commits it; closeLayout and
	 * back drop it.
	 */
	@Override
	public void onFilterSelected(int position) {
		try {
			//set the filter, followed by the committed adjustments, so the preview (and a save from
			// it) keeps them
			List<GPUImageFilter> filters = new LinkedList<>();
			filters.add(FilterHelper.createFilter(activity, position));
			filters.add(new GPUImageBrightnessFilter(savedValues[0]));
			filters.add(new GPUImageContrastFilter(savedValues[1]));
			filters.add(new GPUImageGaussianBlurFilter(savedValues[2]));
			filters.add(new GPUImageSaturationFilter(savedValues[3]));
			filters.add(new GPUImageHueFilter(savedValues[4]));
			imageView.setFilter(new GPUImageFilterGroup(filters));
			imageView.requestRender();
			// Set only after the render succeeds, so a filter that fails to build is not
			// remembered as picked.
			currentFilter = position;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the currently rendered image, filter chain included, to a new JPEG in the gallery
	 * folder while a non-cancelable progress dialog is shown, and closes the editor on success.
	 */
	@SuppressLint("StaticFieldLeak")
	public class SaveImageTask extends AsyncTask<Void, Void, Void> {
		public Dialog progressDialog;
		public File outputFile;
		public Bitmap bitmap;

		@Override
		public Void doInBackground(Void... voids) {
			try {
				// The name is built from a timestamp, so each save makes a new file instead of
				// overwriting the source.
				outputFile = new File(GalleryState.getGalleryDir(), "IMG_" + GalleryState.currentTimestamp() + ".jpg");
				OutputStream fos = new FileOutputStream(outputFile);
				// compress reports a failed write, such as a full disk, by returning false.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw new IOException("not written");
				fos.close();
				GalleryState.scanMedia(getActivity(EditorActivity.this), outputFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A null outputFile tells onPostExecute that nothing was saved.
				outputFile = null;
			} catch (IOException e) {
				e.printStackTrace();
				outputFile = null;
			}
			return null;
		}

		/**
		 * Runs on the UI thread before doInBackground, so the filtered bitmap is captured from the
		 * GPU view here and the background step only compresses and writes it.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(getActivity(EditorActivity.this), spe.photogallery.trentss.R.style.CustomDialogTheme);
			progressDialog.setContentView(spe.photogallery.trentss.R.layout.dialog_progress);
			progressDialog.setCancelable(false);
			progressDialog.show();
			bitmap = getImageView(EditorActivity.this).getGPUImage().getBitmapWithFilterApplied();
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Drops the reference to the full-size bitmap once the write has finished.
			bitmap = null;
			DialogUtils.dismissDialog(progressDialog);
			// On a failed save the editor stays open with the edit, so the user can try again.
			if (outputFile == null) {
				Toast.makeText(getActivity(EditorActivity.this), "Failed to save", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getActivity(EditorActivity.this), "Image saved to " + outputFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			GalleryState.selectedCount = 1;
			finish();
		}
	}

	/**
	 * Position 0 opens the filter list under mode 1, position 1 starts the crop screen without
	 * changing the mode, and positions 2 to 5 open the brightness, contrast, saturation and hue
	 * panels under the same mode numbers.
	 */
	public class ToolClickListener implements ToolTapListener.OnToolClickListener {
		@Override
		public void onToolClick(View v, int position) {
			switch (position) {
				case 0:
					setCurrentMode(EditorActivity.this, 1);
					filterLayout.startAnimation(getSlideUpAnim(EditorActivity.this));
					setLayoutVisibilities(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
					break;
				case 1:
					// Each crop starts from the file given in the intent, not from an earlier crop
					// result.
					Uri uri = Uri.fromFile(getImageFile(EditorActivity.this));
					CropImage.activity(uri)
							.setGuidelines(CropImageView.Guidelines.ON)
							.start(getActivity(EditorActivity.this));
					break;
				case 2:
					setCurrentMode(EditorActivity.this, 2);
					// Records the slider's position as the panel opens. It is the value that
					// cancel restores, and the value that Apply commits if the slider is never
					// dragged.
					setSavedProgress(EditorActivity.this, getBrightnessSeekbar(EditorActivity.this).getProgress());
					getBrightnessLayout(EditorActivity.this).startAnimation(getSlideUpAnim(EditorActivity.this));
					setLayoutVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
					break;
				case 3:
					setCurrentMode(EditorActivity.this, 3);
					setSavedProgress(EditorActivity.this, getContrastSeekbar(EditorActivity.this).getProgress());
					getContrastLayout(EditorActivity.this).startAnimation(getSlideUpAnim(EditorActivity.this));
					setLayoutVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
					break;
				case 4:
					setCurrentMode(EditorActivity.this, 4);
					setSavedProgress(EditorActivity.this, getSaturationSeekbar(EditorActivity.this).getProgress());
					getSaturationLayout(EditorActivity.this).startAnimation(getSlideUpAnim(EditorActivity.this));
					setLayoutVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
					break;
				case 5:
					setCurrentMode(EditorActivity.this, 5);
					setSavedProgress(EditorActivity.this, getHueSeekbar(EditorActivity.this).getProgress());
					getHueLayout(EditorActivity.this).startAnimation(getSlideUpAnim(EditorActivity.this));
					setLayoutVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * These static accessors take the activity as an argument and expose its private fields to the
	 * nested listener and task.
	 */
	public static Animation getSlideUpAnim(EditorActivity editorActivity) {
		return editorActivity.slideUpAnim;
	}

	public static LinearLayout getContrastLayout(EditorActivity editorActivity) {
		return editorActivity.contrastLayout;
	}

	public static DiscreteSeekBar getSaturationSeekbar(EditorActivity editorActivity) {
		return editorActivity.saturationSeekbar;
	}
	public static LinearLayout getSaturationLayout(EditorActivity editorActivity) {
		return editorActivity.saturationLayout;
	}

	public static DiscreteSeekBar getHueSeekbar(EditorActivity editorActivity) {
		return editorActivity.hueSeekbar;
	}
	public static LinearLayout getHueLayout(EditorActivity editorActivity) {
		return editorActivity.hueLayout;
	}


	public static GPUImageView getImageView(EditorActivity editorActivity) {
		return editorActivity.imageView;
	}

	public static LinearLayout getFilterLayout(EditorActivity editorActivity) {
		return editorActivity.filterLayout;
	}

	public static void updateLayoutVisibilities(EditorActivity editorActivity, int visFilter, int visBrightness, int visContrast, int visStickers, int visSaturation, int visHue) {
		editorActivity.setLayoutVisibilities(visFilter, visBrightness, visContrast, visStickers, visSaturation, visHue);
	}

	public static Activity getActivity(EditorActivity editorActivity) {
		return editorActivity.activity;
	}

	public static File getImageFile(EditorActivity editorActivity) {
		return editorActivity.imageFile;
	}

	/**
	 * Sets both progress fields, so savedProgress and currentProgress agree until the slider
	 * moves; returns the value it was given.
	 */
	public static int setSavedProgress(EditorActivity editorActivity, int savedProgress) {
		editorActivity.savedProgress = savedProgress;
		editorActivity.currentProgress = savedProgress;
		return savedProgress;
	}

	public static DiscreteSeekBar getBrightnessSeekbar(EditorActivity editorActivity) {
		return editorActivity.brightnessSeekbar;
	}

	public static LinearLayout getBrightnessLayout(EditorActivity editorActivity) {
		return editorActivity.brightnessLayout;
	}

	public static int setCurrentMode(EditorActivity editorActivity, int mode) {
		editorActivity.currentMode = mode;
		return mode;
	}

	public static DiscreteSeekBar getContrastSeekbar(EditorActivity editorActivity) {
		return editorActivity.contrastSeekbar;
	}
}
