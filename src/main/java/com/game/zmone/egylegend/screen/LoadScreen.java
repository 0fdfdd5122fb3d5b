/*
 * Drives the loading stage: loadAssets hands over the level's loader and key, and render advances
 * that loader while lighting a seven-sprite bar. Once loading completes and the delay runs out, it
 * finishes the assets, builds the game screen with its pause, pass and game-over screens, and
 * fires load_finish. loadAssets must be called before render, and setLevel before loading ends,
 * since initGame reads level at that point.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.EffectManager;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.egylegend.rail.BallRail;

import java.util.ArrayList;

public class LoadScreen implements Screen{
	
	private GameScreen gameScreen;
	private SpriteBatch batch;
	private BitmapFont font;
	
	private Camera camera;
	
	private AnimationLoader assetsSource;
	private String levelKey;
	private int level = 1;
	private float fadeTimer = 1;
	
	private SpriteScene loadUi;
	
	private ScreenNavigator loadNavigator;
	
	private GameOverScreen gameOverScreen;
	private PassScreen passScreen;
	private PauseScreen pauseScreen;
	private AnimationLoader assetsHolder;
	
	public LoadScreen(ScreenNavigator loadNavigator, AnimationLoader uiAssets, AnimationLoader assetsHolder){
		
		this.loadNavigator = loadNavigator;
		this.batch = new SpriteBatch();
		camera = CameraHolder.getInstance().getPortraitCamera();
		 
		loadUi = new SpriteScene("data/screen/lt/load_screen.lt", camera, uiAssets);
		loadUi.loadScene();
		
		this.assetsHolder = assetsHolder;
	}
	
	public void initGame(){
		
		// The previous game screen is disposed before a new one is made, so at most one stays
		// alive.
		if (gameScreen!= null){
			this.gameScreen.dispose();
			gameScreen = null;
		}
		

		BallRail.initBallPools();
		gameScreen = new GameScreen(this.loadNavigator, assetsSource, assetsHolder, level);
		gameScreen.setLevelName(this.levelKey);
		
		pauseScreen = new PauseScreen(assetsSource);
		gameOverScreen = new GameOverScreen(gameScreen, assetsSource);
		gameOverScreen.setLabelText(levelKey);
		
		passScreen = new PassScreen(gameScreen, assetsSource);
		passScreen.setLevelKey(levelKey);
		pauseScreen.setGameListener(gameScreen);
		
		// setupScreens runs last, after every sub-screen exists and has its key and listener set.
		gameScreen.setupScreens(gameOverScreen, pauseScreen, passScreen, levelKey);
		
	}
	
	public void setLevel(int level){
		
		this.level = level;
		this.fadeTimer= 1.0f;
	}
	
	public void loadAssets(AnimationLoader assets, String levelKey){
		
		// The old loader is disposed and the effect pools cleared only when a loader is being
		// replaced; the first call has nothing to free.
		if (assetsSource != null){
			assetsSource.dispose();
			EffectManager.clearPools();
		}
		this.assetsSource = assets;
		this.levelKey = levelKey;
		
	}
	
	
	public Screen getGameScreen(){
		
		return gameScreen;
	}
	
	public void finishLoading(){
		
		// Input is dropped first, so no touch reaches the loading UI while the game is built.
		Gdx.input.setInputProcessor(null);
		initGame();
		loadNavigator.fireEvent("load_finish");
		
	}
	
	@Override
	public void dispose() {
		
		if (gameScreen != null) gameScreen.dispose();
		batch.dispose();
		if (font != null) font.dispose();
	}

	@Override
	public void hide() {
		
		
	}


	@Override
	public void pause() {
		
		
	}

	@Override
	public void render(float delta) {
		
		// make sure big delta is clamped
		if (delta > 0.025f) delta = 0.025f;
		
		loadUi.updateAndDraw(delta);
		
		
		
		// Once progress reaches 1, the loader is no longer updated and the countdown begins.
		if (assetsSource.getProgress() >= 1.0f){
			
			fadeTimer -= delta;
			
			if (fadeTimer < 0){
				assetsSource.loadAssets();
				finishLoading();
				fadeTimer = -10000.0f;
			}
		}else{
			assetsSource.update();
			 
		}
		
		// E.g. progress 0.5 gives (int)3.5 = 3, lighting sprites 0 to 3; progress 1 gives 7 and
		// lights all seven. Sprite 0 is always lit, and group 2 must hold at least seven sprites.
		int activeSprites = (int)(7*assetsSource.getProgress())%(8);
		for(int i = 0; i < 7; i = i + 1)
		{
		    if(i<=activeSprites){
		    	((UiSprite) loadUi.findByGroup(2).get(i)).activate();
		    }else{
		    	((UiSprite) loadUi.findByGroup(2).get(i)).deactivate();
		    }
		}

	}

	@Override
	public void resize(int arg0, int arg1) {
		
		
	}

	@Override
	public void resume() {
		
		
	}

	@Override
	public void show() {
		
		Gdx.input.setInputProcessor(loadUi);
		// A fresh show waits 2 seconds after loading completes; setLevel sets only 1 second.
		fadeTimer = 2.0f;
		
		for ( UiSprite sprite : (ArrayList<UiSprite>) loadUi.getSprites()){
			sprite.setX(sprite.getHomeX());
		}
		
		
	}

}
