/*
 * Plays two kinds of audio: music through an array of Player objects indexed by position in the
 * list given to LoadPlayList, and short effects through one shared SoundPool keyed by asset file
 * name. Play is gated by bMusicOn and playSfx by bSoundsOn; both flags are static, so the instance
 * setters change them for every caller. Effects may be loaded up front by LoadSfxList or on the
 * first playSfx or stopSfx for a name, and each play records its stream so stopSfx can stop it.
 */
package sk.minotra.gigajump.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.util.HashMap;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundManager {

	public static boolean bMusicOn = true;
	public static boolean bSoundsOn = true;	
	/**
	 * Maps a SoundPool sample ID to the stream ID that play last returned for it.
	 */
	private static SparseIntArray ibPlayed = new SparseIntArray();
	
    public SoundManager() {
    	// Each construction reloads the static effects flag from the saved "sounds" preference.
    	bSoundsOn = InlogicMidletActivity.getBooleanPreferences("sounds");
    }
	
	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
    private Player[] apPlayers = null;
	private boolean abPaused[] = null;
	
	public void LoadPlayList(final String strPlayListFiles[]) {

		// The old players are stopped and dropped before the collector runs, so they can be
		// reclaimed before the new ones are created.
		Stop();
		apPlayers = null;        

		System.gc();
	
		// An entry stays null when its name does not end in mid or mp3 or when creating its player
		// fails; Play, Stop and isPlaying skip null entries.
		apPlayers = new Player[strPlayListFiles.length];
		abPaused = new boolean[strPlayListFiles.length];
		
		for (int i = 0; i < strPlayListFiles.length; i++) {
			abPaused[i] = false;
			
			if (strPlayListFiles[i].endsWith("mid") || strPlayListFiles[i].endsWith("mp3")) { //only mid/mp3 for android...
				try {
		            apPlayers[i] = Manager.createPlayer(strPlayListFiles[i]); 
				} catch (IOException ex) {
					apPlayers[i] = null;
					ex.printStackTrace();
				} catch (MediaException ex) {
					apPlayers[i] = null;
					ex.printStackTrace();
				}
			}
		}
		
	}
	
	public void Stop() {
		if (apPlayers != null) {
			for (int i = 0; i < apPlayers.length; i++) {
				 if (apPlayers[i] != null  && apPlayers[i].getState() == 4) {
					 try {
						apPlayers[i].stop(); 
					 } catch (MediaException ex) {
						ex.printStackTrace();
					 }
				 }
			}
		}		
	}
	
	public void pauseAll() {
		if (apPlayers != null) {
			for (int i = 0; i < apPlayers.length; i++) {
				 if (apPlayers[i] != null  && apPlayers[i].getState() == 4) {
					 abPaused[i] = true; 
					 try {
						apPlayers[i].stop(); 
					 } catch (MediaException ex) {
						ex.printStackTrace();
					 }
				 }
			}
		}		
	}
	
	public boolean IsSoundOn() {
		return bSoundsOn;
	}
	public boolean IsMusicOn() {
		return bMusicOn;
	}
	
	public void SetSoundOn(boolean bSoundsOn) {
		this.bSoundsOn = bSoundsOn;
	}		
	
	public void SetMusicOn(boolean bMusicOn) {
		this.bMusicOn = bMusicOn;
	}		

	/**
	 * Restarts the track at index iSoundID from time zero with iLoops as the loop count; the index
	 * must lie within the list last given to LoadPlayList. Failures in prefetch or start are
	 * printed and swallowed.
	 */
	public void Play(int iSoundID, int iLoops) {
		if (!bMusicOn)
			return;

		if (apPlayers == null || apPlayers[iSoundID] == null)
			return;
		
	    try { 
			apPlayers[iSoundID].setMediaTime(0);
			apPlayers[iSoundID].setLoopCount(iLoops);
			apPlayers[iSoundID].prefetch();
			apPlayers[iSoundID].start();	
			abPaused[iSoundID] = false;
		}
	    catch (Exception ex) {
	    	ex.printStackTrace();
	    }

	}

	/**
	 * A single static pool shared by all instances, allowing at most ten effect streams at once on
	 * the music stream.
	 */
	static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	
	public static void LoadSfxList(final String strPlayListFiles[]) {

		// playSfx and stopSfx key this by pool ID; each entry holds the last stream started for
		// that sample. The samples of an earlier list are unloaded.
		ibPlayed.clear();
		for (Integer pID : mapSfxPlayers.values())
			pSoundPool.unload(pID);
		mapSfxPlayers.clear();
		
		for (int i = 0; i < strPlayListFiles.length; i++)
		{
			try
			{
				final AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strPlayListFiles[i]);
			
				// A file that fails to open is printed and skipped and gets no map entry, so a
				// later playSfx for it tries to load it again.
				final Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
			
				mapSfxPlayers.put(strPlayListFiles[i], pID);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void playSfx(final String strFileName, final int loop){
		// Plays at normal rate; in SoundPool a loop of 0 plays once and -1 repeats until stopped.
		playSfx(strFileName,  1.0f, loop);
	}
	
	public boolean isPlaying(int iSoundID){
		return apPlayers != null && apPlayers[iSoundID] != null && apPlayers[iSoundID].getState() == 4;
	}
	
	public void Stop(int iSoundID) {
		if (apPlayers != null && apPlayers[iSoundID] != null && apPlayers[iSoundID].getState() == 4) {
			 try {
				apPlayers[iSoundID].stop(); 
			 } catch (MediaException ex) {
				ex.printStackTrace();
			 }
		 }
	}
	
	public static void stopSfx(String strFileName){
			
			Integer pID = null;
			
			// A name not yet loaded is loaded here just to look up its ID, so it has no recorded
			// stream.
			if (mapSfxPlayers.containsKey(strFileName)){
				
				pID = (Integer) mapSfxPlayers.get(strFileName);
			}
			else
			{
				try
				{
					final AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
				
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
				
					mapSfxPlayers.put(strFileName, pID);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}

			// SparseIntArray.get yields 0 when no stream was recorded for this sample ID.
			pSoundPool.stop(ibPlayed.get(pID.intValue()));	
	}
	public static void playSfx(final String strFileName, final float fRate, int loop) {

		// With effects off, nothing is loaded or played and ibPlayed keeps the earlier stream.
		if (!bSoundsOn)
			return;
			
			// Playing the same name twice overwrites its stored stream, so stopSfx then stops only
			// the second of the two overlapping streams.
			Integer pID = null;
			
			if (mapSfxPlayers.containsKey(strFileName)){
				
				pID = (Integer) mapSfxPlayers.get(strFileName);
			}
			else
			{
				try
				{
					final AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
				
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
				
					mapSfxPlayers.put(strFileName, pID);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}

			// remember the stream id so stopSfx can stop it later
			ibPlayed.put(pID.intValue(), pSoundPool.play(pID, 1.0f, 1.0f, 1, loop, fRate));	
	}	

}
