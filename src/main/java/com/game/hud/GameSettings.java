/*
 * Holds one shared set of player settings and per-level star values, persisted in the libGDX
 * Preferences file named by prefsName. setPrefsName must come first, since it loads sound, music
 * and gold and copies the sound flags into SoundManager's static switches. The two setters also
 * keep those switches in step. Each level's stars live in memory and are saved as a comma-joined
 * string under the level name.
 */
package com.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public class GameSettings {
	private static GameSettings instance = null;
	public String prefsName;
	public boolean soundOn = true;
	public boolean musicOn = true;
	private int gold = 0;
	
	private Map levelStars = new HashMap(); 

	private GameSettings() {
	}

	public static GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}
	
	/**
	 * Every value is followed by a comma, so {0,-1,2} becomes "0,-1,2,"; split drops the trailing
	 * empty field again when the string is read.
	 */
	private String serialize(int[] array) {
		StringBuffer sb = new StringBuffer();
		for (int i : array) {
			sb.append(i);
			sb.append(',');
		}
		
		return sb.toString();
	}
	
	private void loadStars(String levelName, int[] result) {
		Preferences prefs = Gdx.app.getPreferences(prefsName);

		String levelScores = prefs.getString(levelName);
		if (levelScores != null && levelScores.length() > 0) {
			String[] values = levelScores.split(",");
			if(values.length > 0) {
				// Stored values beyond the array length are ignored, and empty fields leave their
				// slot unchanged; a non-numeric field throws NumberFormatException out to the
				// caller.
				for (int i = 0; i < values.length && i  < result.length; i++) {
					if(values[i].length() > 0) {
						result[i] = Integer.valueOf(values[i]);
					}
				}
			}
		}
	}
	
	private void loadSettings() {
		Preferences prefs = Gdx.app.getPreferences(prefsName);

		soundOn = prefs.getBoolean("sound", soundOn);
		musicOn = prefs.getBoolean("music", musicOn);
		gold    = prefs.getInteger("gold", 0);

		SoundManager.musicEnabled = musicOn;
		SoundManager.soundEnabled = soundOn;
		
		Gdx.app.getPreferences(prefsName);
	}

	/**
	 * starCount must be at least 1. Slots start at -1 with the first at 0, then stored values override
	 * them.
	 */
	public void initLevel(String levelName, int starCount) {		
		int[] stars = new int[starCount];
		
		for (int i = 0; i < stars.length; i++) {
			stars[i] = -1;
		}
		
		stars[0] = 0;
		levelStars.put(levelName, stars);
		
		loadStars(levelName, stars);
	}

	public void setStar(String levelName, int index, int star) {
		int[] stars = (int[]) levelStars.get(levelName);
		// Writes only for an in-range index and a changed value; a level not first passed to
		// initLevel has no array and throws NullPointerException.
		if (index < stars.length && index >= 0 && stars[index] != star) {
			stars[index] = star;
			Preferences prefs = Gdx.app.getPreferences(prefsName);
			prefs.putString(levelName, serialize(stars));
			prefs.flush();
		}
	}

	public void setMusicOn(boolean allowed) {
		if (allowed != this.musicOn) {
			this.musicOn = allowed;
			Preferences prefs = Gdx.app.getPreferences(prefsName);
			prefs.putBoolean("music", this.musicOn);
			prefs.flush();
			SoundManager.musicEnabled = this.musicOn;
			SoundManager.soundEnabled = soundOn;
		}
	}

	/**
	 * Returns the stored array itself; edits made through it are saved only when a later setStar
	 * writes the whole array.
	 */
	public int[] getStars(String levelName) {
		return (int[]) levelStars.get(levelName);
	}

	public void setPrefsName(String name) {
		prefsName = name;
		loadSettings();
	}

	public void setSoundOn(boolean allowed) {
		if (allowed != this.soundOn) {
			this.soundOn = allowed;
			Preferences prefs = Gdx.app.getPreferences(prefsName);
			prefs.putBoolean("sound", this.soundOn);
			
			prefs.flush();

			SoundManager.musicEnabled =musicOn;
			SoundManager.soundEnabled = soundOn;

		}
	}

	public boolean getMusicOn() {
		return musicOn;
	}

	public boolean getSoundOn() {
		return soundOn;
	}

}
