/*
 * Shows a full-screen how-to-use page with a single action button that opens WhatsApp. onCreate
 * hides the title and the status bar before calling setContentView. The click handler checks for
 * the package with StorySavedDetails.isPackageInstalled before asking the package manager for its
 * launch intent, and shows a toast when the check fails.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import spe.photogallery.trentss.R;

public class HowToUseActivity extends AppCompatActivity {

    public LinearLayout openAppLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, so the no-title and fullscreen
        // settings are applied first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_use);

        openAppLayout = (LinearLayout)findViewById(R.id.lout_open_app);
        openAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StorySavedDetails.isPackageInstalled(HowToUseActivity.this, "com.whatsapp")) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(HowToUseActivity.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
