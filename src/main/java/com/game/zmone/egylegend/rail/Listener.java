package com.game.zmone.egylegend.rail;

/**
 * What the rails and the overlays ask of the game screen.
 */
public interface Listener
{
	/**
	 * Every method must be implemented; none has a default.
	 */
	void resumeGame();

	void showOverScreen();

	void nextLevel();

	void exitToMenu();

	void restartLevel();
}
