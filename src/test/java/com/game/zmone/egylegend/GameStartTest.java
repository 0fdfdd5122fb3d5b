package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.Gdx;
import com.game.hud.SpriteScene;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void splashLeadsToTheMainMenuAboveTheBanner() {
		GameDevice device = new GameDevice();
		// The menu takes input once its buttons have slid in.
		device.playUntil(() -> device.game().getScreen() instanceof MainMenuScreen
				&& Gdx.input.getInputProcessor() instanceof SpriteScene, 600);

		System.out.println("main menu offers: " + GameDevice.menuButtons());
		assertEquals("[start1, more1, rate1, sound, music]", GameDevice.menuButtons().toString());

		ViewGroup content = (ViewGroup) ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(device.activity.bannerLayout, content.getChildAt(1));
		LinearLayout banner = device.activity.bannerLayout;
		assertTrue(banner.getBottom() == content.getHeight() && content.getHeight() > 0);
	}
}
