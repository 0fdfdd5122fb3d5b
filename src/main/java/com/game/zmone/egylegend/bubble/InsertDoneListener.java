package com.game.zmone.egylegend.bubble;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.game.zmone.egylegend.rail.BallRail;

/**
 * On completion the inserted ball is checked for a match and marked not launched; it is then
 * snapped to its anchor and the shooter takes input again.
 */
public class InsertDoneListener implements TweenCallback {
   @Override
   public void onEvent(int messageType, BaseTween<?> message) {
      // Other tween events pass through; only completion acts.
      if (messageType == TweenCallback.COMPLETE) {
         // The tween must target a Bubble and carry its BallRail as user data.
         Bubble bubble = (Bubble)((Tween)message).getTarget();
         BallRail rail = (BallRail)message.getUserData();
         // Runs while the ball is still marked launched; the mark is cleared only after the check.
         rail.tryClearGroup(bubble, 0, true);
         bubble.clearLaunched();
         rail.updateBall(bubble);
         rail.notifyChanged();
      }

   }
}
