/*
 * Connects Bubble to the tween engine. getValues reads and setValues writes values for integer
 * tween types. Types 1 and 2 tween one coordinate, and types 3, 4 and 33 tween (x, y, angle)
 * triples through setPosition or setPositionAll. Type 4 and type 44 also make the ball's rail pull
 * the next ball.
 */
package com.game.zmone.egylegend.bubble;

import aurelienribon.tweenengine.TweenAccessor;
import com.game.zmone.egylegend.rail.BallRail;

public class BubbleAccessor implements TweenAccessor {
   /**
    * Returns how many values were written, or -1 for an unknown type.
    */
   public int read(Bubble bubble, int tweenType, float[] returnValues) {
      switch(tweenType) {
      case 1:
         returnValues[0] = bubble.getCenterX();
         return 1;
      case 2:
         returnValues[0] = bubble.getCenterY();
         return 1;
      case 3:
      case 33:
         returnValues[0] = bubble.getCenterX();
         returnValues[1] = bubble.getCenterY();
         // Types 3 and 33 report a fixed angle of 90 instead of the current one, so their tweens
         // start from 90 degrees.
         returnValues[2] = 90.0F;
         return 3;
      case 4:
         returnValues[0] = bubble.getCenterX();
         returnValues[1] = bubble.getCenterY();
         returnValues[2] = bubble.getAngle();
         return 3;
      case 44:
         // Only index 1 is written even though 2 is returned; index 0 keeps whatever the array
         // held.
         returnValues[1] = bubble.getAngle();
         return 2;
      default:
         return -1;
      }
   }

   @Override
   public int getValues(Object target, int tweenType, float[] returnValues) {
      return this.read((Bubble)target, tweenType, returnValues);
   }

   /**
    * Type 4 also notifies the rail when one is set. Type 44 assumes a rail is set and fails with
    * a null pointer otherwise.
    */
   public void write(Bubble bubble, int tweenType, float[] newValues) {
      switch(tweenType) {
      case 1:
         bubble.setX(newValues[0]);
         break;
      case 2:
         bubble.setY(newValues[0]);
         break;
      case 3:
         bubble.setPosition(newValues);
         break;
      case 4:
         bubble.setPosition(newValues);
         BallRail rail = bubble.getRail();
         if (rail != null) {
            rail.pullNext(bubble);
         }
         break;
      case 33:
         bubble.setPositionAll(newValues);
         break;
      case 44:
         bubble.getRail().pullNext(bubble);
      }

   }

   @Override
   public void setValues(Object target, int tweenType, float[] newValues) {
      this.write((Bubble)target, tweenType, newValues);
   }
}
