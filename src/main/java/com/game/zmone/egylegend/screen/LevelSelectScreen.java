/*
 * Shows a paged grid of level buttons for one stage key and forwards touch input to it.
 * buildLevels must run once after construction and before show or render, because it creates the
 * grid, loads the sprites and builds 54 buttons over 6 pages of 3 by 3. show takes input, re-reads
 * the unlocked levels and lays the grid out, and render updates the grid and draws it. Taps reach
 * LevelSelectListener, which reports the chosen level through the navigator.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.game.hud.AnimationLoader;
import com.game.hud.BookView;
import com.game.hud.GameSettings;
import com.game.hud.Page;
import com.game.hud.SpriteClickListener;
import com.game.hud.UiSprite;

import java.util.ArrayList;

public class LevelSelectScreen implements InputProcessor , Screen, SpriteClickListener{

	 private BookView levelGrid;
	
	private SpriteBatch batch;
	
	private Sprite highlightSprite;
	private Sprite cellSprite;
	private Sprite star1Sprite;
	private Sprite star2Sprite;
	
	private int pageRows = 3;
	private int pageColumns = 3;
	private int screenWidth = 800;
	private int screenHeight = 480;
	
	private int rowGap =1;
	private int columnGap = 1;
	
	private AnimationLoader assets;
	/**
	 * Entry i holds sprite map(i+1) and becomes the badge of level i+1.
	 */
	private ArrayList levelSprites = new ArrayList();
	
	float timer = 0.0f;
	float fadeAlpha = 0.8f;
	boolean loaded = false;
	
	Vector3 touchPoint = new Vector3();
	ScreenNavigator navigator;
	String saveKey;
	
	public LevelSelectScreen(ScreenNavigator navigator, AnimationLoader assets, String stageKey){
		
		this.navigator = navigator;
		this.batch = new SpriteBatch();
		this.assets = assets;
		saveKey = stageKey;
		
		
	}
	
	public void buildLevels(){
		// The page count of 6 matches the page loops here and in refreshUnlocked; changing one
		// means changing the others.
		levelGrid = new BookView(6, pageRows, pageColumns, new LevelSelectListener(this));
		 
		assets.getFont("FinishFont");
		 
		 Sprite star1 = assets.findSprite("stage", "star1");
		 Sprite star2 = assets.findSprite("stage", "star2");
		 
		 Sprite highlight = assets.findSprite("LevelScreen", "level2");
		 Sprite cell = assets.findSprite("LevelScreen", "level2");

		 // Loads 3*11*3 = 99 thumbnails, map1 to map99; the button loop reads entries 0 to 53.
		 for (int i=0; i < pageRows * 11* pageColumns; i++){
			 levelSprites.add(assets.findSprite("SmallmapScreen", "map" + (i+1)));
		 }
		 
		 levelGrid.setBackground(assets.findSprite("LevelScreen", "background"));
		 levelGrid.setTitle(assets.findSprite("LevelScreen", "title"));
		 levelGrid.setBookmarkRegions(assets.findSprite("stage", "back1"), assets.findSprite("stage", "back2"));
		 levelGrid.setNextRegions(assets.findSprite("LevelScreen","page3"), assets.findSprite("LevelScreen","page4"));
		 levelGrid.setPrevRegions(assets.findSprite("LevelScreen", "page1"), assets.findSprite("LevelScreen", "page2"));
		 levelGrid.setTextRenderer(assets.newNumberText("LevelNumber"));
		 
		 float cellWidth = cell.getRegionWidth();
		 float cellHeight = cell.getRegionHeight();
		 
		 highlightSprite = new Sprite();
		 this.highlightSprite.setRegion(highlight);
		 this.highlightSprite.setSize(highlight.getRegionWidth(), highlight.getRegionWidth());
		 
		 cellSprite = new Sprite();
		 this.cellSprite.setRegion(cell);
		 this.cellSprite.setSize(cellWidth, cellHeight);
		 
		 this.star1Sprite = new Sprite(star1);
		 this.star1Sprite.setRegion(star1);
		 
		 this.star2Sprite = new Sprite(star2);
		 this.star2Sprite.setRegion(star2);
		 
		 // Centres the 3x3 block; e.g. a 240-wide cell would give (800 - 720 - 2)/2 = 39.
		 int startX = (screenWidth - cell.getRegionWidth()*pageColumns - (columnGap)*2 )/2;
		 int startY = (screenHeight - cell.getRegionHeight()*pageRows - (rowGap)*2 )/2;
		 
		 int count=1;
		 // count runs from 1 to 54 in page, row, column order and serves both as the level number
		 // and as the thumbnail index plus one.
		 for (int page=0;page < 6; page++){
			 for (int row=0; row < this.pageRows; row++){
				 for (int column=0; column < this.pageColumns; column++){
					 LevelButton button = new LevelButton(this.cellSprite, this.highlightSprite,this.star1Sprite, 
							 (Sprite) this.levelSprites.get(count-1), this.star2Sprite,count, saveKey);

					 // Each page is shifted a further 800 to the right, and rows go downward, so
					 // row 0 sits highest, 20 below its centred position.
					 button.placeAt(startX+cell.getRegionWidth()*column +(column*columnGap)+screenWidth*page,
							 (screenHeight- (row+1)*cell.getRegionHeight()-(row*rowGap) - startY - 20));
								 
					 levelGrid.addPage(button, page, row,column, rowGap, columnGap);
					 count++;
				 }
			 }
		 }
		 
		 refreshUnlocked();
	}
	
	/**
	 * A level is unlocked only if its index exists in the stage's stars array and its value is 0
	 * or more, so a shorter array leaves the later levels locked. Cells are indexed by the same
	 * running count used in buildLevels.
	 */
	public void refreshUnlocked(){

		int[] unlockedLevels= GameSettings.getInstance().getStars(saveKey);
		
		ArrayList cells = levelGrid.getPages();
		int count=1;
		for (int page=0;page < 6; page++){
			for (int row=0; row < this.pageRows; row++){
				for (int column=0; column < this.pageColumns; column++){
					
					boolean unlocked= false;
					
					if (count-1 < unlockedLevels.length && unlockedLevels[count-1] >= 0 ){
						unlocked = true;
					}
					
					((Page)cells.get(count-1)).enabled = unlocked;
					count++;
				
				}
			}
		}
	}

	@Override
	public void dispose() {
		this.batch.dispose();
		
		
	}

	@Override
	public void hide() {
		
		
	}

	@Override
	public boolean keyDown(int arg0) {
		
		return false;
	}

	@Override
	public boolean keyTyped(char arg0) {
		
		return false;
	}
	
	@Override
	public boolean keyUp(int arg0) {
		
		return false;
	}

	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		
		return false;
	}


	@Override
	public void pause() {
		
		
	}

	@Override
	public void render(float delta) {

		this.levelGrid.update(delta);
		
		// The projection comes from the grid's camera, because the button positions span six
		// screen widths.
		this.batch.setProjectionMatrix(levelGrid.camera.combined);
		this.batch.begin();
		levelGrid.draw(batch);
		this.batch.end();
		
		
	}

	@Override
	public void resize(int arg0, int arg1) {
		
		
	}

	@Override
	public void resume() {
		
		
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		
		return false;
	}
	
	
	@Override
	public void show() {
		
		// Input is taken on every show, because other screens install their own processors.
		Gdx.input.setInputProcessor(this);
		refreshUnlocked();
		
		levelGrid.layout();
		
	}

	@Override
	public boolean touchDown(int x, int y, int arg2, int arg3) {
		
		levelGrid.touchDown(x, y, arg2	, arg3);
		
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int arg2) {
		
		levelGrid.touchDragged(x, y, arg2);
		
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int arg2, int arg3) {
		
		levelGrid.touchUp(x, y, arg2, arg3);
		return true;
	}
	

	@Override
	public void onClick(UiSprite sprite) {
		
	}

	
}
