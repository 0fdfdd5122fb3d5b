package com.game.zmone.egylegend.shooter;

import a.a.l;

/**
 * Clears busy when the circle sweep reports event type 8, so launching can resume.
 */
class CircleSequenceListener implements l {
  final FrogShooter owner;

  CircleSequenceListener(FrogShooter shooter) {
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
