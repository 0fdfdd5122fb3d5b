/*
 * Draws a level's scene in three layer groups from one sprite batch: render draws group 0 as an
 * opaque background followed by the warning arrows of each added path, renderForeground draws
 * group 1 and renderOverlay group 2. The constructor loads the scene from the map and makes it the
 * input handler, with a listener that pauses the screen.
 */
package com.game.zmone.egylegend.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.AnimationLoader;
import com.game.hud.SpriteScene;
import com.game.zmone.egylegend.rail.AnchorPath;

import java.util.ArrayList;

/**
 * 关卡场景渲染器
 * 
 */
public class StageRenderer {
	
	public StageRenderer(Screen screen,Camera camera,AnimationLoader assets,String mapName){
		this.camera=camera;
		this.assets=assets;
		stage=new SpriteScene(mapName,this.camera,assets);
		stage.loadScene();
		this.screen=screen;
		stage.setListener(new PauseEventListener(this));
		// This replaces whatever input processor was set before.
		Gdx.input.setInputProcessor(stage);
	}

	private Camera camera;
	private SpriteScene stage;
	private ArrayList paths=new ArrayList();
	private PolygonSpriteBatch polyBatch=new PolygonSpriteBatch();
	/**
	 * Sized for 100 sprites per flush.
	 */
	private SpriteBatch batch=new SpriteBatch(100);
	private AnimationLoader assets;
	private ShapeRendererHolder shapes=new ShapeRendererHolder(this);
	Screen screen;
	
	public SpriteScene getStage(){
		return this.stage;
	}
	
	
	public void render(float delta){
		//render background
		batch.setProjectionMatrix(camera.combined);
		// The background is drawn without blending, which ignores alpha; blending is then switched
		// back on for the arrows.
		batch.disableBlending();
		batch.begin();
		stage.drawGroup(batch, 0);
		batch.enableBlending();
		for (int i=0;i<paths.size();i++){
			((AnchorPath)paths.get(i)).drawArrows(batch,delta);
		}
		batch.end();		
	}
	
	/**
	 * The path is both stored for drawing in render and given the normal and red warning sprites.
	 */
	public void addArrow(AnchorPath path){
		this.paths.add(path);
		path.setSprites(
				assets.getSprite("stage", "arrow_warn"),
				assets.getSprite("stage", "arrow_warn_red") 
		);
	}
	

	public void renderOverlay(){
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		batch.begin();
		stage.drawGroup(batch,2);
		batch.end();
		
	}
	
	public void renderForeground(){
		polyBatch.setProjectionMatrix(camera.combined);
		polyBatch.disableBlending();
		batch.setProjectionMatrix(camera.combined);
		// Blending is left as the last call set it; render and renderOverlay both end with it on.
		batch.begin();
		this.stage.drawGroup(batch, 1);
		batch.end();
	}

	/**
	 * Frees the scene, both batches and the shape renderer; nothing may draw afterwards.
	 */
	public void dispose(){
		stage.disposeAll();
		polyBatch.dispose();
		batch.dispose();
		shapes.dispose();
	}
}
