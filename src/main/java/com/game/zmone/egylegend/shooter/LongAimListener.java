package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears busy when the long aim sweep completes, so launching can resume.
 */
class LongAimListener implements TweenCallback {
  final FrogShooter owner;

  LongAimListener(FrogShooter shooter) {
    owner = shooter;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    switch (type) {
      case TweenCallback.COMPLETE:
        owner.busy = false;
        break;

      default:
        break;
    }
  }
}
