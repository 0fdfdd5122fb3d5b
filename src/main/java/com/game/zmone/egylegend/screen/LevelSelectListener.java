/*
 * Routes taps from the level grid: the bookmark sends the navigator back, and a cell tap fires an
 * event named by the screen's saveKey that carries the cell's level number; both then call
 * playSound(18).
 */
package com.game.zmone.egylegend.screen;

import com.game.hud.Page;
import com.game.hud.PageListener;
import com.game.zmone.egylegend.gameplay.GameCore;

class LevelSelectListener implements PageListener{

	final LevelSelectScreen screen;
	
	LevelSelectListener(LevelSelectScreen screen){
		
		this.screen = screen;
	}
	
	@Override
	public void onBookmarkTapped() {
		
		screen.navigator.goBack();
		GameCore.audioConfig.playSound(18);
	}

	@Override
	public void onPageTapped(Page cell) {
		
		LevelButton button = (LevelButton)cell;
		screen.navigator.fireEventWithValue(screen.saveKey, button.getNumber());
		
		GameCore.audioConfig.playSound(18);
	}

}
