/*
 * A Sprite with layout metadata for SpriteScene, such as group, names, home point, offsets and
 * blending. It can also carry a linked second sprite that acts as its pressed or checked image.
 * Which of the pair draws depends on the active flag, which onClick, releaseLinked and deactivate
 * move between them.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;

public class UiSprite extends Sprite {
	
	public UiSprite(){
		
	}
	
	public UiSprite(Sprite sprite) {
		super(sprite);

	}

	private String source;
	private String name;
	private String clickEvent;
	private float offsetX=0;
	private float offsetY=0;
	private float homeX=0;
	private float homeY=0;
	private String uniqueName;
	
	private BitmapFont font;
	private boolean isLabel;
	/**
	 * A label draws this fixed text.
	 */
	private String text="balltest";
	private int group=0;
	
	private boolean active=true;
	
	private boolean blendEnabled=true;
	public UiSprite linked;

	boolean selected=false;
		
	boolean checked=false;
	public void onClick(){
		// Swaps which of the pair is visible, showing the linked image when this sprite was
		// showing, and the reverse.
		if(linked!=null){
			if(!isActive()){
				activate();
				linked.deactivate();				
			}
			else{
				deactivate();
				linked.activate();
			}
				
		}
		
	}
	
	public float getDeltaX(){ return getHomeX()-offsetX;}
	public void setOffsetX(float offsetX){		
		this.offsetX=offsetX;	
	}
	public void setFont(BitmapFont font){		
		this.font=font;
		isLabel=true;
	}
	public void setLinked(UiSprite linked){		
		this.linked=linked;		
	}
	public void setUniqueName(String name){		
		this.uniqueName=name;		
	}	
	public void setChecked(boolean check){		
		this.checked=check;		
	}
	public boolean contains(float x,float y){
		// The left and top edges count as inside, and the bottom edge does not. A 30×40 sprite at
		// (10,20) contains (10,21) but not (10,20).
		if(x < getX()) return false;
		if(y <= getY()) return false;
		if(x > getX() + getWidth()) return false;
		if(y > getY() + getHeight()) return false;		
		return true;
	}
	public boolean isInGroup(int group){
		return this.group==group;
	}
	public void releaseLinked(){
		// Checked sprites stay in their current state on release, which is how a toggle stays
		// pressed.
		if(!checked){
			if(linked!=null){
				activate();
				linked.deactivate();
			}
		}
		
	}
	
	Color savedColor;
	public void setOffsetY(float offsetY){		
		this.offsetY=offsetY;		
	}
	public void setHome(float x,float y){
		homeX=x;
		homeY=y;
	}
	public void setGroup(int group){		
		this.group=group;		
	}
	public void setClickEvent(String clickEvent){		
		this.clickEvent=clickEvent;		
	}
	public void setBlendEnabled(boolean enable){
		this.blendEnabled=enable;
	}
	public void setPositionWithLinked(float x,float y){
		 this.setX(x);
		 this.setY(y);
		 if(linked!=null){
			 linked.setX(x);
			 linked.setY(y);			
		 }	
	 }		 
	public void setName(String name){		
		this.name=name;
		
	}	
	
	public float getDeltaY(){ return getHomeY()-offsetY;}
	public void setSource(String source){		
		this.source=source;
		
	}
	
	@Override
	public void draw(Batch batch){
		// Labels draw only text, with the font's position at the sprite's x and y, and ignore the
		// image and the active state.
		if(isLabel&&font!=null){
			font.draw(batch, text,   getX(), getY());
			return;
		}
		// An inactive sprite draws its linked image in its place, or nothing if it has none.
		if(!isActive()){
			
			if(linked!=null){
				if(!isActive()){
					linked.draw(batch);
				}							
			}
			return;
		}
		
		super.draw(batch);
		return;
	}
	public int getGroup(){return group;}
	public String getUniqueName(){return uniqueName;	}
	public String getClickEvent(){return clickEvent;	}
	public String getName(){return name;}
	public float getHomeX(){return homeX;}
	public float getHomeY(){return homeY;}
	public UiSprite getActiveTarget(){
		// Only a checked sprite that is showing its linked image reports the linked sprite as its
		// target.
		if(checked){
			if(!isActive()&&linked!=null){
				return linked;
			}
		}
		return this;
	}
	public String getSource(){return source;}
	public void restoreColor(){
		selected=false;
		this.setColor(savedColor);
	}
	public boolean isBlendEnabled(){	return blendEnabled;}
	public boolean hasLinked(){return linked!=null;}
	public boolean isActive(){	return active;}
	public boolean isLabel(){return isLabel;}
	public void deactivate(){
		active=false;
		// A checked sprite always brings up its linked image when it is hidden, so a checked
		// sprite needs a linked sprite before this is called.
		if(checked){
			linked.activate();
		}
	}
	public void activate(){
		active=true;
	}
	public void select(){

		selected=true;	
		// Stores a copy of the colour for restoreColor, as setColor changes the Color getColor returns.
		savedColor=this.getColor().cpy();
		// The red tint marks the selection for the keyboard and drag editing in SpriteScene.
		this.setColor(Color.RED);
	}
	

}
