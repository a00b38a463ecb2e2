/*
 * Starts the app: it records screen metrics, obtains storage permissions, then fetches a remote ad
 * configuration before any further screen opens. Once both permissions are held, whether at once,
 * after the permission dialog or on return from system settings, fetchAds runs AdsFetchTask. The
 * task's background step fills AppConfig from a JSON reply and initializes gallery data.
 * onPostExecute then opens PIN setup when the oneTime preference is "0", or else either shows a
 * splash interstitial or opens MainActivity directly. stoppedFlag, set by onStop and onDestroy and
 * cleared by onPostResume, keeps the ad from showing while the screen is not in front.
 */
package spe.photogallery.trentss.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.gallery.core.AppConfig;
import app.gallery.core.HttpRequest;
import app.gallery.GalleryState;
import photo.gallery.core.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.pinlock.SetLockPinActivity;

public class SplashActivity extends AppCompatActivity{



    /**
     * Tags the trip to the app's system settings page; onActivityResult matches it.
     */
    private static final int SETTINGS_REQUEST_CODE = 101;
    /**
     * Tags the runtime permission dialog; onRequestPermissionsResult matches it.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Index 0 is read and index 1 is write; onCreate checks both, but the settings-return paths
     * and the permissionStatus key use only index 0.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set when the user is sent to settings. onActivityResult runs before onPostResume and clears
     * it, so fetchAds runs once for that return.
     */
    private boolean awaitingSettingsReturn = false;


    /**
     * Transparent waiting dialog that stays on screen for 1100 ms between the ad loading and the
     * ad showing.
     */
    private Dialog waitingDialog;
    /**
     * Created only on the path where oneTime isn't "0"; until then it is null, which onPostResume
     * checks.
     */
    private InterstitialAd interstitialAd;

    /**
     * Becomes 1 in onStop or onDestroy and 0 again in onPostResume. The ad callback then skips
     * showing the dialog and ad while the screen is not in front; onPostResume shows that ad.
     */
    public int stoppedFlag = 0;
    /**
     * The suppression silences the lint warning about a non-static inner task holding the
     * activity; each fetchAds call runs a new instance.
     */
    @SuppressLint("StaticFieldLeak")
    public class AdsFetchTask extends AsyncTask<String, Void, String> {

        private AdsFetchTask() {
        }

        @Override
        public String doInBackground(String... params) {
            try{
                HttpRequest request = new HttpRequest();
                // A null response skips parsing, yet the task still initializes the gallery and
                // returns "Executed", so onPostExecute goes on with AppConfig as it was.
                String response = request.send("http://ads-config.example/Ads_id/5_new_spe_gallery_id.php", 1);

                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Getting JSON Array node
                        JSONArray jsonArray = jsonObj.getJSONArray("Ads_id");

                        // Reads only the first element of Ads_id. An empty array or a missing key
                        // throws a JSONException that is caught below, leaving the remaining
                        // AppConfig fields unchanged.
                        for (int i = 0; i < 1; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            AppConfig.admobSplash = item.getString("admob_splash");
                            AppConfig.admobInterstitialGallery = item.getString("admob_intrestial_gallery");
                            AppConfig.admobInterstitialSaver = item.getString("admob_intrestial_saver");
                            AppConfig.admobBanner = item.getString("admob_banner");
                            AppConfig.admobNativeAdvance1 = item.getString("admob_nativeadvance_1");
                            // onPostExecute compares splash_on with 1 to decide whether to request
                            // the splash ad.
                            AppConfig.splashOn = item.getInt("splash_on");

                            AppConfig.albumClick = item.getInt("album_click");
                            AppConfig.backClick = item.getInt("back_click");
                            Log.e("splashhh", "-App.album_click-" + AppConfig.albumClick);
                            Log.e("splashhh", "-App.back_click-" + AppConfig.backClick);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e){
                // A failure other than a JSON one still initializes the gallery and opens the home
                // screen here.
                GalleryState.initGallery(SplashActivity.this);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                e.printStackTrace();
                // Home is open already; null tells onPostExecute not to open it a second time.
                return null;
            }
            GalleryState.initGallery(SplashActivity.this);
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // Set before the null check, so it marks the fetch as done even after a failure.
            GalleryState.adsLoaded = 1;
            if (result == null) return;
            // When the oneTime preference is "0", the slide delay (2 seconds) and grid columns (4)
            // get defaults and PIN setup opens instead of an ad.
            if (PrefUtils.getPref(SplashActivity.this, "oneTime").equals("0")){
                PrefUtils.setPref(SplashActivity.this, "slideTimeDelay", "2");
                PrefUtils.setPref(SplashActivity.this, "gridColumn", "4");
                startActivity(new Intent(SplashActivity.this, SetLockPinActivity.class));
            } else {
                interstitialAd = new InterstitialAd(SplashActivity.this);
                interstitialAd
                        .setAdUnitId(AppConfig.admobSplash);
                waitingDialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
                waitingDialog.setContentView(R.layout.waiting_dilog);
                // Only a splash_on value of 1 requests an ad; any other value opens the home
                // screen at once.
                if (AppConfig.splashOn == 1) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Home opens when the ad is dismissed, not when it is shown.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }

                        @Override
                        public void onAdLoaded() {
                            // While the screen is stopped, the ad stays loaded and onPostResume
                            // shows it.
                            if(stoppedFlag==0) {
                                waitingDialog.show();
                                // The dialog stays up for 1100 ms, then the ad replaces it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        waitingDialog.dismiss();
                                        interstitialAd.show();
                                    }
                                }, 1100);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Without this call, a failed load would leave the splash screen open
                            // with nothing to follow it.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                    });
                }
                else{
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background fetch, showing GalleryState's loading
            // display.
            GalleryState.showLoading(SplashActivity.this);
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }


    private void fetchAds(){
        // The "" argument is never read by doInBackground.
        new AdsFetchTask().execute("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only the settings round trip is handled. The result code is ignored, and the read
        // permission itself decides whether the fetch runs.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // Cleared here so onPostResume, which runs after this, does not fetch a second time.
            awaitingSettingsReturn = false;
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                fetchAds();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // an empty result means the request was interrupted
                boolean gotAllRequestedPermissions = grantResults.length > 0;
                // A single denial makes the whole request count as failed.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        gotAllRequestedPermissions = false;
                        break;
                    }
                }
                if (gotAllRequestedPermissions) {
                    fetchAds();
                } else {
                    // If the system would still show its dialog for either permission, the app
                    // explains and asks again; otherwise, as after "don't ask again", only a toast
                    // appears.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[1])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs Storage permissions.");

                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(SplashActivity.this, SplashActivity.this.permissions, PERMISSION_REQUEST_CODE);
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    } else {
                        Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ad callback from showing the dialog or ad on a destroyed screen.
        stoppedFlag = 1;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        stoppedFlag = 0;
        // An ad that loaded while the screen was stopped was not shown then; it shows now.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Handles a settings return that onActivityResult did not clear; the flag is reset first,
        // so fetchAds runs at most once for it.
        if(awaitingSettingsReturn) {
            awaitingSettingsReturn = false;
            if(ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                fetchAds();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here until onPostResume, a newly loaded ad is held rather than shown.
        stoppedFlag = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Screen width and density go into AppConfig's static fields.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AppConfig.screenWidth = displaymetrics.widthPixels;
        AppConfig.screenDensity = displaymetrics.density;
        GalleryState.initialized = true;

        // Private file that records, under the read permission's name, whether storage access has
        // been requested before.
        SharedPreferences permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            fetchAds();
        } else {
            // Rationale case: the system will still show its dialog, so the app explains, and the
            // positive button re-requests both permissions in-app.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Storage permissions.");

                builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(SplashActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            } else if (permissionStatus.getBoolean(permissions[0], false)) {

                // Asked before with no rationale now means the system dialog won't appear again,
                // so this path sends the user to the app's settings page and marks
                // awaitingSettingsReturn.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Storage permissions.");

                // On pressing Settings button
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        awaitingSettingsReturn = true;
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(myAppSettings, SETTINGS_REQUEST_CODE);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant " +
                                " Storage", Toast.LENGTH_LONG).show();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            } else {
                // First request: no record and no rationale, so the system dialog opens directly.
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);

            }

            // Recorded on every start without both permissions. Example: first launch, the request
            // is made and the record set; the user picks "don't ask again"; next launch, with no
            // rationale and the record true, the settings dialog appears.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissions[0], true);
            editor.apply();
        }
    }
}
