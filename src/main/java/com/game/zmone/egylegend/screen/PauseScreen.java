/*
 * Pause overlay for a level. The constructor loads the pause scene and registers itself for
 * clicks. show takes input, disposes the shared GameCore listener if present, and requests a
 * reward ad on Android. GameScreen draws the overlay while paused, and its restart, menu and
 * resume buttons call back through the game listener.
 */
package com.game.zmone.egylegend.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.SpriteClickListener;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.camad.AdManager;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.rail.Listener;

public class PauseScreen implements Screen, SpriteClickListener {

	private Camera camera;
	private Listener gameListener;
	private SpriteScene stage;

	/**
	 * The game listener is not set here, so setGameListener must be called before any button click
	 * reaches onClick.
	 */
	public PauseScreen(AnimationLoader resources) {
		camera = CameraHolder.getInstance().getPortraitCamera();
		stage = new SpriteScene("data/screen/lt/pause_screen.lt", camera, resources);
		stage.loadScene();
		stage.setListener(this);
	}

	@Override
	public void render(float delta) {
        stage.updateAndDraw(delta);

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		if(GameCore.listener!=null){
			GameCore.listener.dispose();
		}
		if (Gdx.app instanceof Activity) {
			final Activity activity = (Activity) Gdx.app;
			AdManager.showRewardAd(activity);
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.disposeAll();

	}

	public void setGameListener(Listener listener) {
		this.gameListener = listener;

	}

	@Override
	public void onClick(UiSprite sprite) {
		if (sprite.getUniqueName().equals("restart")) {
			gameListener.restartLevel();
			GameCore.audioConfig.playSound(18);

		} else if (sprite.getUniqueName().equals("menu")) {
			gameListener.exitToMenu();
			GameCore.audioConfig.playSound(18);

		} else if (sprite.getUniqueName().equals("resume")) {
			// In GameScreen, resumeGame sets the level back to gaming and returns input to the
			// level.
			gameListener.resumeGame();
			GameCore.audioConfig.playSound(18);
		}
	}

}
