/*
 * Plays level 1 through GameDevice and reads the game's private state by reflection: the rails,
 * the frog, the loaded ball and the labels. levelOne brings each test to a running level. play
 * then fires at balls chosen by position and colour until a condition holds, using blocked to skip
 * targets with another ball in the way. Three runs are covered: aiming, firing and a first match;
 * clearing the queue through to level 2; and feeding the chain until game over, then restarting.
 */
package com.game.zmone.egylegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.hud.CounterText;
import com.game.hud.DigitDisplay;
import com.game.hud.EffectManager;
import com.game.hud.GameSettings;
import com.game.hud.Page;
import com.game.hud.SpriteScene;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.level.LevelLoader;
import com.game.zmone.egylegend.rail.GameState;
import com.game.zmone.egylegend.rail.GameStateManager;
import com.game.zmone.egylegend.score.ScoreCounter;
import com.game.zmone.egylegend.screen.GameScreen;
import com.game.zmone.egylegend.screen.LoadScreen;
import com.game.zmone.egylegend.shooter.FrogShooter;
import com.game.zmone.egylegend.stage.StageRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays level 1 with touches as a user does: the player reads where the balls are and which colour
 * is loaded, aims at a ball by touching it and fires by lifting the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	@Test
	public void levelOneLoadsAndTheFrogAimsFiresJoinsAndClearsWhileTheChainAdvances() {
		GameDevice device = levelOne();
		// Waits for the chain to start moving and then for its order of numbers to change, so the
		// progress bar's width is read once advancing is under way.
		device.playUntil(() -> rails(device).isMoving(), 600);
		List<Integer> start = chain(device);
		device.playUntil(() -> !chain(device).equals(start), 60);
		Sprite progress = (Sprite) GameDevice.field(GameDevice.field(device.game().getScreen(), "progressBar"), "front");
		float shown = progress.getWidth();

		FrogShooter frog = frog(device);
		device.touch(MotionEvent.ACTION_DOWN, 200, 300);
		device.frame();
		assertAimsAt(frog, 200, 300);
		// The last ball in the list is the front ball; touching 10 px past its x aims at its outer
		// side.
		Bubble lead = device.balls().get(device.balls().size() - 1);
		float x = lead.getX() + 10, y = lead.getY();
		device.touch(MotionEvent.ACTION_MOVE, x, y);
		device.frame();
		assertAimsAt(frog, x, y);
		assertNull("nothing flies while the finger is down", frog.getFirstFlyingBall());
		device.touch(MotionEvent.ACTION_UP, x, y);
		device.frame();
		Bubble shot = frog.getFirstFlyingBall();
		assertNotNull("lifting the finger fires", shot);
		device.playUntil(() -> device.balls().contains(shot), 60);
		assertEquals("the ball joins the chain beside the front ball, at whose outer side it was aimed", 1,
				Math.abs(device.balls().indexOf(shot) - device.balls().indexOf(lead)));

		// Plays matching shots until the first points are scored.
		play(device, true, () -> ScoreCounter.getScore() > 0, 1800);
		assertFalse("three of a colour leave the chain with a blast", EffectManager.getDefault().getEffects().isEmpty());
		assertFalse("and a combo label", EffectManager.getInstance(2).getEffects().isEmpty());
		device.playUntil(() -> text(GameDevice.field(device.game().getScreen(), "scoreLabel")).equals(String.valueOf(ScoreCounter.getScore())), 60);
		// The bar must grow past the width it had before the shots.
		device.playUntil(() -> progress.getWidth() > shown, 120);
	}

	@Test
	public void clearingTheWholeQueueShowsThePassFiguresStoresTheBestAndNextPlaysLevelTwo() {
		GameDevice device = levelOne();
		int[] bonusFrom = new int[1];
		// Records the score on every frame while the rails move, so once they stop the last
		// recorded value is the score before the end bonus.
		play(device, true, () -> {
			if (rails(device).isMoving()) {
				bonusFrom[0] = ScoreCounter.getScore();
			}
			return shown("next1");
		}, 6000);
		int score = ScoreCounter.getScore();
		assertTrue("the bonus adds to the score", score > bonusFrom[0]);
		Object pass = GameDevice.field(device.game().getScreen(), "passScreen");
		assertEquals(String.valueOf(score), text(GameDevice.field(pass, "scoreLabel")));
		// The bonus label shows a hundredth of the score, by integer division.
		assertEquals(String.valueOf(score / 100), text(GameDevice.field(pass, "bonusLabel")));
		assertEquals("a new best", String.valueOf(score), text(GameDevice.field(pass, "bestLabel")));
		String stored = device.activity.getSharedPreferences(GameSettings.getInstance().prefsName, Context.MODE_PRIVATE)
				.getString("story", "");
		assertTrue("the best is stored and level 2 opens: " + stored, stored.startsWith(score + ",0,-1,"));

		// Taken before the next tap, so releasing level 1 and building level 2 must leave the same
		// managed meshes.
		String meshes = Mesh.getManagedStatus();
		// The next button of the pass figures.
		device.tap(555, 85);
		assertEquals("level 1's map and frog are released", meshes, Mesh.getManagedStatus());
		SpriteScene map = ((StageRenderer) GameDevice.field(device.game().getScreen(), "mapScene")).getStage();
		assertTrue("level 2's map takes the touches", ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(map, true));
		LevelLoader level = (LevelLoader) GameDevice.field(device.game().getScreen(), "level");
		assertEquals(2, level.getCurrentLevel());
		assertEquals("data/stage1/map2.json", level.getMapPath());
		assertEquals("the stars shown are level 2's", 2, ((Page) GameDevice.field(device.game().getScreen(), "starDisplay")).getNumber());
		assertEquals(0, ScoreCounter.getScore());
		assertFalse(shown("next1"));
		device.playUntil(() -> rails(device).isMoving(), 600);
	}

	@Test
	public void aChainThatReachesTheEndShowsGameOverWhoseRestartReplaysTheLevel() {
		GameDevice device = levelOne();
		List<Integer> start = chain(device);
		// One match first, then only feeding shots, so the chain grows until it reaches the end.
		play(device, true, () -> ScoreCounter.getScore() > 0, 1800);
		play(device, false, () -> shown("restart1"), 3000);
		assertEquals(GameState.GameOverState, rails(device).getState());

		// The restart button of the game-over figures.
		device.tap(480, 165);
		assertFalse("restart gives the touches back to the game", shown("restart1"));
		assertEquals("the chain is back at its start", start, chain(device));
		assertEquals("with no score", "0", text(GameDevice.field(device.game().getScreen(), "scoreLabel")));
		device.playUntil(() -> rails(device).isMoving(), 600);
	}

	/** Taps level 1 in the level select, which loads it through the load screen. */
	private static GameDevice levelOne() {
		GameDevice device = new GameDevice();
		device.tapLevelOne();
		// tapLevelOne leaves the load screen showing; frames then run until it hands over to the
		// game screen.
		assertTrue("the load screen shows", device.game().getScreen() instanceof LoadScreen);
		device.playUntil(() -> device.game().getScreen() instanceof GameScreen, 600);
		LevelLoader level = (LevelLoader) GameDevice.field(device.game().getScreen(), "level");
		assertEquals(1, level.getCurrentLevel());
		assertEquals("data/stage1/map1.json", level.getMapPath());
		return device;
	}

	/**
	 * Plays until done: whenever the frog can shoot, aims at the ball of the loaded colour beside the
	 * most of its colour and nearest the rail's end (match), or at the ball nearest the end whose
	 * colour and neighbours differ from it (feeding the chain); with no such ball, shoots away.
	 */
	private static void play(GameDevice device, boolean match, BooleanSupplier done, int maxFrames) {
		// Each pass either plays one frame or, when the rails move, nothing flies and the frog
		// takes input, fires one shot with a down and an up a frame apart.
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
			FrogShooter frog = frog(device);
			if (!rails(device).isMoving() || frog.getFirstFlyingBall() != null || !(Boolean) GameDevice.field(frog, "inputEnabled")) {
				device.frame();
				continue;
			}
			// The first loaded ball holds the colour that will fly next.
			int colour = ((Bubble) ((List) GameDevice.field(frog, "loadedBalls")).get(0)).getType();
			List<Bubble> balls = device.balls();
			Bubble target = null;
			int best = 0;
			for (int k = 0; k < balls.size(); k++) {
				Bubble ball = balls.get(k);
				if (ball.isOutOfBounds() || ball.isLaunched() || blocked(balls, frog, ball)) {
					continue;
				}
				// run counts the loaded colour among the ball and those list neighbours that touch
				// it, so from 0 to 3; for example, a red ball between a touching red ball and a
				// blue one gives run 2 when red is loaded.
				int run = 0;
				for (int j = Math.max(0, k - 1); j <= Math.min(balls.size() - 1, k + 1); j++) {
					run += balls.get(j).getType() == colour && (j == k || balls.get(j).isNeighbor(ball)) ? 1 : 0;
				}
				// best starts at 0 and match needs the loaded colour, so any match target has run
				// of at least 1, and on a tie the later ball, nearer the end, wins; without match
				// only balls with run 0 are taken, the last of them.
				if (match ? ball.getType() == colour && run >= best : run == 0) {
					target = ball;
					best = run;
				}
			}
			// With no target, the shot goes from the frog's x down to y 10, near the bottom edge.
			float x = target == null ? frog.getX() : target.getX(), y = target == null ? 10 : target.getY();
			device.touch(MotionEvent.ACTION_DOWN, x, y);
			device.frame();
			device.touch(MotionEvent.ACTION_UP, x, y);
			device.frame();
		}
		assertTrue("not reached in " + maxFrames + " frames", done.getAsBoolean());
	}

	/** The ball that the frog holds points from the frog to (x, y). */
	private static void assertAimsAt(FrogShooter frog, float x, float y) {
		Bubble held = (Bubble) ((List) GameDevice.field(frog, "loadedBalls")).get(0);
		// Compares the angles of the touch and of the held ball, both taken from the frog, within
		// 0.01 radians.
		assertEquals(Math.atan2(y - frog.getY(), x - frog.getX()),
				Math.atan2(held.getY() - frog.getY(), held.getX() - frog.getX()), 0.01);
	}

	/** Whether another ball lies on the way from the frog to the target. */
	private static boolean blocked(List<Bubble> balls, FrogShooter frog, Bubble target) {
		double dx = target.getX() - frog.getX(), dy = target.getY() - frog.getY(), length = Math.hypot(dx, dy);
		for (Bubble ball : balls) {
			// along projects the ball onto the line from frog to target and aside is its distance
			// from that line, by dot and cross product divided by the length.
			double along = ((ball.getX() - frog.getX()) * dx + (ball.getY() - frog.getY()) * dy) / length;
			double aside = Math.abs((ball.getX() - frog.getX()) * dy - (ball.getY() - frog.getY()) * dx) / length;
			// A ball blocks when it lies between frog and target, within 38 px of the line and
			// more than 45 px from the target, which keeps the target and its own neighbours from
			// counting. Example: frog at (0,0), target at (0,200), ball at (20,100) gives along
			// 100 and aside 20, so blocked.
			if (!ball.isOutOfBounds() && ball.distanceFrom(target) > 45 && along > 0 && along < length && aside < 38) {
				return true;
			}
		}
		return false;
	}

	/** Whether the overlay that takes the touches offers the named button. */
	private static boolean shown(String button) {
		// True only while an overlay scene such as the pass or game-over figures takes input and
		// holds the named button.
		return Gdx.input.getInputProcessor() instanceof SpriteScene
				&& ((SpriteScene) Gdx.input.getInputProcessor()).findByName(button) != null;
	}

	private static GameStateManager rails(GameDevice device) {
		return (GameStateManager) GameDevice.field(device.game().getScreen(), "stateManager");
	}

	private static FrogShooter frog(GameDevice device) {
		return (FrogShooter) GameDevice.field(device.game().getScreen(), "frog");
	}

	private static List<Integer> chain(GameDevice device) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (Bubble ball : device.balls()) {
			numbers.add(ball.getNumber());
		}
		return numbers;
	}

	private static String text(Object label) {
		// The text is a field declared on DigitDisplay, so the field is looked up on that class
		// and not on the label's own class.
		return ((CounterText) GameDevice.field(label, DigitDisplay.class, "text")).getText();
	}
}
