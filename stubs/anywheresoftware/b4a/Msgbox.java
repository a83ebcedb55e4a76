// Stands in for the B4A runtime: keeps the message box that Common.Msgbox shows, so that a pause
// can close it.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
	public static boolean isDismissing;
	public static Dialog dialog;

	public static void dismiss(boolean dismissing) {
		if (dialog != null && dialog.isShowing()) {
			isDismissing = dismissing;
			dialog.dismiss();
		}
		dialog = null;
	}
}
