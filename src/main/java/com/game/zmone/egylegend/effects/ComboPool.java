/*
 * A pool of LabeledDigitDisplay pop-ups for combos and bonuses, each built from the "Combo1" label
 * text and six icons from the "other" sprite group.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Pool;
import com.game.hud.LabeledDigitDisplay;

class ComboPool extends Pool {
	ComboPool(EffectManager manager) {
		owner = manager;
	}
	
	 final EffectManager owner;	

	protected LabeledDigitDisplay createCombo() {
		LabeledDigitDisplay labeledDigit = new LabeledDigitDisplay(
				owner.assets.newLabelText("Combo1"));

		// EffectManager later fills the small and large counts and shows the vertical, ribbon,
		// left and side icons attached here.
		labeledDigit.setSmallBadge(owner.assets.findSprite("other", "ballcombo"));
		labeledDigit.setLargeBadge(owner.assets.findSprite("other", "ballchain"));
		labeledDigit.setVerticalIcon(owner.assets.findSprite("other", "ballgap"));
		labeledDigit.setRibbonIcon(owner.assets.findSprite("other", "ballslow"));
		labeledDigit.setLeftIcon(owner.assets.findSprite("other", "ballback"));
		labeledDigit.setSideIcon(owner.assets.findSprite("other", "ballpause"));		
		return labeledDigit;

	}

	@Override
	protected Object newObject() {
		return createCombo();
	}
}
