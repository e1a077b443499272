/*
 * Builds a prepared MediaPlayer from an asset and wraps it as a MIDP Player. A failed build
 * releases the player before the error leaves. AndroidPlayer tracks the MIDP state itself: start
 * sets STARTED, and stop or the end of playback sets it back to PREFETCHED.
 */
package javax.microedition.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import inlogic.android.app.InlogicMidletActivity;

/** Creates players that play an asset with MediaPlayer. */
public class Manager {

	private Manager() {
	}

	/** Every failure comes out as IOException or MediaException. */
	public static Player createPlayer(String name) throws IOException, MediaException {
		String asset = name.startsWith("/") ? name.substring(1) : name;
		MediaPlayer mediaPlayer = new MediaPlayer();
		// The descriptor closes when this block ends; setDataSource has already taken the file
		// descriptor, offset and length.
		try (AssetFileDescriptor fd = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().openFd(asset)) {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// prepare runs synchronously, so the returned player can start at once.
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer.release();
			throw e;
		} catch (RuntimeException e) {
			mediaPlayer.release();
			throw new MediaException(name + ": " + e);
		}
		return new AndroidPlayer(mediaPlayer);
	}

	private static class AndroidPlayer implements Player {

		private final MediaPlayer mediaPlayer;
		/**
		 * The player is already prepared, so it starts in PREFETCHED.
		 */
		private int state = PREFETCHED;

		AndroidPlayer(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// When a non-looping track ends, getState stops reporting STARTED.
					state = PREFETCHED;
				}
			});
		}

		@Override
		public int getState() {
			return state;
		}

		@Override
		public void setMediaTime(long now) throws MediaException {
			try {
				// MIDP media time is in microseconds and seekTo takes milliseconds: 2,500,000 µs
				// becomes 2500 ms.
				mediaPlayer.seekTo((int) (now / 1000));
			} catch (RuntimeException e) {
				throw new MediaException(e.toString());
			}
		}

		@Override
		public void setLoopCount(int count) {
			// -1 turns looping on; any other count turns it off.
			mediaPlayer.setLooping(count == -1);
		}

		@Override
		public void prefetch() {
		}

		@Override
		public void start() throws MediaException {
			try {
				mediaPlayer.start();
				state = STARTED;
			} catch (RuntimeException e) {
				throw new MediaException(e.toString());
			}
		}

		@Override
		public void stop() throws MediaException {
			try {
				// Pausing rather than stopping keeps the player prepared, so a later start resumes
				// from the same position.
				mediaPlayer.pause();
				state = PREFETCHED;
			} catch (RuntimeException e) {
				throw new MediaException(e.toString());
			}
		}
	}
}
