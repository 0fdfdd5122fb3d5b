/*
 * Drives the game's screen flow and passes ad requests on to the host's Tweenable listener. create
 * registers four config loaders with a splash screen and sets up saved settings; the
 * "splash_finish" event then builds the remaining screens, and later events move play between them
 * through switchScreen. Every switch calls listener.dispose, and the share, more and shop events
 * map to the listener's stop, pause and resume. The activity's back key arrives through goBack.
 */
package com.game.zmone.egylegend.gameplay;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.game.hud.AnimationLoader;
import com.game.hud.GameSettings;
import com.game.hud.SoundManager;
import com.game.hud.Tweenable;
import com.game.zmone.egylegend.happen.HappenManager;
import com.game.zmone.egylegend.level.LevelLoader;
import com.game.zmone.egylegend.screen.GameScreen;
import com.game.zmone.egylegend.screen.LevelSelectScreen;
import com.game.zmone.egylegend.screen.LoadScreen;
import com.game.zmone.egylegend.screen.MainMenuScreen;
import com.game.zmone.egylegend.screen.PauseScreen;
import com.game.zmone.egylegend.screen.ScreenNavigator;
import com.game.zmone.egylegend.screen.SplashScreen;

public class GameCore extends Game implements ScreenNavigator {

	private MainMenuScreen menuScreen;
	private LevelSelectScreen challengeScreen;

	/**
	 * Static, so constructing another GameCore replaces the listener for every reader; when it is
	 * null, each listener call in this class is skipped.
	 */
	public static Tweenable listener = null;

	private AnimationLoader menuConfig, splashConfig, animationConfig;
	public static SoundManager audioConfig;

	private LevelSelectScreen storyScreen;
	private boolean vsync = false;

	long frameRate = 22;
	boolean firstFrame = true;

	private String gameId;

	public GameCore(boolean vsync, Tweenable listener, String gameId) {
		this.vsync = vsync;
		GameCore.listener = listener;
		this.gameId = gameId;
	}

	@Override
	public void showScreen(Screen nextScreen) {
	}

	private LoadScreen loadScreen;
	private SplashScreen splashScreen;

	@Override
	public void create() {

		menuConfig = new AnimationLoader("data/menu.cfg");
		splashConfig = new AnimationLoader("data/splash.cfg");
		animationConfig = new AnimationLoader("data/animation.cfg");
		audioConfig = new SoundManager("data/audio/sound.cfg");

		splashScreen = new SplashScreen(this);
		splashScreen.addLoader(splashConfig);
		splashScreen.addLoader(menuConfig);
		splashScreen.addLoader(animationConfig);
		splashScreen.addLoader(audioConfig);
		splashScreen.setAssets(splashConfig);

		setScreen(splashScreen);

		GameSettings.getInstance().setPrefsName(gameId);
		// Sizes both modes to 99 levels and the shop weights to 12 slots, then reads the stored
		// values over the defaults.
		GameSettings.getInstance().initLevel("story", 99);
		GameSettings.getInstance().initLevel("challenge", 99);
		GameSettings.getInstance().initLevel("shop", 12);

		// Weights are read after initLevel("shop", 12), so they come from the 12-slot shop table.
		HappenManager.setWeights(GameSettings.getInstance().getStars("shop"));

		// The requested vsync is applied once here; the field is then cleared and not applied
		// again.
		Gdx.graphics.setVSync(vsync);
		vsync = false;
	}

	/**
	 * Must run before any event that uses menuScreen, loadScreen or storyScreen, because those
	 * fields stay null until now; fireEvent calls it on splash_finish.
	 */
	public void initScreens() {

		menuScreen = new MainMenuScreen(this, menuConfig, animationConfig);
		loadScreen = new LoadScreen(this, menuConfig, animationConfig);
		storyScreen = new LevelSelectScreen(this, menuConfig, "story");
		challengeScreen = new LevelSelectScreen(this, menuConfig, "challenge");
		challengeScreen.buildLevels();
		storyScreen.buildLevels();
	}

	/**
	 * listener.dispose is called even when the screen is already current, but setScreen runs only
	 * for a different screen, so choosing the current screen does not hide and show it again.
	 */
	public void switchScreen(Screen screen) {
		if (listener != null) {
			listener.dispose();
		}
		if (!getScreen().equals(screen)) {
			setScreen(screen);
		}
	}

	@Override
	public void fireEvent(String id) {

		if (id.equals("splash_finish")) {

			initScreens();

			switchScreen(menuScreen);

		} else if (id.equals("load_finish")) {

			switchScreen(loadScreen.getGameScreen());

		} else if (id.equals("over_menu")) {

			switchScreen(menuScreen);

		} else if (id.equals("re_menu")) {

			switchScreen(menuScreen);

		} else if (id.equals("mode_level")) {

		} else if (id.equals("show_share")) {
			// share, more and shop buy map to the listener's stop, pause and resume; on
			// GameActivity these open share, open more, and post MSG_REFRESH_ADS.
			if (listener != null) {
				listener.stop();
			}
		} else if (id.equals("show_more")) {
			
			if (listener != null) {
				listener.pause();
			}
			
			
		} else if (id.equals("show_shop_buy")) {
			if (listener != null) {
				listener.resume();
			}
		}

	}

	@Override
	public void fireEventWithValue(String id, int value) {

		// Any id other than "main_hide" starts a level: value is the level number, used for the
		// asset path and the map screen.
		if (!id.equals("main_hide")) {
			// The mode passed here is always story; openLevel below takes the mode as a parameter.
			loadScreen.setLevel(value);
			AnimationLoader config = new AnimationLoader("data/stage" + LevelLoader.stageText(value) + "/stage1.cfg");
			loadScreen.loadAssets(config, "story");
			switchScreen(loadScreen);
		} else {
			switchScreen(storyScreen);
		}

	}

	@Override
	public void openLevel(String mode, int level) {

		AnimationLoader config = new AnimationLoader("data/stage" + LevelLoader.stageText(level) + "/stage1.cfg");
		loadScreen.loadAssets(config, mode);
		loadScreen.setLevel(level);

		switchScreen(loadScreen);

	}

	@Override
	public void dispose() {
		audioConfig.dispose();
		menuConfig.dispose();
		splashConfig.dispose();
		animationConfig.dispose();
	}

	@Override
	public void pause() {
		// Only a running game screen is paused; music 0 stops with it.
		if (getScreen() instanceof GameScreen) {
			getScreen().pause();
			audioConfig.stopMusic(0);
		}
	}

	@Override
	public void render() {

		// Clears to opaque black each frame, then renders the current screen directly; firstFrame
		// becomes false after the first frame.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		getScreen().render(Gdx.graphics.getDeltaTime());

		firstFrame = false;
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

		// Mirrors pause: only a GameScreen is resumed, and the music stopped there is not
		// restarted here.
		if (getScreen() instanceof GameScreen) {
			getScreen().resume();
		}
	}

	@Override
	public void goBack() {
		// Nothing happens on the main menu, because GameActivity shows its exit dialog there
		// instead of calling goBack.
		if (this.getScreen() instanceof MainMenuScreen) {

		} else if (this.getScreen() instanceof LevelSelectScreen) {
			this.switchScreen(menuScreen);

		} else if (this.getScreen() instanceof GameScreen) {
			getScreen().pause();

		} else if (this.getScreen() instanceof PauseScreen) {
			// Returning from the pause screen resumes the same GameScreen held by loadScreen.
			this.switchScreen(loadScreen.getGameScreen());
			loadScreen.getGameScreen().resume();
		}
	}

	public boolean isMenuShowing() {
		return this.getScreen() instanceof MainMenuScreen;
	}
}
