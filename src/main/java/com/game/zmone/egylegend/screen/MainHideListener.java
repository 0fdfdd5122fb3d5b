/*
 * Tween callback that, when the menu's exit slide completes, fires main_hide through the menu's
 * navigator with its exitCode.
 */
package com.game.zmone.egylegend.screen;

class MainHideListener implements aurelienribon.tweenengine.TweenCallback{

	final MainMenuScreen menu;
	
	MainHideListener(MainMenuScreen menuScreen){
		
		menu = menuScreen;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		
		if (type==aurelienribon.tweenengine.TweenCallback.COMPLETE){
			menu.navigator.fireEventWithValue("main_hide", menu.exitCode);
		}
	}

}
