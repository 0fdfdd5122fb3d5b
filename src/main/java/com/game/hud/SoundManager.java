/*
 * Loads numbered sounds and music listed in a manifest of index,type,path lines and plays them by
 * index. The constructor queues every path with load. loadAssets reads the manifest again, takes
 * sounds from get, but opens each music entry directly with Gdx.audio.newMusic. The static flags
 * are shared by all instances and are set from GameSettings.
 */
package com.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SoundManager extends GameAssets {
	private final int soundCount = 30;
	private Sound[] sounds = new Sound[soundCount];
	private final int musicCount = 2;
	private Music[] musics = new Music[musicCount];

	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;

	private String manifestPath = null;

	public SoundManager(String manifest) {

			this.manifestPath = manifest;
			preload();
	}

	private void preload() {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(Gdx.files.internal(manifestPath)
							.read()), 64);
			for (String str = reader.readLine(); str != null; str = reader
					.readLine()) {
				try {

				str = str.trim();
				String[] parts = str.split(",");

				int index = Integer.parseInt(parts[0]);
				String type = parts[1];
				String path = parts[2];

				// Any type other than music is treated as a sound.
				if (!type.equals("music")) {
					load(parts[2], Sound.class);
				} else {
					load(parts[2], Music.class);
				}
				} catch (Exception e) {
				}
			}
			reader.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void loadAssets() {
		// A line that fails to parse is skipped; the lines after it still load.
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(Gdx.files.internal(manifestPath)
							.read()), 64);
			for (String str = reader.readLine(); str != null; str = reader
					.readLine()) {
				try {

				str = str.trim();
				String[] parts = str.split(",");

				int index = Integer.parseInt(parts[0]);
				String type = parts[1];
				String path = parts[2];

				if (!type.equals("music")) {
					// An index outside 0..29 for sounds or 0..1 for music throws inside the
					// per-line try, so that line is skipped.
					sounds[index] = get(path, Sound.class);
				} else {
					musics[index] = Gdx.audio.newMusic(Gdx.files
							.internal(path));
				}
				} catch (Exception e) {
				}
			}
			reader.close();
		} catch (Exception e) {

		}
	}

	public void playMusic(int index) {
		if (musicEnabled) {
			// Music always loops; a slot that never loaded throws NullPointerException here.
			musics[index].setLooping(true);
			musics[index].play();
		}
	}

	public void playSound(int index) {
		if (soundEnabled) {
			sounds[index].play(1.0f);
		}
	}

	public void stopMusic(int index) {
		musics[index].stop();
	}

	@Override
	public void dispose() {
		super.dispose();

		// Disposes the sounds and the music opened in loadAssets, skipping empty slots.
		for (int i = 0; i < soundCount; i++) {
			if (sounds[i] != null)
				sounds[i].dispose();
		}
		for (int i = 0; i < musicCount; i++) {
			if (musics[i] != null)
				musics[i].dispose();
		}
	}
}
