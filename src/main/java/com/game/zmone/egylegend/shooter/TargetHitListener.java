package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears busy when the tap-to-circle tween completes, so launching can resume.
 */
class TargetHitListener implements TweenCallback {
  final FrogShooter owner;

  TargetHitListener(FrogShooter shooter) {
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
