/*
 * Lets the tween engine read and write a FrogShooter by tween type; getValues and setValues only
 * cast the target and delegate to readTarget and writeTarget.
 */
package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.TweenAccessor;

public class ShooterBridge implements TweenAccessor {
  // tween type 5 animates the shooter's power offset, type 6 its position
  public int readTarget(FrogShooter shooter, int tweenType, float[] values) {
    // Types 3 and 4 report value counts without filling values and have no write case, and any
    // other type returns -1.
    switch (tweenType) {
      case 3:
        return 2;
      case 4:
        return 3;
      case 5:
        values[0] = shooter.getPower();
        return 1;
      case 6:
        values[0] = shooter.getX();
        values[1] = shooter.getY();
        return 2;
    }
    return -1;
  }

  @Override
  public int getValues(Object target, int tweenType, float[] values) {
    return readTarget((FrogShooter) target, tweenType, values);
  }

  public void writeTarget(FrogShooter shooter, int tweenType, float[] values) {
    switch (tweenType) {
      case 5:
        shooter.moveAlongAim(values[0]);
        break;

      // setPosition only stores coordinates, so refreshAim follows to re-place the balls and
      // recentre the sprites.
      case 6:
        shooter.setPosition(values[0], values[1]);
        shooter.refreshAim();
        break;
    }
  }

  @Override
  public void setValues(Object target, int tweenType, float[] values) {
    writeTarget((FrogShooter) target, tweenType, values);
  }
}
