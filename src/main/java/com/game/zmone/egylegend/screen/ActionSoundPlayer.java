/*
 * Forwards every SoundPlayer callback to GameCore.audioConfig.playSound with a constant index and
 * keeps no state of its own, so the calls can come in any order and each one plays at once.
 * audioConfig resolves which clip an index stands for, so changing a number here changes the clip
 * for that one event only.
 */
package com.game.zmone.egylegend.screen;

import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.sound.SoundPlayer;

/**
 * Maps each game action to a fixed sound index; resetState and startLevel play nothing.
 */
public class ActionSoundPlayer implements SoundPlayer{

	@Override
	public void playShotSound() {
		
		GameCore.audioConfig.playSound(0);
	}

	@Override
	public void playInsert() {

		GameCore.audioConfig.playSound(1);
	}

	@Override
	public void resetState() {
		
	}

	@Override
	public void playScore() {
		
		GameCore.audioConfig.playSound(2);
	}

	@Override
	public void playClear() {

		GameCore.audioConfig.playSound(3);
	}
	
	@Override
	public void playBomb() {

		GameCore.audioConfig.playSound(6);
	}

	/**
	 * 19 is the highest index this class uses; the screens play index 18 directly for taps.
	 */
	@Override
	public void onPropAdded() {
		
		GameCore.audioConfig.playSound(19);
	}

	@Override
	public void playBackProp() {
		
		GameCore.audioConfig.playSound(7);
	}

	@Override
	public void playPauseProp() {

		GameCore.audioConfig.playSound(8);
	}

	@Override
	public void playSlowProp() {
		
		GameCore.audioConfig.playSound(10);
	}

	@Override
	public void playUniversal() {
		
		GameCore.audioConfig.playSound(12);
	}

	@Override
	public void startLevel() {

	}

	@Override
	public void playArrow() {
		
		GameCore.audioConfig.playSound(13);
	}

	@Override
	public void playHit() {
		
		GameCore.audioConfig.playSound(14);
	}

	@Override
	public void playFireSound() {
		
		GameCore.audioConfig.playSound(15);
	}

}
