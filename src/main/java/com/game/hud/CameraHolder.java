/*
 * Supplies one shared orthographic camera for the HUD, in either a landscape (800×480) or a
 * portrait (480×800) design size, centred so world coordinates run from zero to the full width and
 * height.
 */
package com.game.hud;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraHolder {
	private  Camera camera;	
	private float designWidth=800;
	private static CameraHolder instance;
	public static CameraHolder getInstance(){
		if(instance==null){
			instance=new CameraHolder();
		}
		return instance;
	}
	InputMultiplexer inputs=new InputMultiplexer();
	
	public  Camera getLandscapeCamera(){
		
		// Both getters share one camera field. Whichever is called first fixes the size, and a
		// later call to the other getter returns that same camera.
		if(camera==null){
			camera=new OrthographicCamera(designWidth,480);
			// Centring at half the size puts world (0,0) at the bottom-left corner of the view.
			camera.position.set(designWidth/2, 480/2,0);
			camera.update();
		}
		
		return camera;	
	}
	
	public  Camera getPortraitCamera(){
        if (camera==null){
        	
			camera=new OrthographicCamera(480,800) ;			
			camera.position.set(480/2, 800/2,0);
			camera.update();
		}

		return camera;	
	}

}
