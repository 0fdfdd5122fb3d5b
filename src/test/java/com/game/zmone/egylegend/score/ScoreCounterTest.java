/*
 * Checks the static score counter: points per ball cleared, the combo bonus, a linked clear
 * counted by its depth, and the best combo and best bonus. Reset must zero all three.
 */
package com.game.zmone.egylegend.score;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreCounterTest {

	@Test
	public void aClearScoresTenABallPlusTheComboAndALinkedClearByItsDepth() {
		ScoreCounter.reset();
		assertEquals(30, ScoreCounter.addBonusScore(3, 0));
		ScoreCounter.increaseCombo();
		ScoreCounter.increaseCombo();
		assertEquals("a combo of 2 adds 20", 50, ScoreCounter.addBonusScore(3, 0));
		// 4 balls at 10 each make 40, and link depth 2 counts them three times, giving 120.
		assertEquals("4 balls at link depth 2 count three times", 120, ScoreCounter.addBonusScore(4, 2));
		ScoreCounter.resetCombo();
		assertEquals("a lost ball ends the combo", 30, ScoreCounter.addBonusScore(3, 0));
		ScoreCounter.addScore(100);
		// 30 + 50 + 120 + 30 from the clears plus the 100 added make 330.
		assertEquals(330, ScoreCounter.getScore());
		assertEquals("the best combo stays", 2, ScoreCounter.getMaxCombo());
		// Matches the link depth 2 used above.
		assertEquals(2, ScoreCounter.getMaxBonus());

		ScoreCounter.reset();
		assertEquals(0, ScoreCounter.getScore());
		assertEquals(0, ScoreCounter.getMaxCombo());
		assertEquals(0, ScoreCounter.getMaxBonus());
	}
}
