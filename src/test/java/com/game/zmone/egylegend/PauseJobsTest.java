/*
 * Plays level one and checks three ways to pause: the pause button, the back key and a background
 * pause through the activity controller. Each must show the pause screen and freeze the chain
 * until resume is tapped. It also checks that restart puts the chain back at its start and that
 * the menu button leaves, with level one's meshes released. Progress is read as the list of ball
 * offsets, and the pause screen is recognised by the input processor holding a "resume" sprite.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.game.hud.SpriteScene;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.screen.GameScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PauseJobsTest {

	@Test
	public void pauseButtonBackKeyAndBackgroundPauseThePlayUntilResume() throws Exception {
		GameDevice device = playLevelOne();
		List<Integer> start = chain(device);
		// Waiting for the offsets to change first shows that the chain is moving, so that
		// unchanged offsets later do mean a pause.
		device.playUntil(() -> !chain(device).equals(start), 600);

		// The pause button is in the top right corner.
		device.tap(757, 457);
		assertPausedThenResume(device, "pause button");

		device.pressBack();
		assertPausedThenResume(device, "back key");

		device.controller.pause();
		// The view's GL thread hands the pause to the game; wait until it is done.
		device.playUntil(() -> ShadowLog.getLogsForTag("AndroidGraphics").stream().anyMatch(log -> log.msg.equals("paused")), 60);
		device.controller.resume();
		assertPausedThenResume(device, "background");
	}

	@Test
	public void pauseScreenRestartsTheLevelAndLeavesForTheMenu() throws Exception {
		GameDevice device = playLevelOne();
		// Taken while the first play of level one is loaded, so an equal status after a second
		// start of level one shows that the first one's meshes were given up.
		String meshes = Mesh.getManagedStatus();
		List<Integer> start = chain(device);
		device.playUntil(() -> !chain(device).equals(start), 600);

		device.tap(757, 457);
		// Restart is at y 240 and the menu button at y 155 on the pause screen.
		device.tap(400, 240);
		assertFalse("restart gives the touches back to the game", pauseShown());
		assertEquals("the chain is back at its start", start, chain(device));

		device.tap(757, 457);
		device.tap(400, 155);
		assertTrue(device.game().getScreen() instanceof MainMenuScreen);
		device.tapLevelOne();
		device.playUntil(() -> device.game().getScreen() instanceof GameScreen, 600);
		assertEquals("the level played before is released", meshes, Mesh.getManagedStatus());
	}

	private static GameDevice playLevelOne() {
		GameDevice device = new GameDevice();
		device.tapLevelOne();
		device.playUntil(() -> device.game().getScreen() instanceof GameScreen, 600);
		return device;
	}

	/**
	 * Ten frames with unchanged offsets show the pause holds. Resume is at (400, 325), and the
	 * offsets must change within ten frames of it.
	 */
	private static void assertPausedThenResume(GameDevice device, String how) {
		assertTrue(how + " shows the pause screen", pauseShown());
		List<Integer> paused = chain(device);
		for (int i = 0; i < 10; i++) {
			device.frame();
		}
		assertEquals(how + " stops the chain", paused, chain(device));

		device.tap(400, 325);
		assertFalse(pauseShown());
		device.playUntil(() -> !chain(device).equals(paused), 10);
	}

	/** The pause screen takes the touches. */
	private static boolean pauseShown() {
		return Gdx.input.getInputProcessor() instanceof SpriteScene
				&& ((SpriteScene) Gdx.input.getInputProcessor()).findByName("resume") != null;
	}

	/** Where each ball of the played level's chains stands on its rail. */
	private static List<Integer> chain(GameDevice device) {
		// One offset per ball, in the order the device lists them, so two lists compare equal only
		// when every ball stands where it stood.
		List<Integer> offsets = new ArrayList<Integer>();
		for (Bubble ball : device.balls()) {
			offsets.add(ball.getOffset());
		}
		return offsets;
	}
}
