package app.gallery;

import android.app.Dialog;
import android.widget.PopupWindow;

/**
 * Dismisses dialogs and popups that may be null, already closed, or attached to a finished
 * activity.
 */
public class DialogUtils {
    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissPopup(PopupWindow popupWindow) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
