/*
 * Score text that rises 60 units and fades to alpha 0.2 over 1.6 s. The constructor starts a
 * linear tween of type 4 on the given TweenManager, which writes x, y and alpha back through
 * setState via the registered accessor; draw then uses the current values.
 */
package com.game.zmone.egylegend.score;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FloatingText {
	
	public FloatingText(BitmapFont font,String text,float x,float y,TweenManager mng){
		this.font=font;
		this.text=text;
		tween=
			Tween.to(this,4, 1.6f)
			.target(x, y+60f, 0.2f)
			.ease(Linear.INOUT)
			.setUserData(this)
			.start(mng);
		this.x=x;
		this.y=y;
		this.alpha=1f;
	}
	
	public void dispose(){
		this.font.dispose();
	}
	
	public void draw(SpriteBatch batch){
		this.font.setColor(1,1,1,this.alpha);
		this.font.draw(batch, this.text, x, y);
	}
	
	public void setPosition(float []p){
		this.x=p[0];
		this.y=p[1];
	}
	public float getAlpha() {
		return alpha;
	}

	public void setState(float []p){
		this.x=p[0];
		this.y=p[1];
		this.alpha=p[2];
	}

	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public boolean isFinished(){
		// True once the tween has run its 1.6 s, which is when FloatingTextManager drops the text.
		return tween.isFinished();
	}
	
	private BitmapFont font;
	private String text;
	private float x,y,alpha;
	private Tween tween;
}
