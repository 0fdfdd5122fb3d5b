package com.game.zmone.egylegend.bubble;

import com.badlogic.gdx.utils.Pool;

/**
 * Every pooled ball is created with the pool's type, so all balls from one pool share a
 * colour row.
 */
public class BubblePool extends Pool {
   private int type = 0;

   public BubblePool(int type) {
      this.type = type;
   }

   protected Bubble create() {
      return new Bubble(this.type, 0);
   }

   @Override
   protected Object newObject() {
      return this.create();
   }
}
