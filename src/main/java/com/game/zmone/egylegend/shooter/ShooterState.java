package com.game.zmone.egylegend.shooter;

/**
 * Specifies the shooting ball modes
 */
enum ShooterState {
  /**
   * Only normal, arrow and fire states are entered by the code here.
   */
  normalState,
  longAimState,
  lightingState,
  fireState,
  arrowState,
  clearState;
}
