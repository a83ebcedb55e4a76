// Stands in for the B4A runtime: the activity's content view, its layouts and its touch event.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		object = ba.layout;
		String event = eventName + "_touch";
		object.setOnTouchListener((v, e) -> {
			ba.raiseEvent2(this, false, event, false, e.getAction(), e.getX(), e.getY());
			return true;
		});
	}

	// Inflates the layout resource of that name and hands each view with an id to the
	// activity's field "_" + the id's name.
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		int id = ba.activity.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout",
				ba.activity.getPackageName());
		ViewGroup root = (ViewGroup) LayoutInflater.from(ba.activity).inflate(id, object, false);
		object.addView(root);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v.getId() == View.NO_ID)
				continue;
			String name = "_" + ba.activity.getResources().getResourceEntryName(v.getId());
			((ObjectWrapper<View>) ba.activity.getClass().getField(name).get(ba.activity)).object = v;
		}
	}
}
