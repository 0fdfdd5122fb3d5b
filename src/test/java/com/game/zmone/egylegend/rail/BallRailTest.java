/*
 * Builds a straight rail with the frog below it and checks the rail's rules. Three or more
 * touching balls of a colour clear and score. A shot ball goes in beside the ball it hits and
 * clears with its colour. Random events put props on balls that are on the rail. Cleared balls and
 * a restart empty the pushed-back list. A timed state holds off the level's end until it runs out.
 * Balls are placed by anchor number through lay, so each test starts from a known chain.
 */
package com.game.zmone.egylegend.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.game.hud.AnimationLoader;
import com.game.zmone.egylegend.GameDevice;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.bubble.BubbleProp;
import com.game.zmone.egylegend.effects.EffectManager;
import com.game.zmone.egylegend.happen.HappenManager;
import com.game.zmone.egylegend.score.ScoreCounter;
import com.game.zmone.egylegend.screen.ActionSoundPlayer;
import com.game.zmone.egylegend.shooter.FrogShooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rail along y 240 from x 0 to 800 (anchor n at about x n), with the frog below it at y 100. */
@RunWith(RobolectricTestRunner.class)
public class BallRailTest {
	/**
	 * Shared by the frog and the rail; the rail is added as a listener so state changes reach it.
	 */
	private GameStateManager states = new GameStateManager();
	private FrogShooter frog;
	private BallRail rail;

	@Before
	public void startTheGame() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		AnimationLoader assets = new AnimationLoader("data/animation.cfg");
		assets.finishLoading();
		assets.loadAssets();
		BallRail.initBallPools();
		Bubble.soundPlayer = new ActionSoundPlayer();
		Vector points = new Vector();
		// The step is 800 / 3 = 266 in integer division, so the points are at x 0, 266, 532 and
		// 798, one cubic group.
		for (int x = 0; x <= 800; x += 800 / 3) {
			points.add(new double[] {x, 240, 0});
		}
		StepCounter queue = new StepCounter();
		queue.setPeriod(0);
		queue.setLimit(0);
		frog = new FrogShooter();
		frog.setPosition(400, 100);
		frog.loadAssets(assets);
		frog.setStateManager(states);
		frog.setSoundController(Bubble.soundPlayer);
		rail = new BallRail(new AnchorPath(points), frog, Bubble.soundPlayer, new EffectManager(assets), states, queue, new Sprite());
		states.addListener(rail);
		states.setState(GameState.NormalState);
		// The score counter is static, so it is reset to have each test's scores start from zero.
		ScoreCounter.reset();
	}

	/** Puts balls of the given type at the given anchors on the rail, in that order. */
	private List<Bubble> lay(int... typesAndNumbers) {
		// The rail is emptied first, so each call sets up the whole chain. In these tests, balls
		// 36 apart touch, while a ball 128 further on does not.
		rail.clearAll();
		for (int i = 0; i < typesAndNumbers.length; i += 2) {
			Bubble ball = BallRail.obtainBall(typesAndNumbers[i]);
			ball.setNumber(typesAndNumbers[i + 1]);
			rail.balls.add(ball);
			rail.updateBall(ball);
		}
		// A copy, so balls the rail later removes stay in the test's list.
		return new ArrayList<Bubble>(rail.balls);
	}

	@Test
	public void threeOrMoreTouchingBallsOfAColourOnTheRailClear() {
		// The three type-0 balls at 100, 136 and 172 touch, and 3 balls at 10 each score 30.
		assertTrue("three of a colour", rail.tryClearGroup(lay(0, 100, 0, 136, 0, 172).get(1), 0, false));
		assertEquals(0, rail.ballCount());
		assertEquals("10 a ball", 30, ScoreCounter.getScore());

		assertFalse("two of a colour", rail.tryClearGroup(lay(1, 64, 0, 100, 0, 136, 1, 172).get(1), 0, false));
		assertFalse("another colour between", rail.tryClearGroup(lay(0, 100, 1, 136, 0, 172, 0, 208).get(3), 0, false));
		assertFalse("a gap between", rail.tryClearGroup(lay(0, 100, 0, 136, 0, 300).get(1), 0, false));
		// The balls at -36 and 0 have not yet come onto the rail, so only one of the three counts.
		assertFalse("a ball not yet on the rail", rail.tryClearGroup(lay(0, -36, 0, 0, 0, 36).get(2), 0, false));
		// The last failed lay is still on the rail, since nothing cleared it.
		assertEquals(3, rail.ballCount());

		List<Bubble> balls = lay(0, 100, 1, 136, 0, 172);
		balls.get(1).setProp(BubbleProp.UniversalProp, false, -1);
		// The middle type-1 ball takes the universal prop, which joins the two type-0 balls on
		// each side into a group of three.
		assertTrue("a universal ball stands for any colour", rail.tryClearGroup(balls.get(2), 0, false));
	}

	@Test
	public void aShotBallGoesInOnTheSideOfTheTouchedBallItComesFromAndClearsWithItsColour() {
		// The colours from x 64 on are 1, 2, 0, 0, 2, 1; the shot from x 200 hits the ball at 208
		// on its left side.
		List<Bubble> balls = lay(1, 64, 2, 100, 0, 136, 0, 172, 2, 208, 1, 244);
		Bubble shot = shootAt(200);
		assertEquals("left of the ball at 208, which it moves on", 4, rail.balls.indexOf(shot));
		for (int i = 0; i < 20 && rail.balls.contains(shot); i++) {
			rail.tick(0.02f);
		}
		// Seven balls with the shot, less the shot and the two type-0 balls at 136 and 172, leave
		// 4, and the three cleared score 30.
		assertEquals("with the two of its colour before it, it clears", 4, rail.ballCount());
		assertEquals(30, ScoreCounter.getScore());

		Bubble last = rail.balls.getLast();
		// Eight units right of the last ball's centre, so the shot lands after it.
		shot = shootAt(last.getX() + 8);
		assertEquals("right of the last ball", last, rail.balls.get(rail.balls.indexOf(shot) - 1));
		for (int i = 0; i < 20; i++) {
			rail.tick(0.02f);
		}
		assertEquals("no other ball of its colour: it stays", 5, rail.ballCount());
	}

	/** Aims straight up at x, fires and flies the ball until it is on the rail. */
	private Bubble shootAt(float x) {
		// Aiming at (x, 400) from (x, 100) sends the ball straight up to the rail at y 240. Up to
		// 60 updates of 0.02 s let it reach the rail, and the assertion fails if it never arrives.
		frog.setPosition(x, 100);
		frog.aimAt(new Vector3(x, 400, 0));
		frog.tryLaunch();
		Bubble shot = frog.getFirstFlyingBall();
		for (int i = 0; i < 60 && !rail.balls.contains(shot); i++) {
			frog.update(0.02f);
		}
		assertTrue(rail.balls.contains(shot));
		return shot;
	}

	@Test
	public void eachRandomEventPutsItsPropOnABallThatIsOnTheRail() {
		String[] events = {"slowHappen", "pauseHappen", "backHappen", "universalHappen", "arrowHappen", "bombHappen",
				"lightbombHappen", "lightBallHappen", "aimHappen"};
		BubbleProp[] props = {BubbleProp.SlowProp, BubbleProp.PauseProp, BubbleProp.BackProp, BubbleProp.UniversalProp,
				BubbleProp.ArrowProp, BubbleProp.BombProp, BubbleProp.LightBombProp, BubbleProp.ClearAllColorProp,
				BubbleProp.AimProp};
		HappenManager happen = new HappenManager();
		happen.setHandler(rail);
		for (int i = 0; i < events.length; i++) {
			// Only the ball at 100 is on the rail; the ones at -72 and -36 are still coming, so
			// the prop must land on the ball at 100.
			List<Bubble> balls = lay(0, -72, 1, -36, 2, 100);
			happen.invokeHappen(events[i], 30, 26);
			assertEquals(events[i], props[i], balls.get(2).getProp());
			assertEquals("not on a ball still coming", BubbleProp.NoProp, balls.get(1).getProp());
		}
	}

	@Test
	public void aBallThatLeavesTheRailIsPushedBackNoMore() {
		List<Bubble> balls = lay(0, 100, 0, 136, 0, 172);
		// The private pushed-back list is read by reflection, and the test adds a ball to it
		// directly.
		List<Bubble> pushed = (List<Bubble>) GameDevice.field(rail, "hitBalls");
		pushed.add(balls.get(0));
		assertTrue(rail.tryClearGroup(balls.get(1), 0, false));
		// One update after the clear empties the list of the cleared ball.
		rail.update(0.02f);
		assertTrue("cleared", pushed.isEmpty());

		pushed.add(lay(1, 100).get(0));
		rail.restart();
		assertTrue("restarted", pushed.isEmpty());
	}

	@Test
	public void aTimedStateEndsOnTimeWhileTheLevelCannotEndYet() {
		lay(0, 100);
		for (GameState end : new GameState[] {GameState.SuccessState, GameState.GamePassState}) {
			// The end state is set while the slow state runs, and the slow state stays. After 5.1
			// s of updates the state goes back to normal, not to the end state.
			states.setState(GameState.SlowState);
			states.setState(end);
			assertEquals(GameState.SlowState, states.getState());
			states.update(5.1f);
			assertEquals(end.toString(), GameState.NormalState, states.getState());
		}
	}
}
