/*
 * Tween callback that gives input back to the menu's scene once the entry slide completes, ending
 * the lock that animateOut started.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Gdx;

class MenuInputListener implements aurelienribon.tweenengine.TweenCallback{

	final MainMenuScreen menu;
	
	MenuInputListener(MainMenuScreen menuScreen){
		
		menu = menuScreen;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		
		if (type==aurelienribon.tweenengine.TweenCallback.COMPLETE){
			Gdx.input.setInputProcessor(menu.ui);
		}
	}

}
