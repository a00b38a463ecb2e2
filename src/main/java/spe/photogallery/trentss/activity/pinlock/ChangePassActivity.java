package spe.photogallery.trentss.activity.pinlock;

import android.os.Bundle;
import android.widget.Toast;

import photo.gallery.core.util.PrefUtils;

/**
 * From Setting: draw a new pattern as in the first-launch setup; it replaces "pinLock" and the
 * screen closes.
 */
public class ChangePassActivity extends SetLockPinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promptText.setText("Draw a new pattern");
    }

    @Override
    protected void onPatternConfirmed(String pattern) {
        PrefUtils.setPref(this, "pinLock", pattern);
        Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
