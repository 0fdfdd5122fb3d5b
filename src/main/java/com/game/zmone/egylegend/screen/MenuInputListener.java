package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;

/**
 * Gives input back to the menu UI once the slide-in finishes.
 */
class MenuInputListener implements a.a.l{

	final MainMenuScreen menu;
	
	MenuInputListener(MainMenuScreen tempGameScreen){
		
		menu = tempGameScreen;
	}
	
	@Override
	public void a(int type, a.a.a_2 source) {
		
		// 8 is the tween completion event
		if (type==8){
			Gdx.input.setInputProcessor(menu.ui);
		}
	}

}
