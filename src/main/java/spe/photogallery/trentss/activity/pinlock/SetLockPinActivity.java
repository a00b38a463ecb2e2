package spe.photogallery.trentss.activity.pinlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabefen.patternlockview.PatternLockView;

import photo.gallery.core.util.PrefUtils;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.MainActivity;

/**
 * First-launch lock setup: draw a pattern, then enter a security question and answer. Saves
 * "pinLock" (the node digits without "[", "]" and "-", as PrivateFragment compares them),
 * "securityQue" and "securityAns", marks the setup as done ("oneTime" = "1") and opens MainActivity.
 */
public class SetLockPinActivity extends AppCompatActivity {
    protected TextView promptText;
    protected PatternLockView patternView;
    private LinearLayout questionLayout;
    private EditText questionEdit;
    private EditText answerEdit;
    /** The drawn pattern, saved together with the question. */
    private String confirmedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_pin);
        promptText = findViewById(R.id.txtPatternTitle);
        patternView = findViewById(R.id.patternView);
        questionLayout = findViewById(R.id.layoutQuestion);
        questionEdit = findViewById(R.id.edtQuestion);
        answerEdit = findViewById(R.id.edtAnswer);
        promptText.setText("Draw an unlock pattern");
        patternView.setCallBack(new PatternLockView.b() {
            @Override
            public int a(PatternLockView.e_2 password) {
                onPatternConfirmed(password.b.replace("[", "").replace("]", "").replace("-", ""));
                return 1;
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSetup();
            }
        });
    }

    /**
     * Setup goes on to the security question.
     */
    protected void onPatternConfirmed(String pattern) {
        confirmedPattern = pattern;
        promptText.setText("Set a security question");
        patternView.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
    }

    private void finishSetup() {
        if (!saveQuestion(this, questionEdit, answerEdit)) {
            return;
        }
        PrefUtils.setPref(this, "pinLock", confirmedPattern);
        PrefUtils.setPref(this, "oneTime", "1");
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    /**
     * Saves the question and answer as "securityQue" / "securityAns"; an empty one is marked
     * "Required" and nothing is saved (false).
     */
    static boolean saveQuestion(Context context, EditText questionEdit, EditText answerEdit) {
        String question = questionEdit.getText().toString();
        String answer = answerEdit.getText().toString();
        if (question.trim().isEmpty()) {
            questionEdit.setError("Required");
            return false;
        }
        if (answer.isEmpty()) {
            answerEdit.setError("Required");
            return false;
        }
        PrefUtils.setPref(context, "securityQue", question);
        PrefUtils.setPref(context, "securityAns", answer);
        return true;
    }

    /**
     * Leaving before the setup is done closes the app (the splash below has nothing left to do);
     * the next launch starts the setup again.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
