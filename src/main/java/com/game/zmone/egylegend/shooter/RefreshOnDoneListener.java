package com.game.zmone.egylegend.shooter;

import a.a.l;

/**
 * Re-places the frog and balls once the recoil tween reports event type 8.
 */
class RefreshOnDoneListener implements l {
  final FrogShooter owner;

  RefreshOnDoneListener(FrogShooter shooter) {
    owner = shooter;
  }

  @Override
  public void a(int type, a.a.a_2 source) {
    switch (type) {
      case 8:
        owner.refreshAim();
        break;

      default:
        break;
    }
  }
}
