/*
 * Settings screen for choosing the slideshow transition effect, the slideshow delay and the
 * gallery grid column count, with links to the PIN and security question screens, the privacy page
 * and the store listing. Each choice is saved as a string through PrefUtils under
 * "slideanimation", "slideTimeDelay" or "gridColumn". The delay and column choices also update
 * their on-screen labels at once. onCreate binds the views and attaches the click listeners, and
 * each dialog is built only when its button is tapped. When online, leaving through back or the
 * toolbar home button shows an interstitial first. It then polls static flags shared with
 * InterstitialAdManager before the screen finishes.
 */
package spe.photogallery.trentss;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.gallery.core.AppConfig;
import app.gallery.BannerAd;
import app.gallery.DialogUtils;
import photo.gallery.core.util.PrefUtils;
import app.gallery.InterstitialAdManager;

import spe.photogallery.trentss.activity.pinlock.ChangePassActivity;
import spe.photogallery.trentss.activity.pinlock.ChangeQuestionActivity;

public class Setting extends AppCompatActivity{

    /**
     * Shows the stored slideshow delay with an " s" suffix. It is set in onCreate and again
     * whenever the delay dialog saves a valid value.
     */
    private TextView slideDelayText;

    /**
     * Shows the stored column count with a " column" suffix. The grid dialog uses this same format
     * when it updates the label.
     */
    private TextView gridColumnText;

    public RelativeLayout changePinButton;
    public RelativeLayout securityQuestionButton;
    public RelativeLayout slideEffectButton;
    public RelativeLayout slideshowButton;
    public RelativeLayout gridColumnButton;
    public RelativeLayout privacyButton;
    public RelativeLayout rateButton;

    private LinearLayout bannerContainer;

    /**
     * Holds the effect list dialog so the item click listener can dismiss it. It stays null until
     * showEffectDialog first succeeds, and each later call overwrites it with the new dialog.
     */
    private AlertDialog effectDialog = null;

    /**
     * Static accessors take the activity as an argument, and the inner listeners use them to reach
     * its private state.
     */
    public static AlertDialog getEffectDialog(Setting setting) {
        return setting.effectDialog;
    }

    public static TextView getSlideDelayText(Setting setting) {
        return setting.slideDelayText;
    }

    public static TextView getGridColumnText(Setting setting) {
        return setting.gridColumnText;
    }

    public static void openEffectDialog(Setting setting) {
        setting.showEffectDialog();
    }

    /**
     * Shows the list of 17 transition names and saves the index of the tapped row, not its name.
     * The order of the values array is therefore the meaning of the stored number: tapping
     * "CubeIn", the fourth entry, stores "3". Reordering or inserting names changes what values
     * already saved mean.
     */
    private void showEffectDialog() {

        try {
            String[] values = new String[] { "Default", "Accordion", "BackgroundToForeground", "CubeIn", "CubeOut", "DepthPage", "FlipHorizontal", "FlipVertical", "ForegroundToBackground", "RotateDown", "RotateUp", "ScaleInOut", "Stack", "Tablet", "ZoomIn", "ZoomOutSlide", "ZoomOut" };

            AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this,R.style.ThemeWithCorners);
            LayoutInflater factory = getLayoutInflater();
            @SuppressLint("InflateParams") final View textEntryView = factory.inflate(R.layout.effect_dialog_listview, null);
            builder.setView(textEntryView);

            ListView lv = textEntryView.findViewById(R.id.listView1);
            // The adapter is built on the application context, so the text colour and size are set
            // on each row here: black, 14 sp.
            lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, values){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView text = view.findViewById(android.R.id.text1);

                    // Change the text color to black
                    text.setTextColor(getResources().getColor(R.color.black));
                    text.setTextSize(14);

                    return view;
                }
            });
            lv.setOnItemClickListener(new EffectItemClickListener());
            // builder.show() creates and displays the dialog in one step. Keeping the returned
            // dialog is what lets EffectItemClickListener close it.
            effectDialog = builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the tapped row position as a string and then closes the dialog. For example, tapping
     * "Default" at position 0 stores "0".
     */
    public class EffectItemClickListener implements AdapterView.OnItemClickListener
    {

        public void onItemClick(AdapterView<?> parent,
                                View v,
                                int position,
                                long id) {

            PrefUtils.setPref(Setting.this, "slideanimation", "" + position);
            getEffectDialog(Setting.this).dismiss();
        }

    }


    /**
     * Opens the grid column dialog. Each of the three options writes "2", "3" or "4" as text and
     * updates the label in the " column" format that onCreate uses. Close dismisses the dialog
     * without changing anything.
     */
    public void btnChangeGridColumn(View view) {
        final Dialog dialog = new Dialog(Setting.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_grid_column);
        dialog.show();

        dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismiss(dialog);
            }
        });

        dialog.findViewById(R.id.ll2Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefUtils.setPref(Setting.this, "gridColumn", "2");
                getGridColumnText(Setting.this).setText("2 column");
                DialogUtils.dismiss(dialog);
            }
        });

        dialog.findViewById(R.id.ll3Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefUtils.setPref(Setting.this, "gridColumn", "3");
                getGridColumnText(Setting.this).setText("3 column");
                DialogUtils.dismiss(dialog);
            }
        });

        dialog.findViewById(R.id.ll4Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefUtils.setPref(Setting.this, "gridColumn", "4");
                getGridColumnText(Setting.this).setText("4 column");
                DialogUtils.dismiss(dialog);
            }
        });
    }

    /**
     * Opens the delay dialog, prefilled with the stored value and the cursor placed at its end.
     * Only Confirm with a valid value saves anything.
     */
    public void btnChangeSlideDelay(View view)
    {
        try {

            final Dialog dialog = new Dialog(Setting.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_slide_time);
            dialog.show();

            final EditText text = dialog.findViewById(R.id.txtInterval);
            text.setText(PrefUtils.getPref(Setting.this, "slideTimeDelay"));
            text.setSelection(text.getText().length());

            dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismiss(dialog);
                }
            });

            dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // A field without a digit (empty, "." or "-") is checked first so the number
                    // parse below never sees text that is not a number.
                    if (!text.getText().toString().matches(".*\\d.*")) {
                        text.setError("Required");
                        text.requestFocus();
                    } else if (Float.parseFloat(text.getText().toString()) < 1 || Float.parseFloat(text.getText().toString()) > 9) {
                        text.setError("1 - 9 seconds");
                        text.requestFocus();
                    } else {
                        // The text is stored exactly as typed, not as the parsed float, so "3.0"
                        // stays "3.0".
                        PrefUtils.setPref(Setting.this, "slideTimeDelay", text.getText().toString());
                        getSlideDelayText(Setting.this).setText(text.getText().toString() + " s");
                        DialogUtils.dismiss(dialog);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, the interstitial is shown and closing waits for it; offline, the screen
     * closes at once.
     */
    @Override
    public void onBackPressed() {

        if (AppConfig.isOnline(Setting.this)) {

            InterstitialAdManager.showAd(Setting.this);

            // Poll the ad state and close once it has finished
            final Timer timer = new Timer();
            TimerTask ttask = new TimerTask() {
                public void run() {
                    // If loading is false, the first tick falls through and finishes. If loading
                    // is true, ticks keep returning until adShown turns true.
                    if (InterstitialAdManager.loading) {
                        if (!InterstitialAdManager.adShown) {
                            Log.d("AAA", "" + InterstitialAdManager.adShown);
                            return;
                        } else {
                            Log.d("AAA", "" + InterstitialAdManager.adShown);
                        }
                    }
                    // Both flags are static and shared across screens. Resetting them here means
                    // the next ad sequence does not start with stale values.
                    InterstitialAdManager.adShown = false;
                    InterstitialAdManager.loading = false;
                    // Cancelling before finish stops further ticks, so finish runs only once.
                    timer.cancel();
                    finish();
                }
            };
            // Polls every 5 ms from the start; each tick returns early while a shown ad has
            // not closed, so finish runs only once the ad closes or if none was shown.
            timer.scheduleAtFixedRate(ttask, 0, 5);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView inside the try below. The
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any exception here is only printed. Views and listeners after the failing line stay
        // unbound, and the screen still opens.
        try {
            setContentView(R.layout.activity_setting2);

            changePinButton = findViewById(R.id.btn_changepin1);
            securityQuestionButton = findViewById(R.id.btn_sequestion1);
            // The slide effect row is bound to the btn_vibration1 id.
            slideEffectButton = findViewById(R.id.btn_vibration1);

            slideshowButton = findViewById(R.id.btn_slideshow1);
            gridColumnButton = findViewById(R.id.btn_grinumber1);
            privacyButton =findViewById(R.id.privacy);

            bannerContainer = findViewById(R.id.banner_container);
            // The banner is placed in bannerContainer.
            BannerAd.showBanner(Setting.this, bannerContainer);

            // The rate row is bound to the btn_grinumber id, which is separate from btn_grinumber1
            // used for the grid row.
            rateButton = findViewById(R.id.btn_grinumber);
            slideDelayText = findViewById(R.id.txtSecond);
            gridColumnText = findViewById(R.id.txtGridColumn);

            // The labels are filled from the stored preferences, using the same suffixes that the
            // dialogs write when they save.
            slideDelayText.setText(PrefUtils.getPref(this, "slideTimeDelay") + " s");
            gridColumnText.setText(PrefUtils.getPref(this, "gridColumn") + " column");


            new e.f.b.a.b(Setting.this).k(new e.f.b.a.b.c_2() {
                @Override
                public void a(e.f.b.a.o.a adError) {
                }

                @Override
                public void b(e.f.b.a.p.b nativeAd, Boolean isAdLoaded) {
                    if (isAdLoaded) {
                    }

                }
            }).h();


            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The privacy page opens only when AppConfig reports the device online.
                    // Otherwise a toast asks the user to check the connection.
                    if (AppConfig.isOnline(Setting.this)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl));
                        // FLAG_ACTIVITY_NEW_TASK lets the browser open in its own task rather than
                        // this app's.
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);

                    } else {
                        Toast.makeText(Setting.this,"Please Check Your Internet Connection And Try Again.",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            changePinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   startActivity(new Intent(Setting.this, ChangePassActivity.class));
                }
            });

            securityQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Setting.this, ChangeQuestionActivity.class));
                }
            });

            slideEffectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEffectDialog(Setting.this);
                }
            });

            slideshowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnChangeSlideDelay(view);
                }
            });

            gridColumnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnChangeGridColumn(view);
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the Play Store listing for this app's own package name, taken at
                    // runtime.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            });

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button behaves like the back key, so it also waits for the ad.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // The home case still falls through to the superclass, whose result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }


}
