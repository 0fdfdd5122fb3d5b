/*
 * One level cell of the selection grid: it copies the sprites passed in, lays them out around a
 * position, and draws either a locked look or an unlocked look with a score-based row of tier
 * icons. placeAt must run before draw so every sprite has a position. The enabled flag is set from
 * outside and picks the look. The best score is read again from GameSettings on every draw, using
 * the level number as a 1-based index.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.game.hud.GameSettings;
import com.game.hud.Page;

public class LevelButton extends Page{

	private Sprite background;
	private Sprite frame;
	private Sprite badge;
	public Sprite tier1Icon;
	public Sprite tier2Icon;
	public Sprite tier3Icon;
	
	public Sprite tier1Medal;
	public Sprite tier2Medal;
	public Sprite tier3Medal;
	
	private String progressKey;
	
	private int levelNumber = 0;
	
	int bestScore = 0;
	
	
	/**
	 * Each sprite is copied, so positions set here leave the caller's sprites where they were;
	 * tier1 backs all three icons and tier2 backs all three medals.
	 */
	public LevelButton(Sprite background, Sprite frame, Sprite tier1, Sprite badge, Sprite tier2, int level, String saveKey){
		
		this.background = new Sprite(background);
		this.background.setSize(background.getRegionWidth(), background.getRegionHeight());
		
		this.frame= new Sprite(frame);
		this.frame.setSize(frame.getRegionWidth(), frame.getRegionHeight());
		
		this.badge = new Sprite(badge);
		this.badge.setSize(badge.getRegionWidth(), badge.getRegionHeight());
		
		this.tier1Icon = new Sprite(tier1);
		this.tier1Icon.setSize(tier1.getRegionWidth(), tier1.getRegionHeight());
		
		this.tier2Icon = new Sprite(tier1);
		this.tier2Icon.setSize(tier1.getRegionWidth(), tier1.getRegionHeight());

		this.tier3Icon = new Sprite(tier1);
		this.tier3Icon.setSize(tier1.getRegionWidth(), tier1.getRegionHeight());
		
		this.tier1Medal = new Sprite(tier2);
		this.tier1Medal.setSize(tier2.getRegionWidth(), tier2.getRegionHeight());
		
		this.tier2Medal = new Sprite(tier2);
		this.tier2Medal.setSize(tier2.getRegionWidth(), tier2.getRegionHeight());

		this.tier3Medal= new Sprite(tier2);
		this.tier3Medal.setSize(tier2.getRegionWidth(), tier2.getRegionHeight());
		
		this.setNumber(level);
		this.levelNumber = level;
		this.progressKey = saveKey;
		setNumber(level);
	}
	
	@Override
	public Rectangle getBounds() {
		
		return background.getBoundingRectangle();
	}
	
	public void placeAt(int x, int y){
		
		background.setPosition(x, y);
		// Centres the frame on the background; e.g. a 200x150 background with a 180x130 frame
		// gives offsets of 10 and 10.
		int xFrameOffset =  (int)((background.getWidth() - frame.getWidth())/2);
		int yFrameOffset =  (int)((background.getHeight() - frame.getHeight())/2);
		
		frame.setPosition(xFrameOffset+x, yFrameOffset+y);
		
		badge.setPosition(xFrameOffset+x + 17-2 + 6, yFrameOffset+y + 19 +1);
		
		// Three slots sit at x+30, x+75 and x+120 on the bottom edge, and each medal shares its
		// slot with an icon; draw paints exactly one of each pair.
		tier1Icon.setPosition(x +40 -10, y + 25 -25);
		tier2Icon.setPosition(x + 85-10, y + 25 -25);
		tier3Icon.setPosition(x + 130-10, y + 25 -25);
		
		tier1Medal.setPosition(x + 40-10, y + 25 -25);
		tier2Medal.setPosition(x + 85-10, y + 25 -25);
		tier3Medal.setPosition(x + 130-10, y + 25 -25);
		
		// posX and posY are kept in step with the background position for the grid.
		posX = x + background.getWidth()/2;
		posY= y+background.getHeight();
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		
 
		if (!enabled){
			background.draw(batch);
		}
		else{
			frame.draw(batch);
			badge.draw(batch);
		}
		
		// refreshUnlocked enables a button only when levelNumber-1 lies inside the stars array,
		// which keeps the read below in range.
		if (enabled){
			
			// the best score decides how many tiers are shown
			bestScore = GameSettings.getInstance().getStars(progressKey)[levelNumber-1];
			// A score of 2000 shows one icon and two medals, 3500 shows two icons and one medal,
			// and 6000 shows three icons.
			if (bestScore <= 2000){

				tier1Icon.draw(batch);
				this.tier2Medal.draw(batch);
				this.tier3Medal.draw(batch);
			}else{
				if (bestScore > 2000 && bestScore <= 5000){
					tier1Icon.draw(batch);
					tier2Icon.draw(batch);
					this.tier3Medal.draw(batch);
				}
			}
			
			if (bestScore > 5000){
				tier1Icon.draw(batch);
				tier2Icon.draw(batch);
				tier3Icon.draw(batch);
			}
		}
		
	}

	@Override
	public boolean overlapsX(float center, float width) {
	
		// The strip runs from left to left+width; e.g. center 400 with width 800 gives 0 to 800.
		float left = center-width/2;
		
		// True when the left or right edge falls within a strip of the given width centred at center.
		return (!(background.getX() < left) && !(background.getX() > left+width)
				||
				(!(background.getX() +background.getWidth() < left) && !(background.getX() > left+width)));
	}


	@Override
	public Rectangle getSize() {
		
		return background.getBoundingRectangle();
	}
	

}
