// Stands in for the B4A runtime: finds the activity's subs (its _name methods) and raises events
// by calling them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Context applicationContext;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean activityPaused;
	}

	public final SharedProcessBA sharedProcessBA;
	public final Activity activity;
	public final BALayout layout;
	private final HashMap<String, Method> htSubs;

	public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		activity = context instanceof Activity ? (Activity) context : null;
		this.layout = layout;
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		htSubs = processBA == null ? new HashMap<String, Method>() : processBA.htSubs;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.activityPaused = value;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event,
			boolean throwErrorIfMissingSub, Object... params) {
		if (sharedProcessBA.activityPaused && !allowDuringPause)
			return null;
		Method m = htSubs.get(event.toLowerCase(cul));
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// nothing in the app starts an activity for a result
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(test))
				return i;
		}
		return -1;
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE)
			return String.valueOf((long) value);
		return String.valueOf(value);
	}
}
