package com.game.hud;

/**
 * Marks an effect as finished when its tween completes.
 */
class EffectTweenListener implements aurelienribon.tweenengine.TweenCallback {
		
		/** The owner. */
		final EffectManager owner;
		
		/**
		 * Instantiates a new effect tween listener.
		 *
		 * @param effectManager the effect manager
		 */
		EffectTweenListener(EffectManager effectManager){
			this.owner=effectManager;
		}
		

		@Override
		public void onEvent(int cType, aurelienribon.tweenengine.BaseTween<?> tween) {

			if(cType==COMPLETE){
				aurelienribon.tweenengine.Tween t=(aurelienribon.tweenengine.Tween)tween;
				Effect effect=(Effect) t.getTarget();
				/* Tween end means the effect is over so we need to remove it from the list and 
				 * free it.*/
				effect.onDone(true);
				
				// finished=true is what makes Effect.update return true and the manager remove it.
				effect.setFinished(true);
			}
			
			
		}
		
	}
