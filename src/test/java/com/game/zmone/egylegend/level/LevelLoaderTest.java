/*
 * Checks the level loader on level 10: the stage from a level number, the map path, the ball
 * queue's period and limit, the frog's place and the single rail. The rail's anchors must all lie
 * in the 800 by 480 field.
 */
package com.game.zmone.egylegend.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.zmone.egylegend.GameDevice;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.rail.AnchorPath;
import com.game.zmone.egylegend.rail.BallRail;
import com.game.zmone.egylegend.rail.StepCounter;
import com.game.zmone.egylegend.shooter.FrogShooter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	@Test
	public void aLevelNumberGivesItsStageAndTheLevelFileItsQueueFrogAndRailOnTheField() {
		GameDevice device = new GameDevice();
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
		// The three cases fit stage = (level - 1) / 9 + 1 in integer division: 8 / 9 + 1 = 1, 9 /
		// 9 + 1 = 2 and 98 / 9 + 1 = 11.
		assertEquals(1, LevelLoader.stageOf(9));
		assertEquals(2, LevelLoader.stageOf(10));
		assertEquals(11, LevelLoader.stageOf(99));

		LevelLoader level = new LevelLoader(10);
		// Level 10 is the first level of stage 2, hence map1.
		assertEquals("data/stage2/map1.json", level.getMapPath());
		StepCounter queue = level.getEngineConfig(10, 1, 0);
		assertEquals("initball", 10, queue.getPeriod());
		assertEquals("finishball", 30, queue.getLimit());
		BallRail.initBallPools();
		FrogShooter frog = level.getFrog();
		assertEquals(400, frog.getX(), 0);
		assertEquals(70, frog.getY(), 0);

		ArrayList rails = level.loadAllRails(10);
		assertEquals("rail1 only", 1, rails.size());
		// stepTime is read after loadAllRails, which is where level 10's speed is set.
		assertEquals("level 10 moves a step each 1/28 s", 1f / 28, Bubble.stepTime, 1e-6);
		AnchorPath rail = (AnchorPath) rails.get(0);
		float[] first = rail.getAnchor(0);
		float[] last = rail.getAnchor(rail.getAnchorCount() - 1);
		// y is mirrored in the 480-high field, so the file's y 80 becomes 400 and its y 280
		// becomes 200.
		assertEquals("the first point (80, 80), y mirrored", 80, first[0], 1.5);
		assertEquals(400, first[1], 0.01);
		assertEquals("the last point (720, 280)", 720, last[0], 0.05);
		assertEquals(200, last[1], 0.05);
		for (Object anchor : rail.getAnchors()) {
			float[] point = (float[]) anchor;
			assertTrue(point[0] >= 0 && point[0] <= 800 && point[1] >= 0 && point[1] <= 480);
		}
	}
}
