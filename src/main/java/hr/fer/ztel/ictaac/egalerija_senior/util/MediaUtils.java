package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Izrada MediaPlayera za zvukove iz asseta i snimke.
 */
public class MediaUtils {

	/**
	 * A prepared, not started player for the sound, which releases itself when playback
	 * completes, after calling the given listener (may be null).
	 *
	 * @return the player, or null when the path is null or the sound cannot be prepared
	 */
	public static MediaPlayer createAutoreleaseMediaPlayer(ResourceLoader loader, String soundPath, final MediaPlayer.OnCompletionListener listener) {
		if (soundPath == null) {
			return null;
		}
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = loader.getSoundDescriptor(soundPath);
			if (descriptor != null) {
				try {
					mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				} finally {
					descriptor.close();
				}
			} else {
				mediaPlayer.setDataSource(soundPath);
			}
			mediaPlayer.prepare();
		} catch (Exception e) {
			Log.w(Constants.TAG, "Cannot play " + soundPath, e);
			mediaPlayer.release();
			return null;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion(mp);
				}
				mp.release();
			}
		});
		return mediaPlayer;
	}
}
