package com.game.zmone.egylegend.shooter;

import a.a.l;

/**
 * Clears busy when the long aim sweep reports event type 8, so launching can resume.
 */
class LongAimListener implements l {
  final FrogShooter owner;

  LongAimListener(FrogShooter shooter) {
    owner = shooter;
  }

  @Override
  public void a(int type, a.a.a_2 source) {
    switch (type) {
      case 8:
        owner.busy = false;
        break;

      default:
        break;
    }
  }
}
