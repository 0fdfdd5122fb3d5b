/*
 * Taps the main menu's buttons on a Robolectric device. The more and rate buttons each start an
 * activity. The start button removes input while the menu slides out, and the level select appears
 * afterwards. The sound and music toggles keep their off state after the activity is destroyed and
 * a new device is built. Settings are forgotten after every test.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.game.hud.UiSprite;
import com.game.zmone.egylegend.screen.LevelSelectScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@After
	public void forgetSettings() {
		GameDevice.forgetSettings();
	}

	@Test
	public void moreAndRateReachTheActivityAndStartSlidesTheMenuOutToTheLevelSelect() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);

		// More is at y 185, rate at y 115 and start at y 255, all at x 400; a tap that started no
		// activity would leave getNextStartedActivity null.
		device.tap(400, 185);
		assertNotNull("more", shadowOf(device.activity).getNextStartedActivity());
		device.tap(400, 115);
		assertNotNull("rate", shadowOf(device.activity).getNextStartedActivity());

		device.tap(400, 255);
		// Right after the start tap the screen is still the main menu, because the level select
		// comes only once the slide has played.
		assertEquals(MainMenuScreen.class, device.game().getScreen().getClass());
		assertNull("no input while the menu slides out", Gdx.input.getInputProcessor());
		device.playUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 60);
	}

	@Test
	public void soundAndMusicStayOffAfterTheActivityIsCreatedAgain() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		assertEquals("[sound on, music on]", toggles(device).toString());

		// The sound toggle is at the top left and the music toggle at the top right; each tap
		// switches its toggle off.
		device.tap(90, 45);
		device.tap(710, 45);
		assertEquals("[sound off, music off]", toggles(device).toString());

		// The first activity is paused, stopped and destroyed, and settings are forgotten before
		// the second device is built, so the off state must survive both.
		device.controller.pause().stop().destroy();
		GameDevice.forgetSettings();
		GameDevice again = new GameDevice();
		again.playUntil(() -> !again.menuButtons().isEmpty(), 600);
		assertEquals("[sound off, music off]", toggles(again).toString());
	}

	/**
	 * Menu buttons 3 and 4 are sound and music, in the order the start test checks, each labelled
	 * on or off by isActive.
	 */
	private static List<String> toggles(GameDevice device) {
		List<String> toggles = new ArrayList<String>();
		for (UiSprite button : device.menuButtons().subList(3, 5)) {
			toggles.add(button.getUniqueName() + (button.isActive() ? " on" : " off"));
		}
		return toggles;
	}
}
