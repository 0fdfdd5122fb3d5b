/*
 * Lists the game phases; each inline number is that constant's ordinal.
 */
package com.game.zmone.egylegend.rail;

public enum GameState
{
	TitleState/* 0 */, InitState/* 1 */, NormalState/* 2 */, SlowState/* 3 */, FastState/* 4 */, PauseState/* 5 */, BackState/* 6 */,

	OverState/* 7 */, SuccessState/* 8 */, GameOverState/* 9 */, GamePassState/* 10 */;
}
