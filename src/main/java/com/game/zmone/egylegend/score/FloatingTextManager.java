/*
 * Lazily created single holder for floating score texts, sharing one font and one TweenManager.
 * init must run before addText or update, as it creates the tween manager and registers the
 * FloatingText accessor; update advances every tween, and renderAll draws live texts and removes
 * finished ones.
 */
package com.game.zmone.egylegend.score;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Iterator;
import java.util.LinkedList;

public class FloatingTextManager{

	private static FloatingTextManager instance;

	private FloatingTextManager(){
		
	}
	
	public static FloatingTextManager getInstance(){
		if (instance==null) instance=new FloatingTextManager();
		return instance;
	}
	
	public void update(float delta){
		this.tweenManager.update(delta);
	}
	
	public void init(BitmapFont font){
		this.font=font;
		// A second init swaps in a new TweenManager, and texts already tweening on the old one
		// stop moving.
		this.tweenManager=new TweenManager();
		Tween.registerAccessor(FloatingText.class,new FloatingTextAccessor());
	}
	
	public void renderAll(SpriteBatch batch){
		FloatingText t;
		if (!this.texts.isEmpty()){
			Iterator<FloatingText>it=this.texts.iterator();
			while(it.hasNext()){
				t=it.next();
				if (t.isFinished()){
					t.dispose();
					it.remove();
				}else{
					t.draw(batch);
				}
			}
		}
	}
	
	public void addText(String text,float x,float y){
		this.texts.add(new FloatingText(this.font,text,x,y,this.tweenManager));
	}
	
	public boolean hasNoTexts(){
		return this.texts.isEmpty();
	}
	
	private BitmapFont font;
	private TweenManager tweenManager;
	private LinkedList<FloatingText> texts=new LinkedList<FloatingText>();
	
}
