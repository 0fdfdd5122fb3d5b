package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears busy when the long aim sweep reports event type 8, so launching can resume.
 */
class LongAimListener implements TweenCallback {
  final FrogShooter owner;

  LongAimListener(FrogShooter shooter) {
    owner = shooter;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    switch (type) {
      case 8:
        owner.busy = false;
        break;

      default:
        break;
    }
  }
}
