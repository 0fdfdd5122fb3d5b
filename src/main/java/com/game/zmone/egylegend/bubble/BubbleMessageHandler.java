package com.game.zmone.egylegend.bubble;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.game.zmone.egylegend.rail.BallRail;

/**
 * On completion the flying ball is inserted at the front of the rail and marked not launched.
 * Insert, notify, then refresh, so refresh sees the new ball.
 */
public class BubbleMessageHandler implements TweenCallback {
   @Override
   public void onEvent(int messageType, BaseTween<?> message) {
      // 8: the tween has completed
      if (messageType == 8) {
         // The tween must target a Bubble and carry its BallRail as user data.
         Bubble bubble = (Bubble)((Tween)message).getTarget();
         BallRail board = (BallRail)message.getUserData();
         board.insertBubble(bubble, 0, true);
         bubble.clearLaunched();
         board.onBubbleInserted(bubble);
         board.refresh();
      }

   }
}
