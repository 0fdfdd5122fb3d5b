package com.game.zmone.egylegend.bubble;

import com.badlogic.gdx.utils.Pool;

/**
 * Every pooled ball is created with capacity used as its type, so all balls from one pool share a
 * colour row.
 */
public class BubblePool extends Pool {
   private int capacity = 0;

   public BubblePool(int capacity) {
      this.capacity = capacity;
   }

   protected Bubble create() {
      return new Bubble(this.capacity, 0);
   }

   @Override
   protected Object newObject() {
      return this.create();
   }
}
