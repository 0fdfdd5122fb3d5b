package com.game.zmone.egylegend.screen;

import com.game.hud.GridCell;
import com.game.hud.PageListener;
import com.game.zmone.egylegend.gameplay.GameCore;

/**
 * Forwards the grid's back and level-select events to the screen's navigator and plays click sound
 * 18.
 */
class LevelSelectListener implements PageListener{

	final LevelSelectScreen screen;
	
	LevelSelectListener(LevelSelectScreen screen){
		
		this.screen = screen;
	}
	
	@Override
	public void onBack() {
		
		screen.navigator.goBack();
		GameCore.audioConfig.playSound(18);
	}

	@Override
	public void onLevelSelected(GridCell cell) {
		
		// Every cell in the grid is a LevelButton, so this cast holds for cells built by
		// LevelSelectScreen.
		LevelButton button = (LevelButton)cell;
		screen.navigator.fireEventWithValue(screen.saveKey, button.getLevelNumber());
		
		GameCore.audioConfig.playSound(18);
	}

}
