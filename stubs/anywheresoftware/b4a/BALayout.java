// Stands in for the B4A runtime: the activity's content view, which places each child at its own
// left, top, width and height.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class BALayout extends AbsoluteLayout {
	public static float deviceScale = 1;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}
}
