/*
 * Walks GameActivity from the main menu into the level select and back again with the back key. It
 * then checks that back on the menu opens an AdDialog instead of finishing, and that the dialog's
 * yes button finishes the activity. GameDevice plays frames until the menu buttons are in place
 * before each tap or key press.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.game.zmone.camad.banner.AdDialog;
import com.game.zmone.egylegend.screen.LevelSelectScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyJobsTest {

	@Test
	public void backLeavesTheLevelSelectAndOnTheMenuAsksBeforeEndingTheGame() throws Exception {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		// The start button's place in the 800x480 field.
		device.tap(400, 255);
		device.playUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 60);

		device.pressBack();
		device.frame();
		assertTrue(device.game().getScreen() instanceof MainMenuScreen);

		device.playUntil(() -> !device.menuButtons().isEmpty(), 60);
		device.pressBack();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdDialog && dialog.isShowing());
		assertFalse(device.activity.isFinishing());

		// The yes button is private, so it is read by reflection and clicked.
		Field yes = AdDialog.class.getDeclaredField("yesButton");
		yes.setAccessible(true);
		((View) yes.get(dialog)).performClick();
		// Runs what the click posted before the dialog and the finishing are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue("yes ends the game", device.activity.isFinishing());
	}
}
