/*
 * Special effects a ball can carry. NoProp means none, and setProp rejects FireBallProp.
 */
package com.game.zmone.egylegend.bubble;

public enum BubbleProp {
   NoProp,
   BackProp,
   SlowProp,
   PauseProp,
   ClearAllColorProp,
   UniversalProp,
   LightBombProp,
   BombProp,
   StoneProp,
   ArrowProp,
   HideBall,
   ArrowBall,
   LightBall,
   FireBallProp,
   AimProp;
}
