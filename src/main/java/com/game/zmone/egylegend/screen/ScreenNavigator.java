/*
 * Contract the screens call to switch screens, go back, open levels and send named events.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.Screen;

public interface ScreenNavigator {

	
	public void showScreen(Screen screen);
	public void fireEvent(String event);
	public void fireEventWithValue(String event, int value);
	public void openLevel(String mode, int level);
	public void goBack();
}
