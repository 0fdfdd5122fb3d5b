/*
 * Results overlay for a passed level. show fills six number labels from ScoreCounter and from this
 * level's stored score, saves a higher score and opens the next level's slot, and shows an
 * interstitial ad on Android. render updates the button scene and draws the labels with the
 * scene's batch. Clicks go back through the Listener to leave, restart or advance. setLevelKey and
 * setLevelIndex must be called before show, because show reads the stored scores by that key and
 * index.
 */
package com.game.zmone.egylegend.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.DigitDisplay;
import com.game.hud.GameSettings;
import com.game.hud.RowAlign;
import com.game.hud.SpriteClickListener;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.camad.AdManager;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.rail.Listener;
import com.game.zmone.egylegend.score.ScoreCounter;

public  class PassScreen implements Screen , SpriteClickListener{



	private Listener gameListener;
	private SpriteScene stage;
	private aurelienribon.tweenengine.TweenManager ticker;
	private SpriteBatch batch;
	private Camera camera;
    private DigitDisplay bestLabel;
    private DigitDisplay scoreLabel;
    private DigitDisplay comboLabel;
    private DigitDisplay chainLabel;
    private DigitDisplay gapLabel;
    private DigitDisplay bonusLabel;
    /**
     * 1-based level number; the stored score for it sits at slot levelIndex - 1.
     */
    private int levelIndex;
    private float timer=0;
    private String levelKey;
    private int frameCounter=0;


    public PassScreen(Listener gameListener, AnimationLoader resources) {
		this.gameListener = gameListener;
		batch = new SpriteBatch();

		camera = CameraHolder.getInstance().getPortraitCamera();

		stage = new SpriteScene("data/screen/lt/pass_screen.lt", camera, resources);
		stage.loadScene();
		stage.setListener(this);
		ticker=new aurelienribon.tweenengine.TweenManager();

      // Every label is locked, given a 270 offset and an icon, and placed at x 260. The rows step
      // down by 25, so y runs 310, 285, 260, 235, 210 and 185 from best to bonus.
      bestLabel=resources.newLabelText("OverGold");
      bestLabel.lock();
      bestLabel.setOffset(270, RowAlign.LEFT_RIGHT);
      bestLabel.setIcon(resources.getSprite("PauseScreen", "best"), RowAlign.LEFT_RIGHT);


      bestLabel.setTarget(260,310);

      comboLabel=resources.newLabelText("OverGold");
      comboLabel.lock();
      comboLabel.setOffset(270, RowAlign.LEFT_RIGHT);
      comboLabel.setIcon(resources.getSprite("PauseScreen", "combo"), RowAlign.LEFT_RIGHT);


      comboLabel.setTarget(260,285);

      chainLabel=resources.newLabelText("OverGold");
      chainLabel.lock();
      chainLabel.setOffset(270, RowAlign.LEFT_RIGHT);
      chainLabel.setIcon(resources.getSprite("PauseScreen", "chain"), RowAlign.LEFT_RIGHT);


      chainLabel.setTarget(260,285 - 25);

      gapLabel=resources.newLabelText("OverGold");
      gapLabel.lock();
      gapLabel.setOffset(270, RowAlign.LEFT_RIGHT);
      gapLabel.setIcon(resources.getSprite("PauseScreen", "gap"), RowAlign.LEFT_RIGHT);


      gapLabel.setTarget(260,285 - 25 - 25);






     scoreLabel=resources.newLabelText("OverGold");
      scoreLabel.lock();
      scoreLabel.setOffset(270, RowAlign.LEFT_RIGHT);
      scoreLabel.setIcon(resources.getSprite("PauseScreen", "score"), RowAlign.LEFT_RIGHT);


      scoreLabel.setTarget(260,285 - 25 - 25 - 25);

      bonusLabel=resources.newLabelText("OverGold");
        bonusLabel.lock();
        bonusLabel.setOffset(270, RowAlign.LEFT_RIGHT);
        bonusLabel.setIcon(resources.getSprite("PauseScreen", "bonus"), RowAlign.LEFT_RIGHT);


        bonusLabel.setTarget(260,285-25 - 25 - 25-25);
	}


	public void setLevelIndex(int index) {			 	
	this.levelIndex=index;
		
		
	}



	@Override
	public void render(float delta) {

        stage.update(delta);
        stage.drawAll();
        // The labels are drawn with the scene's batch before stage.end, so they appear over the
        // scene's sprites.
        bestLabel.draw2(stage.getBatch());
        comboLabel.draw2(stage.getBatch());
        chainLabel.draw2(stage.getBatch());
        gapLabel.draw2(stage.getBatch());
        timer+=delta;
        scoreLabel.draw2(stage.getBatch());
        bonusLabel.draw2(stage.getBatch());


        stage.end();

	}

	@Override
	public void resize(int width, int height) {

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
	public void show() {
		Gdx.input.setInputProcessor(stage);
        frameCounter=0;
        // levelIndex must lie between 1 and the length of the stored array for this read to work.
        int bestScore=GameSettings.getInstance().getStars(levelKey)[levelIndex -1];
        int currentScore=ScoreCounter.getScore();
        // The bonus is the score divided by 100 with integer division, so 2550 gives 25.
        int bonus=ScoreCounter.getScore()/100;
        bestLabel.setValue(bestScore, false);
        // The labels take their values as mapped here: combo shows the max bonus, chain shows the
        // max combo and gap shows the hit count.
        comboLabel.setValue(ScoreCounter.getMaxBonus(), false);
        chainLabel.setValue(ScoreCounter.getMaxCombo(), false);
        gapLabel.setValue(ScoreCounter.getHits(), false);
        scoreLabel.setValue(ScoreCounter.getScore(), false);
        bonusLabel.setValue(bonus, false);
        // new best: store it and open the following level
        if(currentScore>bestScore){
            // Only a strictly higher score is saved, and an equal score leaves the stored value
            // alone. Example: with levelIndex 3, a stored 1200 and a score of 1500, slot 2 becomes
            // 1500, slot 3 becomes 0 if it held -1, and levelIndex moves to 4.
            GameSettings.getInstance().setStar(levelKey, levelIndex-1, currentScore);
            // Only a locked next level (-1) gets 0, so a best already stored there stays.
            if(levelIndex<GameSettings.getInstance().getStars(levelKey).length && GameSettings.getInstance().getStars(levelKey)[levelIndex]<0)
            GameSettings.getInstance().setStar(levelKey, levelIndex , 0);
            levelIndex++;
            bestLabel.setValue(currentScore, false);

        }
		// Interstitial ads appear only on Android, where Gdx.app is the Activity.
		if(Gdx.app instanceof Activity){
            final Activity activity = (Activity) Gdx.app;

            AdManager.showInterstitial(activity);			
		}

	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.disposeAll();

	}


	@Override
	public void onClick(UiSprite sprite) {
		// Sprites are matched by their unique name from the loaded scene: back leaves, restart1
		// replays and next1 advances, and each plays sound 18.
		if (sprite.getUniqueName().equals("back")) {
			gameListener.exitToMenu();
            GameCore.audioConfig.playSound(18);
		} else if (sprite.getUniqueName().equals("restart1")) {
			gameListener.restartLevel();
            GameCore.audioConfig.playSound(18);

		} else if (sprite.getUniqueName().equals("next1")) {
			gameListener.nextLevel();
            GameCore.audioConfig.playSound(18);

		}

	}


    /**
     * Key under which GameSettings keeps the per-level scores that show reads and writes.
     */
    public void setLevelKey(String levelKey) {
        this.levelKey=levelKey;
    }
}
