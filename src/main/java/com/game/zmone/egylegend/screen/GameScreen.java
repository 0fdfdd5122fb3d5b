/*
 * Runs one level of the rail shooter together with its in-level overlays. The constructor builds
 * draw batches and HUD pieces, then loadLevel creates the frog, one BallRail per path and the map,
 * registering every rail with stateManager. Each frame, render advances the game only while the
 * local state is gaming and opens an overlay once stateManager reports a lost or passed level. It
 * then draws the map, rails, frog, HUD and the active overlay. The overlays call back through the
 * Listener methods to resume, restart, advance or leave.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.DigitDisplay;
import com.game.hud.EffectManager;
import com.game.hud.RevealAnimation;
import com.game.hud.UiSprite;
import com.game.zmone.camad.AdManager;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.level.LevelLoader;
import com.game.zmone.egylegend.rail.AnchorPath;
import com.game.zmone.egylegend.rail.BallRail;
import com.game.zmone.egylegend.rail.GameStateManager;
import com.game.zmone.egylegend.rail.Listener;
import com.game.zmone.egylegend.score.FloatingTextManager;
import com.game.zmone.egylegend.score.ScoreCounter;
import com.game.zmone.egylegend.shooter.FrogShooter;
import com.game.zmone.egylegend.stage.StageRenderer;
import com.game.zmone.egylegend.sound.SoundPlayer;

import java.util.ArrayList;

public class GameScreen implements Screen, Listener {
	public static BitmapFont finishFont;
	private GameOverScreen gameOverScreen;
	private PauseScreen pauseScreen;
	private PassScreen passScreen;
	private String levelName;

	/**
	 * One batch per draw part: render passes batches[part] to every rail for parts 0 to 5, while
	 * the frog receives the whole array.
	 */
	private SpriteBatch batches[] = new SpriteBatch[6];

	private GameStateManager stateManager = new GameStateManager();
	private StageRenderer mapScene;
	FrogShooter frog;
	private final InputProcessor touchHandler;
	private LevelLoader level;

	private SoundPlayer soundPlayer;
	/**
	 * Screen-level state, kept apart from the rail GameState held by stateManager; only gaming
	 * lets render advance the simulation.
	 */
	private GameState state = GameState.gaming;

	private RevealAnimation progressBar;
	private InputMultiplexer inputMultiplexer;
	private AnimationLoader stageResources;
	Camera camera;
	private ScreenNavigator navigator;
	private AnimationLoader resources;
	private com.game.zmone.egylegend.effects.EffectManager effects;
	/**
	 * Sum of every rail's queue limit from the last loadLevel, used as the progress bar's frame
	 * count.
	 */
	private int totalTarget = 0;
	/**
	 * Stage of the level this screen was opened with; nextLevel reloads in place only while the
	 * next level stays in this stage.
	 */
	private int startStage = 0;
	private int progress = 0;
	private SpriteBatch uiBatch;
	private int levelNumber;
	UiSprite pauseButton;
	DigitDisplay scoreLabel;
	private  StarRatingDisplay starDisplay;
	DigitDisplay levelLabel;
	private Sprite starSprite1;
	private Sprite starSprite2;

	public GameScreen(ScreenNavigator navigator, AnimationLoader stageResources, AnimationLoader resources, int currentLevel) {

		this.touchHandler = new GameInputHandler(this);

		this.navigator = navigator;
		this.resources = resources;

		camera = CameraHolder.getInstance().getPortraitCamera();
		startStage = LevelLoader.stageOf(currentLevel);
		int i = 0;
		for (i = 0; i < 6; i++) {
			batches[i] = new SpriteBatch(100);
			// These batches keep the projection taken here, while uiBatch re-reads camera.combined
			// every frame.
			batches[i].setProjectionMatrix(camera.combined);

		}

		inputMultiplexer = new InputMultiplexer();
		this.stageResources = stageResources;
		levelLabel=this.resources.newLabelText("GameScore");
		scoreLabel = this.resources.newLabelText("GameScore");
		uiBatch = new SpriteBatch(100);

		progressBar = new RevealAnimation(stageResources.getSprite("stage", "progress2"), stageResources.getSprite("stage", "progress1"));

		pauseButton = new UiSprite(stageResources.getSprite("stage", "pause1"));
		UiSprite pauseButton2 = new UiSprite(stageResources.getSprite("stage", "pause2"));

		// pause2 is linked to the pause button, and GameInputHandler calls releaseLinked on every
		// touch up.
		pauseButton.setLinked(pauseButton2);
		pauseButton.setPosition(733, 441);
		pauseButton2.setPosition(733, 441);
		progressBar.setPosition(344, 444);
		finishFont = stageResources.getFont("FinishFont");

		// Bubble.soundPlayer must be set after loadLevel, which uses this sound player and resets it.
		soundPlayer = new ActionSoundPlayer();
		effects = new com.game.zmone.egylegend.effects.EffectManager(resources);
		this.levelNumber = currentLevel;
		loadLevel(currentLevel);

		Bubble.soundPlayer = soundPlayer;

		// touchHandler is added first, so the map stage only receives a touch up that the handler
		// did not consume over the pause button.
		inputMultiplexer.addProcessor(touchHandler);
		inputMultiplexer.addProcessor(mapScene.getStage());
		FloatingTextManager.getInstance().init(finishFont);

		scoreLabel.setTarget(230, 450);
		levelLabel.setTarget(95, 450);
		Sprite star1 = stageResources.getSprite("stage", "star1");
		Sprite star2 = stageResources.getSprite("stage", "star2");
		starSprite1 = new Sprite(star1);
		starSprite1.setRegion(star1);
		starSprite2 = new Sprite(star2);
		starSprite2.setRegion(star2);

	}

	/**
	 * Leaving gaming freezes updates while render keeps drawing the scene with pauseScreen on top;
	 * pauseScreen.show takes over the input processor.
	 */
	final void showPauseMenu() {
		state = GameState.pause;
		pauseScreen.show();

	}

	@Override
	public void resumeGame() {
		state = GameState.gaming;
		show();

	}

	public void loadLevel(int index) {

		// the colour count depends on the level range
		if (index > 6) {
			// Levels up to 6 use 4 colours, 7 to 15 use 5, and 16 and above use 6; level 10 gives
			// 5.
			if (index > 15) {
				Bubble.colorCount = 6;

			} else {
				Bubble.colorCount = 5;

			}

		} else {
			Bubble.colorCount = 4;

		}
		level = new LevelLoader(index);
		// levelLabel shows the level number, not the score.
		levelLabel.setValue(level.getCurrentLevel(), false);
		// The frog is set up before the rails are built because each BallRail receives it.
		frog = level.getFrog();
		frog.setCamera(camera);
		frog.loadAssets(resources);
		frog.setStateManager(stateManager);
		frog.setSoundController(soundPlayer);

		stateManager.reset();
		ArrayList<AnchorPath> paths = level.loadAllRails(index);

		System.out.println("lev.getMapFile:" + level.getMapPath());
		mapScene = new StageRenderer(this, camera, stageResources, level.getMapPath());
		totalTarget = 0;
		for (AnchorPath path : paths) {

			// Every rail shares the frog, sound player, effects and stateManager, and reports
			// level events back to this screen as its listener.
			BallRail rail = new BallRail(path, frog, soundPlayer, effects, stateManager, level.getEngineConfig(index,
					paths.size(), path.getAnchorCount() / Bubble.ballSpan),
                    stageResources.getSprite("stage", "starmove"));
			rail.setListener(this);
			stateManager.addListener(rail);
			totalTarget += rail.getQueue().getLimit();

			mapScene.addArrow(path);

		}
		// The bar has one frame for each ball the rails can hold in total; render sets its current
		// frame to the summed queue counts.
		progressBar.setFrameCount(totalTarget);

		soundPlayer.resetState();
		ScoreCounter.reset();
		soundPlayer.startLevel();
		EffectManager.getDefault().reset();
        frog.runCircleTween();
	}

	/**
	 * Must run before the first render, which draws starDisplay and may call the overlays.
	 */
	public void setupScreens(GameOverScreen gameOverScreen, PauseScreen pauseScreen, PassScreen passScreen, String levelName) {
		this.gameOverScreen = gameOverScreen;
		this.pauseScreen = pauseScreen;
		this.passScreen=passScreen;
		this.levelName=levelName;
		// Rebuilt every time setupScreens runs, so after nextLevel the stars match the new level
		// number; levelName is the key for stored scores.
		starDisplay=new StarRatingDisplay(starSprite1, starSprite2, level.getCurrentLevel(),levelName);
        starDisplay.setSpritePositions(540, 454);


	}
	public void setLevelName(String levelName) {
		this.levelName=levelName;
	}

	@Override
	public void render(float delta) {

		ArrayList<BallRail> rails = stateManager.getListeners();

		if (state == GameState.gaming) {
			progressBar.update(delta);
			frog.update(delta);
			stateManager.update(delta);
			// progress is recomputed from zero each frame as the total of all rail queue counts.
			progress = 0;
			for (int i = 0; i < rails.size(); i++) {
				rails.get(i).tick(delta);
				progress += rails.get(i).getQueue().getCount();
			}

			progressBar.setFrame((progress));

            EffectManager.updateAll(delta);
			FloatingTextManager.getInstance().update(delta);

			scoreLabel.setNumber(ScoreCounter.getScore());

			// An overlay opens only after the floating texts have finished, so the last score
			// popups stay visible. Switching state away from gaming stops this block, so each
			// overlay's show runs once.
			if (stateManager.getState() == com.game.zmone.egylegend.rail.GameState.GameOverState
					&& FloatingTextManager.getInstance().hasNoTexts() && state != GameState.gameover) {
				state = GameState.gameover;
				gameOverScreen.setLevelNumber(levelNumber);
				gameOverScreen.show();

			}
			if (stateManager.getState() == com.game.zmone.egylegend.rail.GameState.GamePassState
					&& FloatingTextManager.getInstance().hasNoTexts() && state != GameState.pass) {
				state = GameState.pass;
				passScreen.setLevelIndex(levelNumber);
				passScreen.show();

			}

		}
		// Drawing goes on in every state, so the frozen level stays visible under an overlay.
		camera.update();
		uiBatch.setProjectionMatrix(camera.combined);

		mapScene.render(delta);

		// Rails draw in two passes over all six batches with the map foreground between them, so
		// pass 1 appears below the foreground and pass 2 above it.
		for (int pass = 1; pass <= 2; pass++) {

			for (int part = 0; part < 6; part++) {

				batches[part].begin();

				for (int i = 0; i < rails.size(); i++) {
					rails.get(i).render(batches[part], pass, part, delta);
				}

				batches[part].end();
			}

			if (pass == 1) {
				mapScene.renderForeground();

			}

		}
		mapScene.renderOverlay();

		frog.renderBalls(batches, delta);

		uiBatch.begin();
		uiBatch.enableBlending();
		progressBar.draw(uiBatch);
		pauseButton.draw(uiBatch);

		EffectManager.drawAll(uiBatch);

		levelLabel.draw2(uiBatch);
		scoreLabel.draw2(uiBatch);
		FloatingTextManager.getInstance().renderAll(uiBatch);
		starDisplay.draw(uiBatch);
		uiBatch.end();
       // The active overlay draws last, over the HUD.
       if(state==GameState.pause){
           pauseScreen.render(delta);
       }else if(state==GameState.gameover){
           gameOverScreen.render(delta);
       }else if(state==GameState.pass){
           passScreen.render(delta);

       }

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(inputMultiplexer);
			if(!AdManager.adShowing){
				if(GameCore.listener!=null){
					GameCore.listener.reset();
				}				
			}
		
		GameCore.audioConfig.playMusic(0);

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// A lifecycle pause during play opens the pause menu, so the player comes back to it
		// rather than to live play; in any other state nothing changes.
		if (state == GameState.gaming) {
			state = GameState.pause;
			pauseScreen.show();

		}

	}

	@Override
	public void resume() {
		GameCore.audioConfig.playMusic(0);

	}

	@Override
	public void dispose() {
		// This uses the overlays, so setupScreens must have run before dispose.
		for (BallRail rail : stateManager.getListeners()) {
			rail.reset();
		}

		for (SpriteBatch batch : batches) {
			batch.dispose();
		}
		uiBatch.dispose();
		gameOverScreen.dispose();
		pauseScreen.dispose();
		passScreen.dispose();
		mapScene.dispose();
		frog.dispose();
		effects.clearPools();
	}

	@Override
	public void showOverScreen() {
		// Replaces this screen through the navigator instead of drawing game over as an overlay.
		navigator.showScreen(this.gameOverScreen);
	}

	@Override
	public void nextLevel() {
		// Levels stop at 99: going past it undoes the increment and nothing else happens.
		levelNumber++;
		if(levelNumber<=99){
			// In the same stage this screen is reused. The old map stage leaves the multiplexer
			// before disposal, the new one joins after loadLevel, and setupScreens rebuilds the
			// star display. A level in a different stage goes through navigator.openLevel instead.
			if (startStage == LevelLoader.stageOf(levelNumber)) {
				inputMultiplexer.removeProcessor(mapScene.getStage());
				mapScene.dispose();
				frog.dispose();
				loadLevel(levelNumber);
				inputMultiplexer.addProcessor(mapScene.getStage());
				setupScreens(gameOverScreen, pauseScreen, passScreen, levelName);
	            soundPlayer.resetState();
	            frog.runCircleTween();


	            state=GameState.gaming;
	            show();
	        } else {
	            navigator.openLevel(levelName,levelNumber);
	        }
		}else{
			levelNumber--;
		}

	}

	@Override
	public void exitToMenu() {
    	GameCore.audioConfig.stopMusic(0);
		navigator.fireEvent("re_menu");
	}

	@Override
	public void restartLevel() {
		// Restart reuses the loaded rails instead of rebuilding the level, so totalTarget from the
		// last loadLevel still sizes the progress bar.
		state = GameState.gaming;
		show();
		ArrayList<BallRail> rails = stateManager.getListeners();

		for (BallRail rail : rails) {
			rail.restart();
		}
		progressBar.setFrameCount(totalTarget);

		frog.unlockInput();
		EffectManager.clearAll();
		soundPlayer.resetState();
		ScoreCounter.reset();
        frog.runCircleTween();
        // Setting TitleState clears the GameOver or GamePass state that render checks for.
        stateManager.setState(com.game.zmone.egylegend.rail.GameState.TitleState);
	}
}
