package com.game.zmone.egylegend.screen;

/**
 * Sends main_hide with the menu's exit code once the slide-out finishes.
 */
class MainHideListener implements aurelienribon.tweenengine.TweenCallback{

	final MainMenuScreen menu;
	
	MainHideListener(MainMenuScreen tempGameScreen){
		
		menu = tempGameScreen;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		
		// 8 is the tween completion event
		if (type==8){
			menu.navigator.fireEventWithValue("main_hide", menu.exitCode);
		}
	}

}
