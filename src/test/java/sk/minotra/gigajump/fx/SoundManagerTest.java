/*
 * Exercises SoundManager through the bridge's javax.microedition.media players: a music track's
 * playing state across Play and Stop, how opening a track fails, and reloading the effect list. An
 * activity is built before each test and placed in DEFAULT_ACTIVITY.
 */
package sk.minotra.gigajump.fx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.gigajump.Sounds;

/** Music through the bridge's players, as SoundManager plays and stops it. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Before
	public void setUp() {
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
	}

	@Test
	public void aPlayingTrackIsState4AndStopStopsIt() {
		// Gives every source a 5000 ms length so Robolectric's media player can open the tracks;
		// without this, opening them fails.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		SoundManager sound = new SoundManager();
		sound.LoadPlayList(Sounds.GAME_MP3_FILES);
		sound.Play(Sounds.SOUND_MENU, -1);
		assertTrue(sound.isPlaying(Sounds.SOUND_MENU));
		assertFalse(sound.isPlaying(Sounds.SOUND_GAME));

		sound.Stop();
		assertFalse(sound.isPlaying(Sounds.SOUND_MENU));
		sound.Play(Sounds.SOUND_MENU, -1);
		// Stop must leave the track able to play once more.
		assertTrue("a stopped track plays again", sound.isPlaying(Sounds.SOUND_MENU));
	}

	@Test
	public void everyFailureToOpenATrackIsAnIOExceptionOrAMediaException() throws Exception {
		try {
			// A file that does not exist fails with IOException.
			Manager.createPlayer("music/none.mid");
			fail("a missing file was opened");
		} catch (IOException expected) {
		}
		try {
			// No media info provider is set in this test, so a track that exists cannot be read
			// and fails with MediaException.
			Manager.createPlayer(Sounds.GAME_MP3_FILES[0]);
			fail("a track the player can't read was opened");
		} catch (MediaException expected) {
		}
		// the tracks that failed leave empty slots, which Play and Stop pass over
		SoundManager sound = new SoundManager();
		// The test passes as long as none of these calls throws over the empty slots.
		sound.LoadPlayList(Sounds.GAME_MP3_FILES);
		sound.Play(Sounds.SOUND_MENU, -1);
		sound.Stop(Sounds.SOUND_MENU);
		sound.Stop();
	}

	@Test
	public void effectsPlayAndStopAfterTheirListIsLoadedAgain() {
		new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			public void destroyApp(boolean unconditional) {
			}
		};
		// Sound is switched on so the effect calls below are not skipped by the sound setting.
		SoundManager.bSoundsOn = true;
		SoundManager.LoadSfxList(Sounds.GAME_WAV_FILES);
		// Loading the same list a second time must leave the effects usable for play and stop.
		SoundManager.LoadSfxList(Sounds.GAME_WAV_FILES);
		SoundManager.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_MAX_SCORE], 0);
		SoundManager.stopSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_MAX_SCORE]);
	}
}
