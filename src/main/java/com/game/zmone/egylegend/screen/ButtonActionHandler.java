package com.game.zmone.egylegend.screen;

import com.game.zmone.egylegend.gameplay.GameCore;
import com.game.zmone.egylegend.gameplay.state.GameState;

/**
 * Maps each game action to a fixed sound index; actions 3 and 12 play nothing.
 */
public class ButtonActionHandler implements GameState{

	@Override
	public void onAction1() {
		
		GameCore.audioConfig.playSound(0);
	}

	@Override
	public void onAction2() {

		GameCore.audioConfig.playSound(1);
	}

	@Override
	public void onAction3() {
		
	}

	@Override
	public void onAction4() {
		
		GameCore.audioConfig.playSound(2);
	}

	@Override
	public void onAction5() {

		GameCore.audioConfig.playSound(3);
	}
	
	@Override
	public void onAction6() {

		GameCore.audioConfig.playSound(6);
	}

	@Override
	public void onAction7() {
		
		GameCore.audioConfig.playSound(19);
	}

	@Override
	public void onAction8() {
		
		GameCore.audioConfig.playSound(7);
	}

	@Override
	public void onAction9() {

		GameCore.audioConfig.playSound(8);
	}

	@Override
	public void onAction10() {
		
		GameCore.audioConfig.playSound(10);
	}

	@Override
	public void onAction11() {
		
		GameCore.audioConfig.playSound(12);
	}

	@Override
	public void onAction12() {

	}

	@Override
	public void onAction13() {
		
		GameCore.audioConfig.playSound(13);
	}

	@Override
	public void onAction14() {
		
		GameCore.audioConfig.playSound(14);
	}

	@Override
	public void onAction15() {
		
		GameCore.audioConfig.playSound(15);
	}

}
