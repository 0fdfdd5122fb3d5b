/*
 * Drives the level select from the main menu using stored stars and checks which levels are open
 * and how many stars a button draws. It also checks that a locked level does not start and that
 * back returns to the menu. Pages are turned by arrow taps and by a drag. Button state is read
 * through reflection on the screen's private level grid. The level that starts is read from the
 * log under the "page" tag.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.BookView;
import com.game.hud.GameSettings;
import com.game.zmone.egylegend.screen.LevelButton;
import com.game.zmone.egylegend.screen.LevelSelectScreen;
import com.game.zmone.egylegend.screen.LoadScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectJobsTest {

	@Test
	public void storedProgressOpensLevelsWithStarsAndPagesTurnByButtonsAndDrag() throws Exception {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		// Index 1 holds level 2's best and index 18 holds level 19's. The expected open list [1,
		// 2, 19] shows that a stored entry opens its level even when it is 0, and that level 1 is
		// open without one.
		GameSettings.getInstance().setStar("story", 1, 3000);
		GameSettings.getInstance().setStar("story", 18, 0);
		// The start button's spot, the same one the menu tests tap; the menu slides out before the
		// level select appears, so the test plays frames until the screen changes.
		device.tap(400, 255);
		device.playUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 60);
		device.frame();

		List<LevelButton> levels = levels(device);
		// Page 3 begins at level 19, so each page holds nine buttons and the 54 buttons fill six
		// pages.
		assertEquals(54, levels.size());
		assertEquals("[1, 2, 19]", open(levels).toString());
		// A best of 3000 draws the icons for two won stars and the medal for the third star, which
		// is still to win.
		assertEquals("level 2 (best 3000): two stars of three", "[tier1Icon, tier2Icon, tier3Medal]",
				drawn(levels.get(1)).toString());
		assertEquals("locked level 3: no stars", "[]", drawn(levels.get(2)).toString());

		// Level 3's button on the first page; it has no stored entry, so it stays locked and the
		// screen must not change.
		device.tap(551, 341);
		assertTrue("a locked level does not start", device.game().getScreen() instanceof LevelSelectScreen);
		device.tap(750, 435);
		assertTrue("the back button returns to the menu", device.game().getScreen() instanceof MainMenuScreen);

		device.playUntil(() -> !device.menuButtons().isEmpty(), 60);
		device.tap(400, 255);
		device.playUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 60);
		// next, next, prev: page 2; a drag of more than half a page to the left: page 3
		turn(device, 748);
		turn(device, 748);
		turn(device, 52);
		// The drag goes from x 600 to x 100, 500 units to the left, with one frame before each
		// move so every move falls on its own frame.
		device.touch(MotionEvent.ACTION_DOWN, 600, 300);
		for (int x = 500; x >= 100; x -= 100) {
			device.frame();
			device.touch(MotionEvent.ACTION_MOVE, x, 300);
		}
		device.frame();
		device.touch(MotionEvent.ACTION_UP, 100, 300);
		// Fifty frames let the page turn that the drag started play out before the tap.
		play(device, 50);

		// The first button of page 3, which is level 19 by the nine-per-page layout.
		device.tap(249, 341);
		List<String> tapped = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("page")) {
			tapped.add(item.msg);
		}
		assertEquals("the first level of page 3 starts", "[19]", tapped.toString());
		assertTrue(device.game().getScreen() instanceof LoadScreen);
	}

	/**
	 * The next arrow is at x 748 and the previous arrow at x 52, both at y 232. Fifty frames
	 * follow each tap so a turn can finish before the next touch.
	 */
	private static void turn(GameDevice device, float x) {
		device.tap(x, 232);
		play(device, 50);
	}

	private static void play(GameDevice device, int frames) {
		for (int i = 0; i < frames; i++) {
			device.frame();
		}
	}

	/**
	 * The current input processor is taken to be the level select screen, and its private
	 * levelGrid is read from it. getPages gives all pages' buttons as one list in level order, so
	 * index n holds level n + 1.
	 */
	private static List<LevelButton> levels(GameDevice device) throws ReflectiveOperationException {
		Field grid = LevelSelectScreen.class.getDeclaredField("levelGrid");
		grid.setAccessible(true);
		return ((BookView) grid.get(Gdx.input.getInputProcessor())).getPages();
	}

	/**
	 * Collects the numbers of the buttons whose enabled flag is set, in list order.
	 */
	private static List<Integer> open(List<LevelButton> levels) {
		List<Integer> open = new ArrayList<Integer>();
		for (LevelButton level : levels) {
			if (level.enabled) {
				open.add(level.getNumber());
			}
		}
		return open;
	}

	/** The stars that the level's button draws: icons are won stars, medals the stars still to win. */
	private static List<String> drawn(LevelButton level) {
		List<float[]> quads = new ArrayList<float[]>();
		// The batch records each vertex array handed to draw instead of drawing it. A libGDX
		// Sprite passes its own vertex array to the batch, so a star counts as drawn when a
		// recorded array is the same object as that sprite's getVertices.
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				quads.add(vertices);
			}
		};
		level.draw(batch);
		Sprite[] stars = { level.tier1Icon, level.tier2Icon, level.tier3Icon, level.tier1Medal, level.tier2Medal,
				level.tier3Medal };
		String[] names = { "tier1Icon", "tier2Icon", "tier3Icon", "tier1Medal", "tier2Medal", "tier3Medal" };
		List<String> drawn = new ArrayList<String>();
		for (int i = 0; i < stars.length; i++) {
			for (float[] quad : quads) {
				if (quad == stars[i].getVertices()) {
					drawn.add(names[i]);
				}
			}
		}
		return drawn;
	}
}
