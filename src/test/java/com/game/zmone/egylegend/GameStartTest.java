/*
 * Boots the game on a Robolectric device and runs frames until the main menu has buttons. It then
 * checks the menu's buttons by name and in order. It also checks that the banner layout is the
 * second child of the content view and sits on the content's bottom edge.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.game.hud.UiSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void splashLeadsToTheMainMenuAboveTheBanner() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);

		List<String> offers = new ArrayList<String>();
		for (UiSprite button : device.menuButtons()) {
			offers.add(button.getUniqueName());
		}
		System.out.println("main menu offers: " + offers);
		assertEquals("[start1, more1, rate1, sound, music]", offers.toString());

		ViewGroup content = (ViewGroup) ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(device.activity.bannerLayout, content.getChildAt(1));
		LinearLayout banner = device.activity.bannerLayout;
		// An empty layout would pass the bottom check alone, with both values at zero, so the
		// height must also be above zero.
		assertTrue(banner.getBottom() == content.getHeight() && content.getHeight() > 0);
	}
}
