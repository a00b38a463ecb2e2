/*
 * Lets the user edit the security question and answer after setup. It reuses the pattern-setup
 * layout, hides the pattern view and shows the question fields, filled from the stored prefs; a
 * key that was never set shows "0". Save hands checking and storing to
 * SetLockPinActivity.saveQuestion. The screen closes only when that returns true, so an empty
 * question or answer keeps it open with a "Required" error.
 */
package spe.photogallery.trentss.activity.pinlock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import photo.gallery.core.util.PrefUtils;

import spe.photogallery.trentss.R;

/**
 * From Setting: shows the saved security question and answer for editing and saves them to
 * "securityQue" / "securityAns", which PrivateFragment's forgot-pattern check reads.
 */
public class ChangeQuestionActivity extends AppCompatActivity {
    private EditText questionEdit;
    private EditText answerEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_pin);
        ((TextView) findViewById(R.id.txtPatternTitle)).setText("Security question");
        // No pattern callback is set on this screen, so "pinLock" is never changed here; only the
        // question and answer can be saved.
        findViewById(R.id.patternView).setVisibility(View.GONE);
        findViewById(R.id.layoutQuestion).setVisibility(View.VISIBLE);
        questionEdit = findViewById(R.id.edtQuestion);
        answerEdit = findViewById(R.id.edtAnswer);
        questionEdit.setText(PrefUtils.getPref(this, "securityQue"));
        answerEdit.setText(PrefUtils.getPref(this, "securityAns"));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SetLockPinActivity.saveQuestion(ChangeQuestionActivity.this, questionEdit, answerEdit)) {
                    Toast.makeText(ChangeQuestionActivity.this, "Security question saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
