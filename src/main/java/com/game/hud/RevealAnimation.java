/*
 * Reveals the front sprite over the back one by widening it step by step from its left edge. Its
 * right texture coordinate moves in step, so the image is uncovered rather than stretched. update
 * advances at most one step per call, and only after more than frameDuration seconds have
 * gathered.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class RevealAnimation {

	private int frameCount = 100;
	private int frame = 0;
	private int frameStep = 1;
	private float frameDuration = 1;
	
	private float elapsed = 0;
	private float uStep = 0;
	private float widthStep = 0;
	private float height;
	private float startU2 = 0;
	private float startU = 0;
	
	private Sprite front;
	private Sprite back;
	private float fullWidth;

	public RevealAnimation(Sprite front, Sprite back) {
		this.front = front;
		this.back  = back;
		this.startU2 = this.front.getU2();
		this.startU  = this.front.getU();
		this.fullWidth = this.front.getWidth();


	}
	
	public void update(float dt) {
		elapsed += dt;
		
		if(elapsed > frameDuration) {
			elapsed = 0;
			frame += frameStep;
			
			if(frame >= frameCount) {
				frame = frameCount;
			}
			
			front.setU2(startU + uStep * frame);
			front.setSize(widthStep * frame, height);
		}
	}
	
	public void setPosition(float x, float y) {
		front.setPosition(x, y);
		back.setPosition(x, y);
		
		this.fullWidth = front.getWidth();
		height = front.getHeight();
		// Steps are taken from the front's current size, so call this before any update has shrunk
		// it: width 200 over 100 frames gives 2 per frame.
		widthStep = front.getWidth() / frameCount;
		uStep = ((front.getU2() - front.getU()) / frameCount);
	}
	
	public void setFrame(int index) {
		this.frame = index; 
	}

	public void draw(SpriteBatch batch) {
		back.draw(batch);
		front.draw(batch);
	}
	
	public void setFrameCount(int count) {
		this.frameCount = count;
		this.frame = 0;
		// Uses the width and texture range captured at construction or at the last setPosition.
		widthStep = fullWidth / frameCount;
		uStep = (startU2 - startU) / frameCount;
	}

}
