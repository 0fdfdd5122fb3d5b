/*
 * Base for one tappable grid item: subclasses supply its size and hit bounds. The base setPosition
 * and draw do nothing, so subclasses override them to place and render the item, keeping posX and
 * posY, which BookView reads for labels.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class Page {
	protected int slot = 0;
	protected float posX = 0;
	protected float posY = 0;
	protected float width = 0;
	protected float height = 0;
	public boolean enabled = false;
	private int number = 1;
	public int pageNumber;
	public String label;

	public abstract Rectangle getSize();
	
	public abstract Rectangle getBounds();
	
	public void setPosition(float x, float y) {
		
	}
	
	public void setNumber(int num) {
		this.number = num;
		this.label = String.valueOf(number);
		pageNumber = number;
	}
	
	public void draw(SpriteBatch batch) {
		
	}

	public int getNumber() {
		return number;
	}

	public boolean overlapsX(float centerX, float size) {

		float worldLeft = centerX - size/2;
		
		// Center 1200 and size 800 give a visible span of 800 to 1600, so a page at 780 with width
		// 100 overlaps it.
		return 
				((posX >= worldLeft && posX <= worldLeft + size) 
				|| (posX + width >= worldLeft && posX <= worldLeft + size));
	}
}
