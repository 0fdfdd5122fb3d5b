/*
 * Checks under Robolectric how GameSettings keeps per-mode level scores: each test starts
 * GameActivity, and newProcess drops the loaded settings through GameDevice.forgetSettings, then
 * sizes the "story" and "challenge" modes again, so every read after it comes from what was
 * stored.
 */
package com.game.hud;

import static org.junit.Assert.assertEquals;

import com.game.zmone.egylegend.GameActivity;
import com.game.zmone.egylegend.GameDevice;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

	@Before
	public void startTheApp() {
		Robolectric.buildActivity(GameActivity.class).setup();
	}

	@After
	public void forgetSettings() {
		GameDevice.forgetSettings();
	}

	/** The settings as a new process of the app reads them. */
	private static GameSettings newProcess(int levels) {
		GameDevice.forgetSettings();
		GameSettings settings = GameSettings.getInstance();
		settings.setPrefsName("progress");
		// A fresh mode reads 0 for level 0 and -1 for every other level until a score is set.
		settings.initLevel("story", levels);
		settings.initLevel("challenge", levels);
		return settings;
	}

	@Test
	public void progressOpensTheFirstLevelAndKeepsEachModesBestScoresAcrossProcesses() {
		GameSettings settings = newProcess(5);
		assertEquals("[0, -1, -1, -1, -1]", Arrays.toString(settings.getStars("story")));

		settings.setStar("story", 0, 6000);
		// A score of 0 still counts as reached, so it reads back as 0, not -1.
		settings.setStar("story", 1, 0);
		settings.setStar("challenge", 3, 1500);

		settings = newProcess(5);
		assertEquals("[6000, 0, -1, -1, -1]", Arrays.toString(settings.getStars("story")));
		assertEquals("[0, -1, -1, 1500, -1]", Arrays.toString(settings.getStars("challenge")));
	}

	@Test
	public void levelsPastTheModesSizeAreNeitherStoredNorRead() {
		GameSettings settings = newProcess(3);
		settings.setStar("story", 2, 2500);
		// Index 3 is past the size of 3 and index -1 is negative; neither may show up later.
		settings.setStar("story", 3, 0);
		settings.setStar("story", -1, 0);

		// Sized to 2, the stored index 2 is not read; sized to 4, it reads 2500 again, while index
		// 3 stays -1 because it was never stored.
		assertEquals("[0, -1]", Arrays.toString(newProcess(2).getStars("story")));
		assertEquals("[0, -1, 2500, -1]", Arrays.toString(newProcess(4).getStars("story")));
	}
}
