package inlogic.android.app;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool, which can't load a sound from an asset file descriptor (it answers 0,
 * no sound), loading it as Android does: each load gives the next sound id, from 1.
 * Named in robolectric.properties.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

	private int loaded;

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return ++loaded;
	}
}
