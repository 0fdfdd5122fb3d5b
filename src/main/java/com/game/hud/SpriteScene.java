/*
 * Loads a HUD layout from a text file into UiSprites, then draws them through its own batch and
 * camera. Tweens are advanced each frame. Each line of the file becomes one sprite, described by
 * comma-separated key:value pairs that parseSprite reads, and printState can write the same format
 * back. As an input processor it toggles a sprite's pressed image on touch and reports releases on
 * linked sprites to the listener. In an editing mode, keys select sprites, nudge them and reload
 * the file. Drawing needs either updateAndDraw, or update, then drawAll or drawGroup, then end, in
 * that order.
 */
package com.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class SpriteScene.
 * 场景的解析器，一个场景是一个UISprite的集合，UiSprite管理
 * Group,Link等属性
 */
public class SpriteScene implements InputProcessor{
	
	/** The sprites. */
	private ArrayList sprites=new ArrayList();
	
	/** The tweens. */
	private aurelienribon.tweenengine.TweenManager tweens;
	/**
	 * Reused for every touch so that no vector is allocated per event. It holds screen coordinates
	 * until unproject turns them into world coordinates.
	 */
	Vector3 touchPoint=new Vector3();
	private Camera camera;

	private SpriteClickListener listener;
	/**
	 * Find by name.
	 *
	 * @param name the name
	 * @return the ui sprite
	 */
	public UiSprite findByName(String name){
		
		// Returns the first sprite whose unique name matches, or null when none does.
		for(int i=0;i<sprites.size();i++){
			UiSprite sprite=(UiSprite)sprites.get(i);
			if(sprite.getUniqueName().equals(name)){
				return sprite;
			}
		}
		return null;
	}	
	
	
	/**
	 * Gets the sprites.
	 *
	 * @return the sprites
	 */
	public ArrayList getSprites() {
		return sprites;
	}

	
	/**
	 * Instantiates a new sprite scene.
	 *
	 * @param path the path
	 * @param camera the camera
	 * @param loader the loader
	 */
	public SpriteScene(String path,Camera camera,AnimationLoader loader){
		this.path=path;	
		// The batch size of 50 is the most sprites it buffers before it flushes.
		batch=new SpriteBatch(50);
		this.camera=camera;
		this.resources=loader;
		tweens=new aurelienribon.tweenengine.TweenManager();
		// The accessor registers globally with the tween engine, so every UiSprite tween uses
		// SpriteAccessor whichever scene made it.
		aurelienribon.tweenengine.Tween.registerAccessor(UiSprite.class,new SpriteAccessor());
	}
	
	/** The resources. */
	private AnimationLoader resources;
	
	/**
	 * Parses the sprite.
	 *
	 * @param data the data
	 */
	private void parseSprite(Map data){
		Sprite sp=null;
		String source=(String) data.get("source");
		String name=(String) data.get("name");
		String clickEvent=(String) data.get("click");
		data.get("des");
		// With no source, no image is fetched, and the sprite is created empty.
		if(source==null){
			
		}else{
			sp=resources.getSprite(source, name);			
		}
		UiSprite uisp=null;
		if(sp!=null){
			uisp=new UiSprite(sp);
		}else{
			uisp=new UiSprite();
		}
		
		String type=(String) data.get("type");
		float x=GeometryUtil.toFloat(data.get("x"));
		float y=GeometryUtil.toFloat(data.get("y"));
		uisp.setSource(source);
		// The unique name falls back to the name key. When both are missing, String.valueOf stores
		// the text "null".
		if(data.get("un")==null){
			uisp.setUniqueName(String.valueOf(data.get("name")));
			
		}else{
			uisp.setUniqueName(String.valueOf(data.get("un")));
		}
		if(data.get("name")!=null){
			uisp.setName(String.valueOf(data.get("name")));			
		}
		
		if(type!=null){
			//mark as label						
			if(type.equals("lable")){
			uisp.setFont(resources.getFont((String)data.get("font")));
			uisp.setName((String)data.get("font"));
			}
			
		}
		if(data.get("click")!=null){
			uisp.setClickEvent(String.valueOf(data.get("click")));			
		}
		int group=GeometryUtil.toInt(data.get("group"));
		
		uisp.setPosition(x, y);
		// The home point is kept so printState can report how far the sprite has moved from where
		// the file put it.
		uisp.setHome(x, y);
		if(data.get("w")!=null){
			float w=GeometryUtil.toFloat(data.get("w"));
			float h=GeometryUtil.toFloat(data.get("h"));
			uisp.setSize(w, h);
			// The origin is centred so that rotation and scale act about the sprite's middle.
			uisp.setOrigin(w/2,h/2);
			}
		if(data.get("sy")!=null){
		       uisp.setOffsetY(GeometryUtil.toFloat(data.get("sy")));
		       }
		if(data.get("sx")!=null){
		       uisp.setOffsetX(GeometryUtil.toFloat(data.get("sx")));
		       }
		if(data.get("ro")!=null){
		       uisp.setRotation(GeometryUtil.toFloat(data.get("ro")));
		       }
		if(data.get("sc")!=null){
			uisp.setScale(GeometryUtil.toFloat(data.get("sc")));
			   }	
		if(data.get("check")!=null){
			uisp.setChecked(true);
			   }
		if( data.get("bd")!=null){
			// Any non-zero bd turns blending off. bd:0 or no bd key leaves it on.
			if(GeometryUtil.toInt(data.get("bd"))!=0){
				uisp.setBlendEnabled(false);
			}else{
				uisp.setBlendEnabled(true);
			}
			}
		if(data.get("tr")!=null){
			// Only the value "x" has an effect, a horizontal flip.
			if(((String) data.get("tr")).equals("x")){
				uisp.flip(true, false);
			}
			
			
		} 
		if(data.get("rotate")!=null){
			
			// This is applied on top of any ro rotation, with its sign reversed.
			uisp.rotate(-GeometryUtil.toFloat(data.get("rotate")));
		} 
		
		uisp.setGroup(group);
		sprites.add(uisp);
		// The click key names a second frame from the same source. It is placed at the same point,
		// hidden, and linked as the pressed-state image, so touches swap between the two.
		if(clickEvent!=null){
			Sprite click=resources.getSprite(source, clickEvent);
			if(click!=null){
				UiSprite clickSprite=new UiSprite(click);
				clickSprite.setPosition(x, y);
				clickSprite.deactivate();
				uisp.setLinked(clickSprite);
				
			}
			
		}
	}
	
	/**
	 * Prints the state.
	 */
	private void printState(){
		// Writes the scene in the loader's key:value format to standard error, so layout changes
		// made with the keys or by dragging can be copied back into the file.
		String state="";
		for(int i=0;i<sprites.size();i++){
			UiSprite sp=(UiSprite)sprites.get(i);
			state+="group:"+sp.getGroup();
			state+=",x:"+sp.getX();
			state+=",y:"+sp.getY();
			state+=",un:"+sp.getUniqueName();
			if(sp.linked!=null){
				state+=",click:"+sp.getClickEvent();	
			}
			
			if(!sp.isBlendEnabled()){
				state+=",bd:1";
			}else{
				state+=",bd:0";
			}
			
			if(!sp.isLabel()){
				state+=",source:"+sp.getSource();
				state+=",name:"+sp.getName();	
			}else{
				state+=",font:"+sp.getName();	
				state+=",type:lable";	
			}
		
			state+=",w:"+sp.getWidth();
			state+=",h:"+sp.getHeight();
			// This equals x - homeX + offsetX. A sprite loaded with sx:0 and nudged right by 3
			// therefore prints sx:3.
			state+=",sx:"+(sp.getX()-sp.getDeltaX());
			state+=",sy:"+(sp.getY()-sp.getDeltaY());
			state+=",rotate:"+sp.getRotation();
			// Each sprite ends with a carriage return, as the record separator.
			state+="\r";
			
		}
		System.err.println(state);
	}
	
	/**
	 * Find by group.
	 *
	 * @param group the group
	 * @return the array list
	 */
	ArrayList groupSprites=new ArrayList();
	public ArrayList findByGroup(int group){
		
		// One list is reused, so the list returned by a call is overwritten by the next call.
		groupSprites.clear();
		for(int i=0;i<sprites.size();i++){
			UiSprite sprite=(UiSprite)sprites.get(i);
			if(sprite.isInGroup(group)){
				groupSprites.add(sprite);
			}
		}
		return groupSprites;
	}	
	
	/**
	 * Dispose all.
	 */
	public void disposeAll(){
		sprites.clear();
		batch.dispose();
		
		tweens.killAll();
		
		
	}
	
	/**
	 * Update.
	 *
	 * @param delta the delta
	 */
	public void update(float delta){
		// Tweens advance before the batch begins, so this frame draws the updated positions.
		tweens.update(delta);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		// The batch is left open here. Drawing calls and then end() must follow before the frame
		// finishes.
		batch.begin();

	}
	
	/**
	 * Draw group.
	 *
	 * @param batch the batch
	 * @param group the group
	 */
	public void drawGroup(SpriteBatch batch,int group){
		for(int i=0;i<sprites.size();i++){
			if(((UiSprite)sprites.get(i)).isInGroup(group)){
				 ((UiSprite)sprites.get(i)).draw(batch);
			 }
		}
		
	}

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public void setListener(SpriteClickListener listener) {
            this.listener = listener;
    }
    
    /**
     * End.
     */
    public void end(){    	
    	// Closes the batch that update began.
    	batch.end();
    }
    
    /**
     * Update and draw.
     */
    public void updateAndDraw(float delta){
    	
    	tweens.update(delta);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// Blending is set per sprite, so sprites with bd set draw opaquely even in the middle of
		// the batch.
		for(int i=0;i<sprites.size();i++){
				if(((UiSprite)sprites.get(i)).isBlendEnabled()){
					batch.enableBlending();
				}else{
					batch.disableBlending();
				}
			 ((UiSprite)sprites.get(i)).draw(batch);
			 }
		
		 batch.end();
		
    }


	
	public SpriteBatch getBatch() {
		return batch;
	}


	public aurelienribon.tweenengine.TweenManager getTweens() {
		return tweens;
	}




	private SpriteBatch batch;
	
	/** The path. */
	private String path;
	
	/**
	 * Load scene.
	 */
	public void loadScene(){
		try {			
			
			// Clearing first lets a reload replace the scene instead of adding to it.
			sprites.clear();
			
			// The file is read from internal assets, a line at a time.
			BufferedReader br=new BufferedReader(new InputStreamReader(Gdx.files.internal(path).read()),64);
			String str=br.readLine();

			while((str)!=null){  
				// An exception on a line skips only that line, and loading carries on with the
				// next one.
				try {
				String[] fields=str.trim().split(",");
				Map data=null;
				// A line with a single field, such as a blank line, makes no sprite.
				if(fields.length>1){					
					data=new HashMap();		
					for(String field:fields){
						String[] kv=field.trim().split(":");
						// A pair that splits into anything other than exactly two parts is
						// ignored, so a value that contains a colon is dropped.
						if(kv.length==2){
						data.put(kv[0],kv[1]);
						}
					}
					parseSprite(data);	
					data.clear();
				}
				} catch (Exception e) {
				}
		
				str=br.readLine();
			}
			br.close();
		
		} catch (Exception e) {
	}
	}
	/**
	 * Uses the scene's own batch, so it has to run between update and end.
	 */
	public void drawAll(){
		for(int i=0;i<sprites.size();i++){
				if(((UiSprite)sprites.get(i)).isBlendEnabled()){
					batch.enableBlending();
				}else{
					batch.disableBlending();
				}
			 ((UiSprite)sprites.get(i)).draw(batch);
			 }
		
	}


	@Override
	public boolean keyDown(int keycode) {
		
		if(keycode==244){//F1: select the next sprite
			// Moves the selection to the sprite after the selected one. When the last sprite or no
			// sprite was selected, the first sprite is selected instead. This needs at least one
			// sprite in the scene.
			boolean select=false;
			for(int i=0;i<sprites.size();i++){
				 UiSprite sp=((UiSprite)sprites.get(i));
				 if(select){
					 sp.select();
					 break;
				 }
				 if(sp.selected){					 
					 sp.restoreColor();
					 // Setting select only when a later sprite exists makes the wrap to the first
					 // sprite happen after the last one.
					 select=i<sprites.size()-1;
				 }
			}
			if(!select){
			 (((UiSprite)sprites.get(0))).select();
			}
		}
		// The arrow keys nudge every selected sprite by one world unit, with up meaning increasing
		// y.
		if(keycode==Keys.LEFT){
			for(UiSprite sp:(ArrayList<UiSprite>)sprites){
				 if(sp.selected){			 
					 sp.setX(sp.getX()-1);
				 }
			}
		}
		if(keycode==Keys.RIGHT){
			for(UiSprite sp:(ArrayList<UiSprite>)sprites){
				 if(sp.selected){			 
					 sp.setX(sp.getX()+1);
				 }
			}
		}
		if(keycode==Keys.UP){
			for(UiSprite sp:(ArrayList<UiSprite>)sprites){
				 if(sp.selected){			 
					 sp.setY(sp.getY()+1);
				 }
			}
		}
		if(keycode==Keys.DOWN){
			for(UiSprite sp:(ArrayList<UiSprite>)sprites){
				 if(sp.selected){			 
					 sp.setY(sp.getY()-1);
				 }
			}
		}
		if(keycode==Keys.S){//print state
			printState();
			
		}
		if(keycode==Keys.L){//reload scene
			loadScene();
			
		}
		
		// Returning false passes every key on to any later input processor.
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		return false;
	}





	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}


	@Override
	public boolean touchDown(int screenX, int screenY,
			int pointer, int button) {

		touchPoint.x=screenX;
		touchPoint.y=screenY;
		// Turns screen pixels into world coordinates, with y flipped, so the hit tests match
		// sprite positions.
		camera.unproject(touchPoint);
		
		// Every sprite under the point toggles, not just the topmost one, so overlapping sprites
		// all respond.
		for(int i=0;i<sprites.size();i++){
			UiSprite sprite=((UiSprite)sprites.get(i));
			
			if(sprite.contains(touchPoint.x, touchPoint.y)){
				sprite.onClick();
			}
		}
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY,
			int pointer) {
		touchPoint.x=screenX;
		touchPoint.y=screenY;
		camera.unproject(touchPoint);
		for(int i=0;i<sprites.size();i++){
			UiSprite sprite=((UiSprite)sprites.get(i));
		      // Dragging places each selected sprite's bottom-left corner at the touch point.
		      if(sprite.selected){
		    	  sprite.setX(touchPoint.x);
		    	  sprite.setY(touchPoint.y);
		      }
		}
		return false;
	}



	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchPoint.x=screenX;
		touchPoint.y=screenY;
		camera.unproject(touchPoint);
		for(int i=0;i<sprites.size();i++){
			UiSprite sprite=((UiSprite)sprites.get(i));
			if(sprite.contains(touchPoint.x, touchPoint.y)){
				// The listener hears only about sprites with a linked pressed image, and only when
				// the release is inside the sprite's bounds.
				if(sprite.hasLinked()&&listener!=null){
					listener.onClick(sprite);
					
				}
			}
			// Runs for every sprite whether hit or not, so any unchecked sprite left pressed
			// returns to its normal image on release.
			sprite.releaseLinked();
		}
		return false;
	}
}
