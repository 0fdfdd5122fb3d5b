package com.game.zmone.egylegend.sound;

/**
 * Game-event hooks, mostly sounds, that the rails, the shooter and the balls call;
 * ActionSoundPlayer implements them.
 */
public interface SoundPlayer {
	/**
	 * resetState and startLevel are state hooks rather than sounds; ActionSoundPlayer leaves both
	 * empty.
	 */
	void playShotSound();

	void playInsert();

	void resetState();

	void playScore();

	void playClear();

	void playBomb();

	void onPropAdded();

	void playBackProp();

	void playPauseProp();

	void playSlowProp();

	void playUniversal();

	void startLevel();

	void playArrow();

	void playHit();

	void playFireSound();
}
