package sk.minotra.gigajump;

/**
 * The game's sound files, as asset paths. Effects (GAME_WAV_FILES) play through SoundManager's
 * SoundPool, music (GAME_MP3_FILES) through its players; each SOUND_ index points into its list.
 */
public class Sounds {

	public static final String[] GAME_WAV_FILES = { "sfx/start.wav", "sfx/max_score.wav" };
	public static final String[] GAME_MP3_FILES = { "music/menu.mid", "music/game.mid" };

	public static final int SOUND_START = 0;
	public static final int SOUND_MAX_SCORE = 1;

	public static final int SOUND_MENU = 0;
	public static final int SOUND_GAME = 1;
}
