package com.game.zmone.egylegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.egylegend.gameplay.GameCore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.device.DeviceGL;

/**
 * Plays the device's part for a GameActivity that Robolectric creates: the surface, then one
 * render frame at a time, with real time passing between frames. It prints each screen it passes.
 */
public class GameDevice {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private final AndroidGraphics graphics;
	private final GL20 gl = DeviceGL.create();
	private Screen shown;

	public GameDevice() {
		// The device's media player: every sound file plays for 2 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(gl);
		graphics.onSurfaceChanged((GL10) gl, 800, 480);
	}

	public GameCore game() {
		return (GameCore) Gdx.app.getApplicationListener();
	}

	public void frame() {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame((GL10) gl);
		shadowOf(Looper.getMainLooper()).idle();
		if (game().getScreen() != shown) {
			shown = game().getScreen();
			System.out.println("screen: " + shown.getClass().getSimpleName());
		}
	}

	/** The unique names of the buttons of the scene that takes input (group 2 of a menu scene). */
	public static List<String> menuButtons() {
		List<String> names = new ArrayList<String>();
		for (Object sprite : ((SpriteScene) Gdx.input.getInputProcessor()).findByGroup(2)) {
			names.add(((UiSprite) sprite).getUniqueName());
		}
		return names;
	}

	/** Plays frames until the condition holds; fails after maxFrames. */
	public void playUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			frame();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("not reached in " + maxFrames + " frames; screen " + game().getScreen());
		}
	}
}
