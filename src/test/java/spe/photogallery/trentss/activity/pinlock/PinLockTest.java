/*
 * Checks the pattern-lock screens end to end through the prefs they share: setup stores the drawn
 * pattern as a digit string plus a security question and answer, and the change screens rewrite
 * those prefs. Main's private-tab lock and its forgot-password check then read them back. Patterns
 * are drawn with TestHelpers.draw as lists of cell indices; for example 0, 1, 2, 5 is stored as
 * "0125". Each test seeds the prefs it needs before it starts the screen under test.
 */
package spe.photogallery.trentss.activity.pinlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.draw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabefen.patternlockview.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.media.MediaStoreProvider;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * Application context, used to seed prefs and read back what the screens saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers MediaStoreProvider for the "media" authority, which Main queries when it
        // starts.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Main is started in two tests, and this pref is seeded for it before each test.
        PrefUtils.setPref(context, "gridColumn", "4");
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // Builds and runs the activity through create, start and resume.
        T activity = Robolectric.buildActivity(cls).setup().get();
        // Idles the main looper so work posted during startup has run before the test reads the
        // views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Reads an on-screen text as a String so it can be compared with assertEquals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void setupSavesAndOpensMain() {
        SetLockPinActivity setup = start(SetLockPinActivity.class);
        PatternLockView pattern = setup.findViewById(R.id.patternView);
        // Draws cells 0, 1, 2 and 5; the question form must appear once the pattern is accepted.
        draw(pattern, true, 0, 1, 2, 5);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.layoutQuestion).getVisibility());
        ((EditText) setup.findViewById(R.id.edtQuestion)).setText("Pet?");
        ((EditText) setup.findViewById(R.id.edtAnswer)).setText("Rex");
        setup.findViewById(R.id.btnSave).performClick();
        // The pattern is saved as the cell digits in the order they were drawn.
        assertEquals("0125", PrefUtils.getPref(context, "pinLock"));
        assertEquals("Pet?", PrefUtils.getPref(context, "securityQue"));
        assertEquals("Rex", PrefUtils.getPref(context, "securityAns"));
        // After setup, "oneTime" no longer holds "0", the value that stands apart from the "1" the
        // launch tests use for setup being done.
        assertNotEquals("0", PrefUtils.getPref(context, "oneTime"));
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Setup hands off to Main and finishes, so back does not return to it.
        assertTrue(setup.isFinishing());
    }

    @Test
    public void changedPatternUnlocksPrivateTab() {
        // An existing pattern, so the change screen has something to replace.
        PrefUtils.setPref(context, "pinLock", "0125");
        ChangePassActivity change = start(ChangePassActivity.class);
        PatternLockView pattern = change.findViewById(R.id.patternView);
        // One drawing of 3, 4, 5 is enough for the change screen to save it and finish.
        draw(pattern, true, 3, 4, 5);
        assertTrue(change.isFinishing());

        MainActivity main = start(MainActivity.class);
        PatternLockView lock = main.findViewById(R.id.lock_view_circle);
        // The old pattern must no longer unlock the private grid.
        draw(lock, true, 0, 1, 2, 5);
        assertEquals(View.GONE, main.findViewById(R.id.gvPrivate).getVisibility());
        // The new pattern unlocks it and the private grid becomes visible.
        draw(lock, true, 3, 4, 5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.gvPrivate).getVisibility());
    }

    @Test
    public void changedAnswerPassesForgotCheck() {
        PrefUtils.setPref(context, "pinLock", "0125");
        PrefUtils.setPref(context, "securityQue", "Pet?");
        PrefUtils.setPref(context, "securityAns", "Rex");
        ChangeQuestionActivity change = start(ChangeQuestionActivity.class);
        // The change screen comes up with the current question already filled in.
        assertEquals("Pet?", text(change, R.id.edtQuestion));
        ((EditText) change.findViewById(R.id.edtQuestion)).setText("City?");
        ((EditText) change.findViewById(R.id.edtAnswer)).setText("Oslo");
        change.findViewById(R.id.btnSave).performClick();
        assertTrue(change.isFinishing());

        MainActivity main = start(MainActivity.class);
        // Opens the forgot-password form, which shows the saved question.
        main.findViewById(R.id.txtForgetPass).performClick();
        assertEquals("City?", text(main, R.id.edtQue));
        EditText answer = main.findViewById(R.id.edtPass);
        answer.setText("Rex");
        // The old answer must be refused, so the set-new-password prompt does not appear.
        main.findViewById(R.id.btn_spotifyyyy).performClick();
        assertNotEquals("Set New Password!", text(main, R.id.password_text));
        answer.setText("Oslo");
        main.findViewById(R.id.btn_spotifyyyy).performClick();
        // The new answer passes, and the form switches to setting a new password.
        assertEquals("Set New Password!", text(main, R.id.password_text));
    }
}
