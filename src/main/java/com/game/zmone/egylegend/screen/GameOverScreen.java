/*
 * Game-over overlay drawn on top of the frozen level. The constructor loads its button scene from
 * a layout file and registers itself as the click listener. show hands input to that scene,
 * disposes the shared GameCore listener if one is set, and shows a banner ad on Android.
 * GameScreen calls render each frame while it is in its gameover state, and button clicks go back
 * to the level through Listener.
 */
package com.game.zmone.egylegend.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.SpriteClickListener;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.camad.AdManager;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.rail.Listener;

public class GameOverScreen implements Screen, SpriteClickListener {

	private SpriteScene uiStage;
	private Listener listener;

	public GameOverScreen(Listener listener, AnimationLoader resources) {
		this.listener = listener;
		uiStage = new SpriteScene("data/screen/lt/over_screen.lt", CameraHolder.getInstance().getPortraitCamera(), resources);
		uiStage.loadScene();

		uiStage.setListener(this);
	}

	@Override
	public void render(float delta) {

		uiStage.updateAndDraw(delta);

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

		Gdx.input.setInputProcessor(uiStage);
		if(GameCore.listener!=null){
			GameCore.listener.dispose();
		}
		
		// On the Android backend Gdx.app is the Activity, so the cast only runs after this check
		// and other platforms skip the ad.
		if(Gdx.app instanceof Activity){
            final Activity activity = (Activity) Gdx.app;
            AdManager.showBanner(activity);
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
		uiStage.disposeAll();

	}

	@Override
	public void onClick(UiSprite sprite) {
		if (sprite.getUniqueName().equals("back")) {
			listener.exitToMenu();
			GameCore.audioConfig.playSound(18);

		} else if (sprite.getUniqueName().equals("restart1")) {
			listener.restartLevel();
			GameCore.audioConfig.playSound(18);

		} else if (sprite.getUniqueName().equals("next1")) {
			GameCore.audioConfig.playSound(18);
		}
	}

	public void setLevelNumber(int currentLevel) {

	}

	public void setLabelText(String levelKey) {

	}
}
