/*
 * Turns game events into pooled visual effects and score updates. The constructor fills four pools
 * and registers each one with a shared com.game.hud.EffectManager instance: blasts go to the
 * default instance, bombs to 5, combo displays to 2 and ball effects to 4. The event methods take
 * objects from these pools, place and tint them from bubbles, and add them to the matching
 * instance. ScoreCounter keeps the combo, bonus and hit counts.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.game.hud.AnimationLoader;
import com.game.hud.Effect;
import com.game.hud.EffectEndListener;
import com.game.hud.LabeledDigitDisplay;
import com.game.hud.RowAlign;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.rail.GameState;
import com.game.zmone.egylegend.score.FloatingTextManager;
import com.game.zmone.egylegend.score.ScoreCounter;

import java.util.LinkedList;
import java.util.Random;

public class EffectManager implements EffectListener {
	Random random = new Random();
	private Pool blastPool;
	private Pool bombPool;
	private Pool comboPool;
	private Pool ballPool;

	public EffectManager(AnimationLoader assets) {    	
		com.game.hud.EffectManager.clearAll();
	    
	    blastPool = new BlastPool(this);
	    bombPool = new BombPool(this);
		comboPool = new ComboPool(this);				
		ballPool = new BallPool(this);
		
		// This must come before the pre-fill, because each pool's newObject reads assets through
		// this manager.
		this.assets = assets;
		// Pre-fill the pools so the effects are allocated up front
		Array arr=new Array();
		for (int i=0; i<20; i++)
		arr.add(blastPool.obtain());
		// freeAll hands the objects back, leaving 20 blasts, 3 bombs, and 5 each of combo displays
		// and ball effects ready without new allocation.
		blastPool.freeAll(arr);
		arr.clear();
		for (int i=0; i<3; i++)
			arr.add(bombPool.obtain());
		bombPool.freeAll(arr);
		arr.clear();
		arr.clear();
		for (int i=0; i<5; i++)
			arr.add(comboPool.obtain());
		comboPool.freeAll(arr);
		arr.clear();				
		for (int i=0; i<5; i++)
			arr.add(ballPool.obtain());
		ballPool.freeAll(arr);
		arr.clear();
		com.game.hud.EffectManager.getDefault().setPool(blastPool);

		com.game.hud.EffectManager.getInstance(5).setPool(bombPool);
		com.game.hud.EffectManager.getInstance(2).setPool(comboPool);		
		com.game.hud.EffectManager.getInstance(4).setPool(ballPool);
	}    	

	public void clearPools()
	{
		// Drops the free objects each pool holds, so later obtains build fresh ones through
		// newObject.
		blastPool.clear();
		bombPool.clear();		
		comboPool.clear();		
		ballPool.clear();		
	}


	@Override
	public void onBallLost(int bombChain) {
		ScoreCounter.resetCombo();
	}


	@Override
	public void onHighlight(int highlightId, float centerX, float centerY) {
	}


	@Override
	public void onBallStateChange(GameState gameState, Bubble bubble) {
		LabeledDigitDisplay labeledDigit = (LabeledDigitDisplay)comboPool.obtain();

		// The target is the bubble position with y reduced by 20, while startEffect receives y
		// plus 100.
		labeledDigit.setTarget(bubble.getX(), bubble.getY() - 20);			

		labeledDigit.setTint(bubble.getColor());
		if (gameState == GameState.SlowState) {
			labeledDigit.showRibbonIcon();
		}
		if (gameState == GameState.BackState) {
			labeledDigit.showLeftIcon();
		}
		if (gameState == GameState.PauseState) {
			labeledDigit.showSideIcon();
		}			
		
	    com.game.hud.EffectManager.getInstance(2).add(labeledDigit).startEffect(labeledDigit, bubble.getX(), 100 +  bubble.getY(), 3.3f);
	}

	@Override
	public void onBombChain(LinkedList chain, int bombChain, boolean fromRail, EffectEndListener endListener) {
		int bonus = ScoreCounter.addBonusScore(chain.size(), bombChain);
		ScoreCounter.recordMaxBonus(bombChain);

		boolean kickHit = false;

		// The combo grows only for a first-level chain (bombChain 0) that did not come from the
		// rail.
		if ((bombChain == 0) && (!fromRail)) {
			ScoreCounter.increaseCombo();
		}

		// The middle bubble anchors the pop-up: a chain of 5 gives index 2 and a chain of 1 gives
		// index 0. An empty chain makes get throw IndexOutOfBoundsException after the bonus has
		// already been added.
		Bubble origin = (Bubble) chain.get(chain.size() / 2);
		int combo = ScoreCounter.getCombo();

		LabeledDigitDisplay labeledDigit = (LabeledDigitDisplay) comboPool.obtain();
		labeledDigit.setTarget(origin.getX(), origin.getY());
		labeledDigit.setTint(origin.getColor());
		labeledDigit.setValue(bonus, false);
		labeledDigit.setSmallCount(bombChain);
		labeledDigit.setLargeCount(combo);

		// Every bubble gets a blast in the default instance, and each bomb bubble also gets a bomb
		// animation in instance 5.
		for (int j = 0; j < chain.size(); j++) {
		    Bubble bubble = (Bubble) chain.get(j);

		    if(bubble.isFinished()) {
		    	labeledDigit.setAlign(RowAlign.TOP_BOTTOM);	    	
		    	kickHit = true;
		    }		    
		    
		    if(bubble.isBomb()) {

			    Effect bomb = (Effect) bombPool.obtain();
			    bomb.setTarget(bubble.getX(), bubble.getY());	    	
			    bomb.setListener(endListener);			    			    
			    com.game.hud.EffectManager.getInstance(5).add(bomb);
		    }
		    
		    Effect blast = (Effect) blastPool.obtain();
		    blast.setTarget(bubble.getX(), bubble.getY());
		    blast.setType(bombChain);
		    blast.setListener(endListener);
		    blast.setTint(bubble.getColor());
		    
		    com.game.hud.EffectManager.getDefault().add(blast);

		    // Only the effects of the first bubble get the end listener
		    endListener = null;

		    // Runs on every pass; once a finished bubble is seen the alignment stays TOP_BOTTOM.
		    labeledDigit.setAlign(kickHit ? RowAlign.TOP_BOTTOM : RowAlign.LEFT);  
		    // kickHit never resets, so hits are counted for the finished bubble and every bubble
		    // after it. In a chain of 4 whose second bubble is finished, increaseHits runs 3
		    // times.
		    if(kickHit) {
		    	ScoreCounter.increaseHits();
		    	labeledDigit.showVerticalIcon(true);
		    }
		    
		}	    

		// The display is added only after the loop, so its alignment and vertical icon reflect the
		// whole chain.
		com.game.hud.EffectManager.getInstance(2).add(labeledDigit).startEffect(labeledDigit, origin.getX(), origin.getY() + 200, 2.0F);
	}

	AnimationLoader assets;

	
	@Override
	public void showScore(int score, float centerX, float centerY) {
	    // Shows the amount as floating text at the given point and adds it to the running score.
	    FloatingTextManager.getInstance().addText("+" + score, centerX, centerY);
	    ScoreCounter.addScore(score);		
	}
}
