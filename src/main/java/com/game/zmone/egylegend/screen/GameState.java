/*
 * Screen-level states that decide what GameScreen updates and which overlay it draws.
 */
package com.game.zmone.egylegend.screen;

enum GameState {

    gameover("gameover"), pause("pause"), gaming("gaming"), pass("pass");
    private GameState(String name) {
    }

}
