/*
 * Loads HUD assets from manifest text: AnimationLoader, SoundManager and SpriteScene each read a
 * config file and must not lose the lines after a blank one, disposing the sounds must stop their
 * music, and a DigitDisplay must count up to its value. The manifest helper swaps Gdx.files for a
 * proxy, so a test can hand in its own lines while every other file still comes from the assets.
 */
package com.game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.game.zmone.egylegend.GameDevice;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudAssetsTest {

	@Before
	public void startTheGame() {
		// Built first because the tests read Gdx.files and the game's asset files.
		new GameDevice();
	}

	/** Serves the lines as the internal file "test.cfg"; every other file comes from the assets. */
	private static String manifest(String... lines) {
		FileHandle file = FileHandle.tempFile("hud");
		file.writeString(String.join("\n", lines), false);
		Files assets = Gdx.files;
		// Only the first argument is checked, so any Files method asked for "test.cfg" gets the
		// temp file; calls with no arguments go straight to the wrapped object. Each call wraps
		// the current Gdx.files, so the latest lines win.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] {Files.class},
				(proxy, method, args) -> args != null && "test.cfg".equals(args[0]) ? file : method.invoke(assets, args));
		return "test.cfg";
	}

	@Test
	public void manifestAndSceneLinesAfterABadLineStillLoad() {
		// The empty second line sits between two good ones; FinishFont only exists if the third
		// line is still read.
		AnimationLoader loader = new AnimationLoader(manifest("TextureAtlas,ui,data/gfx/game.atlas", "",
				"BitmapFont,FinishFont,data/font/lsans-15.fnt"));
		loader.finishLoading();
		loader.loadAssets();
		assertNotNull(loader.getFont("FinishFont"));

		SoundManager sounds = new SoundManager(manifest("0,music,data/audio/music.wav", "", "1,sound,data/audio/sfx.wav"));
		sounds.finishLoading();
		sounds.loadAssets();
		// The private sounds array is read by reflection; slot 1 holds the entry numbered 1, which
		// comes after the blank line.
		assertNotNull(((Object[]) GameDevice.field(sounds, "sounds"))[1]);

		SpriteScene scene = new SpriteScene(manifest("group:0,un:logo,source:ui,name:logo,x:250",
				"group:0,un:play,source:ui,name:b_play,x:330,y:230"), new OrthographicCamera(), loader);
		scene.loadScene();
		assertNotNull(scene.findByName("play"));
	}

	@Test
	public void disposingTheSoundsReleasesTheMusic() {
		SoundManager sounds = new SoundManager("data/audio/sound.cfg");
		sounds.finishLoading();
		sounds.loadAssets();
		Music music = ((Music[]) GameDevice.field(sounds, "musics"))[0];
		sounds.dispose();
		// Playing after dispose must leave the music not playing.
		music.play();
		assertFalse(music.isPlaying());
	}

	@Test
	public void anAnimatedValueCountsUpToTheNumber() {
		AnimationLoader loader = new AnimationLoader("data/menu.cfg");
		loader.finishLoading();
		loader.loadAssets();
		DigitDisplay label = loader.newLabelText("LevelNumber");
		// With animation on, setValue is called 40 times to give the count room to reach 80; the
		// shown text is then read from the private text field.
		for (int i = 0; i < 40; i++) {
			label.setValue(80, true);
		}
		assertEquals("80", ((CounterText) GameDevice.field(label, DigitDisplay.class, "text")).getText());
	}
}
