/*
 * Runs the pass screen's show for chosen levels and scores, then reads the stored bests back under
 * the "story" key. It checks that a new best is stored and that the next level is opened at 0
 * without overwriting a best it already has. It also checks that the last level opens nothing
 * after it.
 */
package com.game.zmone.egylegend.screen;

import static org.junit.Assert.assertEquals;

import com.game.hud.AnimationLoader;
import com.game.hud.GameSettings;
import com.game.zmone.egylegend.GameDevice;
import com.game.zmone.egylegend.score.ScoreCounter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassScreenTest {

	@Test
	public void aNewBestIsStoredAndOpensTheNextLevelWithoutWipingItsBest() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		AnimationLoader stage = new AnimationLoader("data/stage1/stage1.cfg");
		stage.finishLoading();
		stage.loadAssets();
		PassScreen pass = new PassScreen(null, stage);
		pass.setLevelKey("story");

		// Level 1's best becomes 500, level 2 opens at 0 and level 3 stays at -1, locked.
		assertEquals("level 2 opens", "[500, 0, -1]", passed(pass, 1, 500, 3));
		GameSettings.getInstance().setStar("story", 1, 300);
		assertEquals("level 2 keeps its best", "[700, 300, -1]", passed(pass, 1, 700, 3));
		// 600 is below the stored 700, so nothing changes.
		assertEquals("not a new best", "[700, 300, -1]", passed(pass, 1, 600, 3));
		// Level 99 is the last, so only its own entry is read, and it holds the new best.
		assertEquals("the last level has no next", "[800]", passed(pass, 99, 800, 1));
	}

	/** The stored bests from level from on, after level has passed with score. */
	private static String passed(PassScreen pass, int level, int score, int count) {
		// The score is reset and set to the given value, the level index is set and show stores
		// the result. Level n's best sits at index n - 1, so the slice starts at the passed level.
		ScoreCounter.reset();
		ScoreCounter.addScore(score);
		pass.setLevelIndex(level);
		pass.show();
		int[] stars = GameSettings.getInstance().getStars("story");
		return Arrays.toString(Arrays.copyOfRange(stars, level - 1, level - 1 + count));
	}
}
