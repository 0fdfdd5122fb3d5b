/*
 * Shows a splash scene while queued loaders finish, then finalises them, disposes itself and fires
 * splash_finish. setAssets must be called before the first render, and addLoader queues the
 * loaders whose progress decides when the splash ends.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.game.hud.AnimationLoader;
import com.game.hud.CameraHolder;
import com.game.hud.GameAssets;
import com.game.hud.SpriteScene;

import java.util.ArrayList;

public class SplashScreen implements Screen{

	private ArrayList pending = new ArrayList();
	private SpriteScene scene;
	private AnimationLoader assets;
	
	private boolean ready = false;
	
	private ScreenNavigator navigator;
	
	
	public SplashScreen(ScreenNavigator navigator){
		
		this.navigator = navigator;
	}
	

	public void loadPendingAssets(){
		for (GameAssets loaderAssets : (ArrayList<GameAssets>)pending ){
	    	
			loaderAssets.loadAssets();
	    }
	}
	
	public void addLoader(GameAssets assets){
		pending.add(assets);
	}
	
	public void setAssets(AnimationLoader assets){
		
		this.assets = assets;
	}
	

	
	@Override
	public void dispose() {
		
		if (scene  !=null){
			scene.disposeAll();
		}
		assets.dispose();
	}

	@Override
	public void hide() {
		
		
	}


	@Override
	public void pause() {
		
		
	}

	@Override
	public void render(float delta) {
		 
		 // Only the first unfinished loader is updated each frame, so loaders complete in queue
		 // order. ready becomes true only when every loader reports done in a single pass, and
		 // with an empty queue it stays false.
		 for (AssetManager loaderAssets : (ArrayList<AssetManager>)pending ){
		    	
		    	if (loaderAssets.getProgress() < 1){
		    		loaderAssets.update();
		    		ready = false;
		    		break;
		    	}
		 
		    	ready = true;
		 }
		 
		 // The scene is built once, as soon as the splash assets are ready; scene is then
		 // non-null.
		 if (assets.getProgress() >= 1 && scene == null){
			 
			 assets.update();
			 assets.loadAssets();
			 
			 scene = new SpriteScene("data/screen/lt/splash_screen.lt", CameraHolder.getInstance().getLandscapeCamera(), assets);
			 scene.loadScene();
		 }
		 
		 if (scene != null){
			 scene.updateAndDraw(delta);
		 }

		 // Pending loaders are finalised before the splash's own assets are freed and the event
		 // fires.
		 if (ready){
			loadPendingAssets();
			dispose();
		    navigator.fireEvent("splash_finish");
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
		
		
	}

}
