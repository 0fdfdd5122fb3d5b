/*
 * Runs the title menu: it builds an 800x480 camera and a sprite scene with this screen as click
 * listener, slides the group-2 sprites in on show, and slides them out on start. Input is off
 * during the exit slide and comes back only when the entry slide completes, through
 * MenuInputListener. The exit slide ends in MainHideListener, which reports exitCode. The sound
 * and music buttons write to GameSettings, and show reads those settings back.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraAccessor;
import com.game.hud.GameSettings;
import com.game.hud.SpriteClickListener;
import com.game.hud.SpriteScene;
import com.game.hud.UiSprite;
import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.bubble.BubbleAccessor;

import java.util.ArrayList;

public class MainMenuScreen  implements Screen, SpriteClickListener{

	/**
	 * Sent with main_hide; start1 sets it to 0, and no other path in this class changes it.
	 */
	int exitCode = 0;

	public ScreenNavigator navigator;
	SpriteScene ui;

	private SpriteBatch batch;
	private OrthographicCamera camera;
	
	/**
	 * Duration of each slide tween, shared by animateIn and animateOut.
	 */
	float delay = 0.4f;
	
	private Bubble menuBubble;

	public MainMenuScreen( ScreenNavigator navigator , AnimationLoader uiAssets, AnimationLoader bubbleAssets){
		
		this.navigator = navigator;
		this.batch = new SpriteBatch();
		this.camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240,0);
		camera.update();
		
		
		
		ui = new SpriteScene("data/screen/lt/main_screen.lt",camera,uiAssets);
		ui.loadScene();
		ui.setListener(this);

		
		Gdx.input.setInputProcessor(ui);
		
		// The accessors must be registered before any tween targets an OrthographicCamera or a
		// Bubble.
		aurelienribon.tweenengine.Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		aurelienribon.tweenengine.Tween.registerAccessor(Bubble.class, new BubbleAccessor());
		
		 
		Sprite[][] bubbleSprites = new Sprite[6][120];
		
		// Each row is replaced by the array getSprites returns for Ball1 to Ball6, then handed to
		// Bubble through static calls.
		for (int i=1; i<=6;i++){
			bubbleSprites[i-1] = bubbleAssets.getSprites("Ball"+i);
		}

		Bubble.setFrames(bubbleSprites);
		Bubble.setAtlas(bubbleAssets);
		menuBubble = new Bubble(0,10);
		menuBubble.setPositionAll(new float[]{400,733,90});
	    menuBubble.scaleSprites();

		
	}

	public void animateOut(){

		Gdx.input.setInputProcessor(null);

		aurelienribon.tweenengine.Timeline leftSideTweens = aurelienribon.tweenengine.Timeline.createSequence();
		leftSideTweens.beginParallel();
		ArrayList leftSideSprites = ui.findByGroup(2);
		for (UiSprite sprite : (ArrayList<UiSprite>)leftSideSprites){
			// Each sprite slides from where it is to its deltaY while keeping its X, and all the
			// slides run in parallel.
			leftSideTweens.push(aurelienribon.tweenengine.Tween.to(sprite.getActiveTarget(), 3, delay).target(sprite.getX(), sprite.getDeltaY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
		}

		Gdx.input.setInputProcessor(null);
		// start adds the timeline to the scene's tween manager, and the callback fires main_hide
		// once it completes.
		leftSideTweens.start(ui.getTweens()).setCallback(new MainHideListener(this));


	}


	@Override
	public void onClick(UiSprite sprite) {

		if (sprite.getUniqueName().equals("start1")){
			animateOut();
			// exitCode is read only when the slide completes, so setting it after animateOut still
			// takes effect.
			exitCode = 0;
			GameCore.audioConfig.playSound(18);
		}
		else if (sprite.getUniqueName().equals("more1")){
		
			this.navigator.fireEvent("show_more");
			GameCore.audioConfig.playSound(18);
		}
		else if (sprite.getUniqueName().equals("rate1")){
		
			this.navigator.fireEvent("show_share");
			GameCore.audioConfig.playSound(18);
		}
		else if (sprite.getUniqueName().equals("sound")){
			UiSprite soundSprite = ui.findByName("sound");
			// The setting takes whatever active state the button has when the click is handled.
			GameSettings.getInstance().setSoundOn(soundSprite.isActive());
			
			GameCore.audioConfig.playSound(18);
		}
		else if (sprite.getUniqueName().equals("music")){
			UiSprite musicSprite = ui.findByName("music");
			GameSettings.getInstance().setMusicOn(musicSprite.isActive());
			
			GameCore.audioConfig.playSound(18);
		}
		
	}

	public void animateIn(){

		ArrayList leftSideSprites = ui.findByGroup(2);
		aurelienribon.tweenengine.Timeline leftSideTweens = aurelienribon.tweenengine.Timeline.createParallel();

		
		
		for (UiSprite sprite : (ArrayList<UiSprite>)leftSideSprites){
			// Each sprite is first placed at its deltaY and then tweened to its home Y, so the
			// slide always starts off-place.
			leftSideTweens.push(aurelienribon.tweenengine.Tween.to(sprite, 3, delay).target(sprite.getX(), sprite.getHomeY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
			sprite.setY(sprite.getDeltaY());
		}

		
		menuBubble.setPositionAll(new float[]{400,733,90});

		leftSideTweens.start(ui.getTweens()).setCallback(new MenuInputListener(this));

	}


	@Override
	public void dispose() {


	}

	@Override
	public void hide() {


	}

	@Override
	public void pause() {


	}

	@Override
	public void render(float delta) {

		// Frames longer than 0.05 are clamped so the tweens do not jump.
		if (delta > 0.05f) delta = 0.05f;
		
		ui.updateAndDraw(delta);

		ui.getBatch().begin();
		
		ui.getBatch().end();
		
	}

	@Override
	public void resize(int arg0, int arg1) {


	}

	@Override
	public void resume() {


	}

	@Override
	public void show() {

		UiSprite musicSprite = ui.findByName("music");
		musicSprite.setChecked(true);
		if (GameSettings.getInstance().getMusicOn() && musicSprite != null){
			musicSprite.activate();
		}
		else if (musicSprite!= null){
			musicSprite.deactivate();
		}
		
		UiSprite soundSprite = ui.findByName("sound");
		soundSprite.setChecked(true);
		if (GameSettings.getInstance().getSoundOn() && soundSprite != null){
			soundSprite.activate();
		}
		else if (soundSprite!= null){
			soundSprite.deactivate();
		}
		

		animateIn();


	}

}
