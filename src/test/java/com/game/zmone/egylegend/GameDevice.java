package com.game.zmone.egylegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.game.hud.GameSettings;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.rail.BallRail;
import com.game.zmone.egylegend.rail.GameStateManager;
import com.game.zmone.egylegend.screen.LevelSelectScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;

import java.lang.reflect.Field;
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
	/**
	 * The GL that every frame draws through.
	 */
	private final GL20 gl = DeviceGL.create();
	private Screen shown;

	public GameDevice() {
		// The device's media player: every sound file plays for 2 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// The GL must be set before the surface change, which lays out the 800x480 field that
		// touch() maps onto.
		graphics.setGL20(gl);
		graphics.onSurfaceChanged((GL10) gl, 800, 480);
	}

	public GameCore game() {
		return (GameCore) Gdx.app.getApplicationListener();
	}

	public void frame() {
		try {
			// About 60 frames a second of real time, so a limit of 600 frames spans roughly 10 s
			// of game time.
			Thread.sleep(16);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame((GL10) gl);
		// Runs whatever the frame posted to the main thread, such as screen changes and dialogs.
		shadowOf(Looper.getMainLooper()).idle();
		// Prints only when the screen changes, not on every frame.
		if (game().getScreen() != shown) {
			shown = game().getScreen();
			System.out.println("screen: " + shown.getClass().getSimpleName());
		}
	}

	/** Touches the game view at (x, y) of the 800x480 field, y up as the scenes are laid out. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The view counts y downward from the top, so a field y of 300 becomes 480 - 300 = 180.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 480 - y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down at (x, y) and up again a frame later, then a frame to handle it. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** The back key, down and up, as the user presses it. */
	public void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public View gameView() {
		// The game view is the first child of the first child of the content view. This depends on
		// the activity's layout.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** The menu buttons (group 2 of the scene that takes input), once they have slid in. */
	public List<UiSprite> menuButtons() {
		List<UiSprite> buttons = new ArrayList<UiSprite>();
		if (game().getScreen() instanceof MainMenuScreen && Gdx.input.getInputProcessor() instanceof SpriteScene) {
			for (Object sprite : ((SpriteScene) Gdx.input.getInputProcessor()).findByGroup(2)) {
				// One button still off its home position means the menu is still sliding, so the
				// result is empty until all of them are in place.
				if (((UiSprite) sprite).getY() != ((UiSprite) sprite).getHomeY()) {
					return new ArrayList<UiSprite>();
				}
				buttons.add((UiSprite) sprite);
			}
		}
		return buttons;
	}

	/** Drops the settings that this process holds, as a new process of the app starts without them. */
	public static void forgetSettings() {
		try {
			Field instance = GameSettings.class.getDeclaredField("instance");
			instance.setAccessible(true);
			// Clearing the static instance makes the next getInstance start from what is stored.
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Once the menu has slid in: start, then level 1 on the first page of the level select. */
	public void tapLevelOne() {
		playUntil(() -> !menuButtons().isEmpty(), 600);
		tap(400, 255);
		playUntil(() -> game().getScreen() instanceof LevelSelectScreen, 60);
		// One frame lets the level select take input before the tap on level 1 at (249, 341).
		frame();
		tap(249, 341);
	}

	/** The balls of the played level's rails, each rail from its start to its end. */
	public List<Bubble> balls() {
		List<Bubble> balls = new ArrayList<Bubble>();
		for (BallRail rail : ((GameStateManager) field(game().getScreen(), "stateManager")).getListeners()) {
			balls.addAll((List<Bubble>) field(rail, "balls"));
		}
		return balls;
	}

	/** A private field of the running program, read as a player reads the screen. */
	public static Object field(Object owner, String name) {
		return field(owner, owner.getClass(), name);
	}

	/**
	 * The type is given for fields declared in a superclass, because getDeclaredField looks only
	 * at the class itself.
	 */
	public static Object field(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays frames until the condition holds; fails after maxFrames. */
	public void playUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			frame();
		}
		// Checked again after the loop so that a condition met on the last frame still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("not reached in " + maxFrames + " frames; screen " + game().getScreen());
		}
	}
}
