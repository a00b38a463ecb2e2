/*
 * Robolectric tests for the Setting screen: preferences are seeded before the activity is built,
 * then each test taps a row, works the dialog it opens, and checks the saved preference, the row's
 * label and whether the dialog closed. They also check that the store and privacy links start view
 * intents and that the privacy link does nothing but show a toast when there is no network.
 */
package spe.photogallery.trentss;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gallery.core.AppConfig;
import photo.gallery.core.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Setting setting;

    @Before
    public void setUp() {
        // These values are set before the activity is built, because the screen reads them at
        // startup to show "4 column" and "2 s".
        PrefUtils.setPref(context, "slideTimeDelay", "2");
        PrefUtils.setPref(context, "gridColumn", "4");
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private String label(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    /**
     * Taps a settings row and returns the dialog it showed most recently.
     */
    private Dialog open(int rowId) {
        setting.findViewById(rowId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridColumnsSavesAndShowsChoice() {
        assertEquals("4 column", label(R.id.txtGridColumn));
        Dialog dialog = open(R.id.btn_grinumber1);
        dialog.findViewById(R.id.ll3Column).performClick();
        assertEquals("3", PrefUtils.getPref(context, "gridColumn"));
        assertEquals("3 column", label(R.id.txtGridColumn));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slideDelayRefusesEmptyAndOutOfRange() {
        assertEquals("2 s", label(R.id.txtSecond));
        Dialog dialog = open(R.id.btn_slideshow1);
        EditText interval = dialog.findViewById(R.id.txtInterval);
        assertEquals("2", interval.getText().toString());
        // Empty text and a lone "." give "Required", and 12 is outside 1 to 9; each time the
        // preference stays "2" and the dialog stays open.
        String[][] refused = {{"", "Required"}, {".", "Required"}, {"12", "1 - 9 seconds"}};
        for (String[] r : refused) {
            interval.setText(r[0]);
            dialog.findViewById(R.id.txtDialogConfirm).performClick();
            assertEquals(r[1], String.valueOf(interval.getError()));
            assertEquals("2", PrefUtils.getPref(context, "slideTimeDelay"));
            assertTrue(dialog.isShowing());
        }
        // A fractional value inside the range is accepted, saved as typed and shown with an " s"
        // suffix.
        interval.setText("2.5");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("2.5", PrefUtils.getPref(context, "slideTimeDelay"));
        assertEquals("2.5 s", label(R.id.txtSecond));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void effectListSavesTappedIndex() {
        Dialog dialog = open(R.id.btn_vibration1);
        ListView list = dialog.findViewById(R.id.listView1);
        // The effect list has 17 entries, and tapping entry 4 ("CubeOut") saves its index as the
        // string "4" and closes the dialog.
        assertEquals(17, list.getCount());
        assertEquals("CubeOut", list.getItemAtPosition(4));
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        assertEquals("4", PrefUtils.getPref(context, "slideanimation"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksOpenStoreAndPrivacyOnlyOnline() {
        setting.findViewById(R.id.btn_grinumber).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=spe.photogallery.trentss",
                shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.privacy).performClick();
        assertEquals(AppConfig.privacyUrl, shadowOf(setting).getNextStartedActivity().getDataString());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tap on the privacy row starts no activity and shows the
        // connection toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        setting.findViewById(R.id.privacy).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }
}
