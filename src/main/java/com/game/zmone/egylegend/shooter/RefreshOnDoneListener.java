package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Re-places the frog and balls once the recoil tween completes.
 */
class RefreshOnDoneListener implements TweenCallback {
  final FrogShooter owner;

  RefreshOnDoneListener(FrogShooter shooter) {
    owner = shooter;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    switch (type) {
      case TweenCallback.COMPLETE:
        owner.refreshAim();
        break;

      default:
        break;
    }
  }
}
