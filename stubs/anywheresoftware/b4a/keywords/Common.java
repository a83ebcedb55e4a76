// Stands in for the B4A runtime: the keywords that the generated code calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ObjectWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	private static final Random random = new Random();

	public static class File {
		// Names the assets folder, which LoadBitmap and MediaPlayerWrapper.Load read.
		public static String getDirAssets() {
			return "AssetsDir";
		}
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void DoEvents() {
		// Android gives no way to run the main looper's waiting messages from inside one of them.
	}

	// From min to max - 1; an empty range throws.
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static long Round(double value) {
		return Math.round(value);
	}

	public static double Sqrt(double value) {
		return Math.sqrt(value);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static ObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws IOException {
		try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
			return new ObjectWrapper<Bitmap>(BitmapFactory.decodeStream(in));
		}
	}

	// Shows the box and returns at once: Android's main thread can't wait for it to close.
	public static void Msgbox(String message, String title, BA ba) {
		Msgbox.dialog = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
