// Stands in for the B4A runtime: a MediaPlayer that plays a sound from the assets folder.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper extends ObjectWrapper<MediaPlayer> {
	public void Initialize() {
		object = new MediaPlayer();
	}

	public void Load(String dir, String fileName) throws IOException {
		object.reset();
		try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
			object.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		}
		object.prepare();
	}

	public void Play() {
		object.start();
	}

	public void setLooping(boolean looping) {
		object.setLooping(looping);
	}
}
