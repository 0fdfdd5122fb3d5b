package com.game.zmone.egylegend.rail;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.game.hud.Effect;
import com.game.hud.AnimatedSprite;
import com.game.hud.EffectManager;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.bubble.BubbleAccessor;
import com.game.zmone.egylegend.bubble.BubbleMessageHandler;
import com.game.zmone.egylegend.bubble.BubblePool;
import com.game.zmone.egylegend.bubble.BubbleProp;
import com.game.zmone.egylegend.effects.EffectListener;
import com.game.zmone.egylegend.happen.HappenHandler;
import com.game.zmone.egylegend.happen.HappenManager;
import com.game.zmone.egylegend.shooter.FrogShooter;
import com.game.zmone.egylegend.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Keeps a chain of bubbles laid along an anchor path. Each bubble's number is its anchor index on
 * the path, so moving a bubble means changing its number and then calling updatePosition. The list
 * order runs from the head near anchor 0 to the tail at the highest number.
 */
public class BallRail implements HappenHandler {
	/**
	 * Holds one pool per ball type, indexed by type. The pool for a type has to exist before any
	 * ball of that type is obtained or freed, so initBallPools must run first.
	 */
	private static BubblePool[] ballPools = new BubblePool[6];
	private static final Random random = new Random();
	private Listener listener;

	public BallRail(AnchorPath anchorPath, FrogShooter frogShooter,
			SoundPlayer soundPlayer, EffectListener effectListener,
			GameStateManager gameStateManager, StepCounter counter,
			Sprite sprite) {
		super();
		this.balls = new LinkedList<Bubble>();
		this.hitBalls = new LinkedList<Bubble>();
		this.pendingHits = new LinkedList<Connection>();
		this.tmpPos = new float[3];
		this.ballSprites = new Sprite[14];
		this.spritePositions = new int[14];
		this.colorTable = new int[100];
		this.colorIndex = 0;
		this.segStart = new Vector2();
		this.segEnd = new Vector2();
		this.ballPos = new Vector2();
		this.ballPrev = new Vector2();
		this.moveTimer = 0F;
		this.slowTimer = 0F;

		this.localRandom = new Random();
		this.inited = false;
		this.lastBall = null;
		this.spawnTimer = 0F;
		this.spawnStep = 30;
		this.spawnPos = 0;
		this.bonusTimer = 0F;
		this.bonusPos = 0;
		this.path = anchorPath;
		this.shooter = frogShooter;
		this.soundPlayer = soundPlayer;
		this.effectListener = effectListener;
		this.happenManager = new HappenManager();
		this.happenManager.setHandler(this);
		this.stateMachine = gameStateManager;
		this.queue = new StepCounter(counter);
		for (int i = 0; i < 14; i++) {
			this.ballSprites[i] = new Sprite(sprite);
			this.ballSprites[i].setSize(sprite.getWidth() / 2,
					sprite.getHeight() / 2);
			this.ballSprites[i].setColor(Color.YELLOW);
		}
		for (int i = 7; i < 14; i++) {
			// Slots 7 to 13 are overwritten with copies of slots 6 down to 0. For example, i = 7
			// copies slot 6 and i = 13 copies slot 0.
			this.ballSprites[i] = new Sprite(this.ballSprites[(14 - i) - 1]);
			this.ballSprites[i].setSize(sprite.getWidth() / 2,
					sprite.getHeight() / 2);
			this.ballSprites[i].setColor(Color.YELLOW);
		}
		this.tweenManager = new TweenManager();

		Tween.registerAccessor(Bubble.class, new BubbleAccessor());
		// Pools and the color table have to be ready before this call, because it obtains balls.
		this.fillInitialBalls();
	}

	/**
	 * Moves a ball by deise without letting it pass the ball ahead of it. It returns the step
	 * actually applied, which is 0 when the ball is not in the list or the gap ahead is not
	 * positive. The head ball is always moved by the full step.
	 */
	private int pullBall(Bubble ball, int deise, LinkedList<Bubble> lb) {
		int ret = deise;

		int index = lb.indexOf(ball);
		if (index >= 0){
			if (index == 0) {

				ball.addNumber(deise);
			} else {
				int depth = ball.numberDiff(lb.get(index - 1));
				if (depth > 0) {
					// The gap is smaller than the requested step, so the ball is pulled back only
					// by the gap.
					if (depth < Math.abs(ret)){

						ball.addNumber(-1 * depth);
						ret = depth;
					}else{
						ball.addNumber(deise);
					}
				} else {
					ret = 0;
				}
			} 
		}else{
			ret=0;
		}
	
		return ret;
	}

	public static Bubble obtainBall(int type) {
		return (Bubble) BallRail.ballPools[type].obtain();
	}

	/**
	 * Moves the ball by a without checking neighbours and returns a unchanged. The return value
	 * feeds pushBall as the step to ripple through the chain.
	 */
	private int shiftBall(Bubble ball, int a, LinkedList<Bubble> he) {
		ball.addNumber(a);
		return a;
	}

	/**
	 * Keeps at most one pending link per ball pair. An entry that shares either end is retargeted
	 * and reactivated instead of a second one being added.
	 */
	private void addPendingHit(Bubble ball1, Bubble ball2, int ml) {
		for (int i = 0; i < this.pendingHits.size(); i++) {
			Connection a = this.pendingHits.get(i);
			if (a.to == ball2 || a.from == ball1) {
				a.to = ball2;
				a.from = ball1;
				a.active = true;
				return;

			}
		}
		Connection e = new Connection(this, ball1, ball2, ml);
		this.pendingHits.add(e);
	}

	/**
	 * Spreads a move of one ball to its unlaunched neighbours. Going forward, each following ball
	 * is closed up onto the one before it. Going backward, any ball that now overlaps is pulled
	 * back. A launched ball stops the walk in either direction. The return value is the head ball,
	 * but only when the backward walk reaches index 0 through an overlap.
	 */
	private Bubble pushBall(Bubble ball, int a, LinkedList<Bubble> he) {
		Bubble ret = null;
		if (ball != null && a != 0) {
			int at = a;

			if (at < 0) {
				at *= -1;
			}

			int index = he.indexOf(ball);
			if (index >= 0) {
				int i = index;
				Bubble topro = null;
				while (i < he.size()) {
					Bubble bu = he.get(i);
					if (!bu.isLaunched()) {

						if (topro != null) {
							int aa = bu.numberDiff(topro);
							if (at > 0) {
								// A following ball closes up only while its gap exceeds the
								// remaining step by less than 2 anchors. A wider gap ends the
								// ripple here.
								if (aa - at < 2) {
									if (aa > 0) {
										bu.addNumber(-1 * aa);

										topro = bu;
										this.updatePosition(topro);
										at = aa;
										i++;

										continue;

									} else {

										break;
									}
								}
								break;
							} else {
								bu.addNumber(-1 * aa);
							}
						}
						topro = bu;
						this.updatePosition(topro);

						i++;
					} else {

						break;
					}

				}

				topro = null;

				for (i = index; i >= 0; i--) {
					Bubble bu = he.get(i);
					if (!bu.isLaunched()) {
						if (topro != null) {
							int aa = topro.numberDiff(bu);
							// A negative difference means the earlier ball sits in front of the
							// later one, so it is shifted back by that amount.
							if (aa < 0) {
								bu.addNumber(aa);

								this.updatePosition(bu);
								topro = bu;

								if (i == 0) {
									topro = bu;
									ret = topro;
									break;
								}

							} else {

								break;
							}

						} else {
							this.updatePosition(bu);
						}

					} else {

						break;
					}
					topro = bu;

				}

			}

		}
		return ret;
	}

	/**
	 * Tests whether the ball's movement segment from its previous to its current centre crosses
	 * the path between anchors t1 and t2. The path is walked in steps of one colorRange. The test
	 * is skipped when the ball's own number already lies inside the range.
	 */
	private boolean hitsPath(int t1, int t2, Bubble ball) {

		if (ball.getNumber() >= t1 && ball.getNumber() <= t2) {
			return false;
		}

		ArrayList li = this.path.getAnchors();
		int max = this.path.getAnchorCount();
		int i = t1;
		while (i < t2 - Bubble.colorRange) {
			// Stops before reading past the anchor list. The end anchor i + colorRange must not
			// exceed max.
			if (i < 0 || i > max || i + Bubble.colorRange > max) {

				break;
			}
			this.segStart.x = ((float[]) li.get(i))[0];
			this.segStart.y = ((float[]) li.get(i))[1];
			this.segEnd.x = ((float[]) li.get(i + Bubble.colorRange))[0];
			this.segEnd.y = ((float[]) li.get(i + Bubble.colorRange))[1];
			this.ballPos.x = ball.getCenterX();

			this.ballPos.y = ball.getCenterY();

			this.ballPrev.x = ball.getPrevX();

			this.ballPrev.y = ball.getPrevY();

			if (GeometryUtil.segmentsIntersect(this.segStart, this.segEnd,
					this.ballPos, this.ballPrev)) {
				ball.complete();
				return true;
			}

			i += Bubble.colorRange;
		}

		return false;
	}

	private void updatePosition(Bubble ball) {
		ball.setPositionIfFlying(this.path.getAnchor(ball.getNumber()));
	}

	/**
	 * Adds one new ball in front of the head once the head has moved more than one colorRange
	 * along. When the head is at 0 to colorRange, the new ball is placed exactly one colorRange
	 * behind it, which can give a negative number. Nothing spawns while the head is still
	 * negative. Once the queue is finished and the rail is empty, the level is won.
	 */
	private void spawnFrontBall() {
		if (this.stateMachine.isPlaying()) {

			if (!this.queue.isFinished()) {
				if (this.balls.isEmpty()) {
					Bubble ball = (Bubble) BallRail.ballPools[this.nextColor()]
							.obtain();
					this.balls.addFirst(ball);
					this.updatePosition(this.balls.getFirst());
					this.queue.increment();
				} else {
					Bubble first = this.balls.getFirst();
					if (first.getNumber() > Bubble.colorRange) {
						Bubble ball = (Bubble) BallRail.ballPools[this
								.nextColor()].obtain();
						this.balls.addFirst(ball);
						this.updatePosition(this.balls.getFirst());
						this.queue.increment();
					} else {
						if (first.getNumber() >= 0) {
							Bubble ball = (Bubble) BallRail.ballPools[this
									.nextColor()].obtain();
							ball.setNumber(first.getNumber() - Bubble.colorRange);
							this.balls.addFirst(ball);
							this.updatePosition(this.balls.getFirst());
							this.queue.increment();
						}
					}
				}

			} else if (this.balls.isEmpty()) {

				this.stateMachine.setState(GameState.SuccessState);

			}

		}
	}

	/**
	 * Rebuilds every pool with 20 fresh balls of its type. Any balls already handed out are not
	 * returned to the new pools.
	 */
	public static void initBallPools() {

		for (int i = 0; i < BallRail.ballPools.length; i++) {

			if (BallRail.ballPools[i] != null) {

				BallRail.ballPools[i].clear();
			}
			BallRail.ballPools[i] = new BubblePool(i);
			for (int j = 0; j < 20; j++) {

				BallRail.ballPools[i].free(new Bubble(i, 0));
			}
		}
	}

	LinkedList<Bubble> balls;
	private LinkedList<Bubble> hitBalls;
	private LinkedList<Connection> pendingHits;
	private float[] tmpPos;
	private Sprite[] ballSprites;
	private int[] spritePositions;
	private int[] colorTable;
	private int colorIndex;

	private Vector2 segStart;
	private Vector2 segEnd;
	private Vector2 ballPos;
	private Vector2 ballPrev;
	private AnchorPath path;
	private FrogShooter shooter;
	private float moveTimer;
	private float slowTimer;
	private SoundPlayer soundPlayer;
	private Random localRandom;
	private boolean inited;
	private Bubble lastBall;
	private float spawnTimer;
	private int spawnStep;

	private int spawnPos;

	private float bonusTimer;
	private EffectListener effectListener;
	private HappenManager happenManager;
	private GameStateManager stateMachine;

	private int bonusPos;
	private StepCounter queue;
	private TweenManager tweenManager;

	/**
	 * Advances the balls that are being pushed back and the pending links between chains. It
	 * returns true when the head ball was moved this frame, which makes tick hold forward motion
	 * back.
	 */
	public boolean update(float a) {
		boolean freeze = false;
		for (int i = 0; i < this.hitBalls.size(); i++) {
			// Calls getFirst on every pass, so the rail must hold at least one ball while hitBalls
			// is not empty.
			if (this.hitBalls.get(i).equals(this.balls.getFirst())) {

				freeze = true;
			}
		}

		for (int i = 0; i < this.hitBalls.size(); i++) {
			Bubble ball = this.hitBalls.get(i);
			int aa = ball.getPropPenalty();

			if (ball.tickRemaining(a,aa)) {

				Bubble firstBall = this.pushBall(ball, this.shiftBall(ball, aa, this.balls), this.balls);
				if (firstBall != null && firstBall.equals(this.balls.getFirst())) {
					freeze = true;
				}

			}

			if (ball.isExpired()) {
				this.hitBalls.remove(ball);
				this.notifyChanged();
				// At most one expired ball is dropped per frame. The break also avoids going on
				// with indices that shifted after the remove.
				break;
			}
		}
		for (int i = 0; i < this.pendingHits.size(); i++) {

			Connection a1 = this.pendingHits.get(i);

			// A pending link pulls its trailing ball back by 12 anchors per tick.
			int aa = -12;
			if (a1.to.tickRemaining(a,aa)) {
			
				int af = this.pullBall(a1.to, aa, this.balls);

				this.pushBall(a1.to, af, this.balls);
			
				if (!a1.isClear()){
				
					continue;
				}
			
				a1.active = false;
			
				// Takes the chain start before the group is cleared, because clearing can remove
				// it from the rail.
				Bubble lo = this.findChainStart(a1.to);

				boolean pairClear = this.tryClearGroup(a1.to, a1.order,
						false);

				if (!pairClear) {

					this.soundPlayer.playInsert();
				} else {

					this.soundPlayer.playClear();
					if (this.balls.indexOf(lo) == -1) {

						lo = null;
					}

				}
				if (lo != null && a1.isBlocked()) {
					this.hitBalls.add(lo);
					lo.resetProp();
				}
			}
		
		}

		// Inactive links are dropped only after the loop, so indices stay valid while it iterates.
		if (!this.pendingHits.isEmpty()) {
			Iterator iter = this.pendingHits.iterator();
			while (iter.hasNext()) {
				Connection pair = (Connection) iter.next();
				if (!pair.active) {
					iter.remove();
				}
			}
		}

		return freeze;
	}

	/**
	 * Order matters here. Props fire and the happen manager gets them while the balls are still valid.
	 * Next the balls leave the rail and the score effect gets the list. Only then are the balls
	 * returned to their pools and the list emptied, so the caller's list is always empty
	 * afterwards.
	 */
	private void removeBalls(LinkedList<Bubble> balls2, boolean ani, int ml) {

		this.applyProps(balls2);

		this.happenManager.setEvents(balls2);
		for (int i = 0; i < balls2.size(); i++) {
			Bubble ball = balls2.get(i);
			this.balls.remove(ball);
			this.hitBalls.remove(ball);

		}
		for (int j = 0; j < balls2.size(); j++) {
			Bubble ball = balls2.get(j);
			if (ball.isBomb()) {
				this.soundPlayer.playBomb();
				this.stateMachine.dispatchEvent(ball);

			}
		}
		if (!balls2.isEmpty()) {

			this.effectListener.onBombChain(balls2, ml, ani,
					new StageCallback(this));

		}
		for (int i = 0; i < balls2.size(); i++) {
			Bubble ball = balls2.get(i);
			BallRail.ballPools[ball.getType()].free(ball);
		}
		balls2.clear();

	}

	private void applyProps(LinkedList<Bubble> balls2) {
		for (int i = 0; i < balls2.size(); i++) {
			Bubble ball = balls2.get(i);
			if (ball.getProp() == BubbleProp.BackProp) {
				this.stateMachine.setState(GameState.BackState);
				this.effectListener.onBallStateChange(GameState.BackState, ball);
				this.soundPlayer.playBackProp();

			}
			if (ball.getProp() == BubbleProp.PauseProp) {
				this.stateMachine.setState(GameState.PauseState);
				this.effectListener.onBallStateChange(GameState.PauseState, ball);
				this.soundPlayer.playPauseProp();

			}
			if (ball.getProp() == BubbleProp.SlowProp) {
				this.stateMachine.setState(GameState.SlowState);
				this.effectListener.onBallStateChange(GameState.SlowState, ball);
				this.soundPlayer.playSlowProp();

			}
			if (ball.getProp() == BubbleProp.ArrowProp) {
				this.shooter.shootArrow();

			}
			if (ball.getProp() == BubbleProp.ClearAllColorProp) {
				this.shooter.shootLightBall();

			}
			if (ball.getProp() == BubbleProp.AimProp) {
				this.shooter.triggerRecoil();

			}
			if (ball.getProp() == BubbleProp.LightBombProp) {
				this.shooter.fire();
			}
		}
	}

	/**
	 * Runs the movement step that belongs to the current game state. InitState hands over to
	 * NormalState once the head reaches anchor 0 or beyond. OverState becomes GameOverState once
	 * the head runs past the last anchor.
	 */
	private void updateByState(float stateTime) {
		switch (this.stateMachine.getState()) {
		case InitState:
			boolean isInited = this.updateHead(stateTime, this.balls);

			if (isInited) {
				Bubble first = this.balls.getFirst();
				if (first.getNumber() >= 0) {

					this.stateMachine.setState(GameState.NormalState);
				}
			}
			break;
		case PauseState:
			break;
		case SlowState:
			this.advanceChain(stateTime, 1);
			break;
		case SuccessState:
			this.updateBonus(stateTime);
			break;
		case NormalState:
			this.advanceChain(stateTime, 0);
			break;
		case TitleState:
			boolean init = this.updateSpawn(stateTime);
			if (init) {
				this.stateMachine.setState(GameState.InitState);

			}
			break;
		case BackState:
			this.moveChainForward(stateTime);
			break;
		case OverState:
			boolean over = this.updateHead(stateTime, this.balls);

			if (over) {
				Bubble l = this.balls.getFirst();
				if (l.getNumber() > this.path.getAnchorCount()) {

					this.stateMachine.setState(GameState.GameOverState);
				}

			}
			break;
		case GameOverState:
			this.listener.showOverScreen();
			break;

		default:
			this.advanceChain(stateTime, 0);
			break;
		}
	}

	/**
	 * Moves the chain forward one step whenever moveTimer passes the interval given for the tail's
	 * position. Right after startFreeze the interval is lengthened by slowTimer / 0.2, so up to 1
	 * second is added, shrinking to 0. If the tail passes the last anchor, the game is over.
	 */
	private void advanceChain(float stateTime, int speedStrength) {

		if (!this.balls.isEmpty()) {
			this.moveTimer += stateTime;

			Bubble first = this.balls.get(0);
			Bubble last = this.findChainEnd(first);

			Timing result = this.path.selectTiming(last.getNumber(), speedStrength);
			float interval = result.getDuration();
			int strength = result.getFrames();
			if (this.slowTimer > 0F) {
				this.slowTimer -= stateTime;

				// A negative moveTimer, set by tick on freeze, also delays the next step.
				interval += this.slowTimer / 0.2F;

			}

			if (this.moveTimer > interval) {

				this.moveTimer = 0F;
				this.compressChain(first, strength, this.balls);

				last = this.balls.getLast();
				if (last.getNumber() > this.path.getAnchorCount()) {

					this.stateMachine.setState(GameState.OverState);

					this.shooter.finish();

					this.tweenManager.killAll();

				}
			}
		}

	}

	/**
	 * Cycles through the 100 pre-rolled colors and wraps back to the start after index 99.
	 */
	public int nextColor() {
		int nextIndex = this.colorIndex;
		if (nextIndex >= 100) {

			nextIndex = 0;
		}
		int result = this.colorTable[nextIndex];
		nextIndex++;
		this.colorIndex = nextIndex;
		return result;

	}

	/**
	 * Puts a shot ball into the rail at list position index on the given anchor. NormalState
	 * places it one anchor ahead and BackState four anchors behind, to make up for the chain's
	 * motion. It then starts the insert tween to the anchor and moves the ball one ball width back,
	 * in the direction it came from, so the tween slides it in.
	 */
	private Bubble insertBall(int index, Bubble ball, int anchorLocation,Bubble beside, boolean left, float[] needlePosition) {
		// Must run while the ball still has its flight position. It checks the path crossing
		// against getPrevX/Y.
		this.checkPairHit(ball);
		ball.setBoard(this);
		double dx = ball.getCenterX() - needlePosition[0];
		double angle = Math.atan2(ball.getCenterY() - needlePosition[1], dx);
		double number = anchorLocation;
		if (this.stateMachine.getState() != GameState.BackState) {
			if (this.stateMachine.getState() == GameState.NormalState) {
				number += 1.0;
			}
		} else {
			number -= 4.0;
		}
		ball.setNumber((int) number);
		this.balls.add(index, ball);
		this.shooter.lockInput();
		this.updatePosition(ball);
		float x = ball.getCenterX();
		float y = ball.getCenterY();
		float rotation = ball.getAngle();
		ball.launch();
		double targetRotation = left ? rotation + 45.0 : rotation + 45.0;
		Tween.to(ball, 4, 0.1666667F).target(x, y, rotation).ease(aurelienribon.tweenengine.equations.Linear.INOUT)
				.setCallback(new BubbleMessageHandler()).setUserData(this).start(this.tweenManager);
		this.soundPlayer.playInsert();
		// target point one ball width (36) away from the anchor, towards the ball
		float targetX = (float) (needlePosition[0] + 36.0 * Math.cos(angle));
		double targetY = (float) (Math.sin(angle) * 36.0 + needlePosition[1]);
		this.tmpPos[0] = targetX;
		this.tmpPos[1] = (int) targetY;
		this.tmpPos[2] = (float) targetRotation;
		ball.setPosition(this.tmpPos);
		return ball;
	}

	/**
	 * While in BackState, moves every ball up to the first launched one by the head's prop value
	 * on each timing tick.
	 */
	private void moveChainForward(float stateTime) {
		Bubble head = this.balls.get(0);
		Timing result = this.path.selectTiming(0, 2);
		head.applyConfig(result);
		boolean interval = head.tickWithInterval(stateTime);
		if (interval) {

			for (int i = 0; i < this.balls.size(); i++) {
				Bubble ball = this.balls.get(i);
				if (!ball.isLaunched()) {

					ball.addNumber(head.getPropValue());
					this.updatePosition(ball);
				} else {

					break;
				}
			}
		}

	}

	/**
	 * Walks back from the ball through neighbours that are in color range and returns the earliest
	 * one reached. If the ball is not in the list, the ball itself is returned.
	 */
	private Bubble findChainStart(Bubble ball) {
		Bubble first = ball;
		int index = this.balls.indexOf(ball);

		for (int i = index - 1; i >= 0; i--) {
			Bubble ud = this.balls.get(i);
			if (ud.isInColorRange(ball)) {

				first = ud;
				ball = ud;
			} else {

				break;
			}
		}
		return first;
	}

	private Bubble findChainEnd(Bubble ball) {
		Bubble first = ball;
		int index = this.balls.indexOf(ball);
		for (int i = index + 1; i < this.balls.size(); i++) {
			Bubble ud = this.balls.get(i);
			if (ud.isInColorRange(ball)) {

				first = ud;
				ball = ud;
			} else {

				break;
			}
		}
		return first;
	}

	/**
	 * Moves the starting ball by time, then pushes each later ball so that it sits exactly one
	 * colorRange behind the one before it. It stops at an exact spacing, at a gap wider than the
	 * current step allows, or at a launched ball. It always returns null.
	 */
	private Bubble compressChain(Bubble oneball, int time, LinkedList<Bubble> hh) {
		if (oneball != null) {
			int deise = time;
			int index = hh.indexOf(oneball);

			int depth = Bubble.colorRange;
			if (index >= 0) {

				boolean ks = true;
				for (int i = index; i < hh.size(); i++) {
					Bubble topro = hh.get(i);
					if (!topro.isLaunched()) {

						if (!ks) {
							depth = topro.getNumber() - oneball.getNumber();
							if (depth == Bubble.colorRange) {

								return null;
							}
							if (depth < Bubble.colorRange) {

								depth = Bubble.colorRange - depth;
								deise = depth;

								topro.addNumber(deise);
								this.updatePosition(topro);
								oneball = topro;

							} else if (depth > Bubble.colorRange) {
								if (Math.abs(Bubble.colorRange - depth) > Math
										.abs(deise)) {

									return null;
								}
								depth = Bubble.colorRange - depth;
								deise = depth;
								topro.addNumber(deise);
								this.updatePosition(topro);
								oneball = topro;
							}

						} else {

							topro.addNumber(deise);

							this.updatePosition(topro);
							oneball = topro;
							ks = false;
						}

					} else {

						break;
					}
				}

			}

		}
		return null;
	}

	/**
	 * Collects the ball plus the same-type or universal neighbours that are linked to it on each
	 * side. Only balls with isPlaced count, and the walk stops at the first one that does not
	 * match. After a universal ball, the color to match becomes the next ball's type.
	 */
	private LinkedList<Bubble> collectGroup(Bubble ball) {
		LinkedList<Bubble> grou = new LinkedList<Bubble>();
		grou.add(ball);

		int type = !ball.isUniversal() ? ball.getType() : -1;
		Bubble before = null;
		boolean pre = false;
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble one = this.balls.get(i);
			if (one.equals(ball)) {

				pre = true;
			} else if (pre) {

				// before is always set here, because pre only becomes true on an earlier pass that
				// then assigns before.
				if (before.isUniversal()) {
					type = one.getType();
				}
				if (one.getType() == type || one.isUniversal()) {
					final boolean colorLinked = one.isColorNeighbor(before);

					if (colorLinked) {
						if (!one.isPlaced()) {

							break;
						}
						grou.add(one);

					} else {

						break;
					}
				} else {

					break;
				}
			}
			before = one;
		}
		type = !ball.isUniversal() ? ball.getType() : -1;
		pre = false;
		for (int i = this.balls.size() - 1; i >= 0; i--) {
			Bubble one = this.balls.get(i);
			if (one == ball) {

				pre = true;
			} else if (pre) {

				if (before.isUniversal()) {
					type = one.getType();
				}
				if (one.getType() == type || one.isUniversal()) {
					final boolean colorLinked = one.isColorNeighbor(before);

					if (colorLinked) {

						if (!one.isPlaced()) {

							break;
						}
						grou.add(one);

					} else {

						break;
					}
				} else {

					break;
				}
			}
			before = one;
		}

		return grou;
	}

	/**
	 * Looks for the first gap between two adjacent balls that are not color neighbours where the
	 * shot ball's path crosses the rail, and finishes the ball if one is found.
	 */
	private boolean checkPairHit(Bubble ball) {
		boolean willHit = false;
		Bubble oneball = null;
		boolean i = false;
		for (int j = 0; j < this.balls.size(); j++) {
			Bubble bub = this.balls.get(j);
			if (i) {
				final boolean colorLinked = bub.isNotColorNeighbor(oneball);

				if (colorLinked && this.hitsPath(oneball.getNumber(),
						bub.getNumber(), ball)) {

					willHit = true;

					ball.finish();

					break;
				}
			} else {

				i = true;
			}
			oneball = bub;
		}

		return willHit;
	}

	/**
	 * Moves every ball forward 18 anchors on each timing tick. It returns whether a tick happened,
	 * and that is false when the list is empty.
	 */
	private boolean updateHead(float stateTime, LinkedList<Bubble> he) {

		boolean interval = false;

		if (!he.isEmpty()) {
			Bubble head = he.get(0);
			Timing result = this.path.selectTiming(0, 4);
			head.applyConfig(result);

			interval = head.tickWithInterval(stateTime);

			if (interval) {

				for (int j = 0; j < he.size(); j++) {
					Bubble bu = he.get(j);
					bu.addNumber(18);
					this.updatePosition(bu);
				}
			}

		}

		return interval;
	}

	/**
	 * Slides the 14 title sprites forward by spawnStep anchors about 55 times a second. Sprite i
	 * trails the lead by i * 30 anchors. It reports ready once the lead is 200 anchors past the
	 * end.
	 */
	private boolean updateSpawn(float arg) {
		boolean ready = false;
		this.spawnTimer += arg;
		if (this.spawnTimer > 0.01818182F) {
			this.spawnTimer = 0F;
			this.spawnPos += this.spawnStep;
			for (int i = 0; i < 14; i++) {
				float[] pos_data = this.path.getAnchor(this.spawnPos - this.spawnStep * i);
				GeometryUtil.centerSprite(this.ballSprites[i], pos_data[0], pos_data[1]);
				this.spritePositions[i] = this.spawnPos - this.spawnStep * i;
			}

			if (this.spawnPos - 200 > this.path.getAnchorCount()) {

				ready = true;
			}
		}

		return ready;
	}

	/**
	 * After a win, shows a score of 100 every 72 anchors from the tail's last position to the end
	 * of the path, about 11 times a second, then moves to GamePassState.
	 */
	private void updateBonus(float stateTime) {
		this.bonusTimer += stateTime;
		if (this.bonusTimer > 0.09090909F) {

			this.bonusTimer = 0F;
			this.bonusPos += 72;
			if (this.bonusPos > this.path.getAnchorCount()) {

				this.stateMachine.setState(GameState.GamePassState);
			} else {
				float[] pos_data = this.path.getAnchor(this.bonusPos);

				this.effectListener.showScore(100, pos_data[0], pos_data[1]);

				this.soundPlayer.playScore();
			}
		}
	}

	// true while two balls are closer than one ball width (36)
	private boolean overlaps(float distance) {
		// The 0.01001 margin counts a distance just under 36 as touching.
		return !(0.01001 + distance >= 36.0);
	}

	public void setListener(Listener lis) {
		this.listener = lis;
	}

	/**
	 * Removes the group only when it has 3 or more balls. Otherwise it reports a lost ball, and
	 * when ex is set it relinks every eligible gap along the rail.
	 */
	public boolean tryClearGroup(Bubble ball, int mul, boolean ex) {
		boolean linked = false;
		LinkedList<Bubble> grou = this.collectGroup(ball);

		if (grou.size() > 2) {
			this.soundPlayer.playScore();
			this.removeBalls(grou, false, mul);
			linked = true;
		} else {
			this.effectListener.onBallLost(mul);

			if (ex) {

				this.linkBalls(null, null, 0);
			}
		}
		return linked;
	}

	public void render(SpriteBatch ron, int layer, int color, float stateTime) {

		if (this.stateMachine.getState() != GameState.TitleState) {
			for (int i = 0; i < this.balls.size(); i++) {
				Bubble ball = this.balls.get(i);
				if (!ball.isOutOfRange(this.path.getAnchorCount())) {
					if (ball.getType() == color) {
						if (layer == 1 && this.path.isInGap(ball.getNumber())) {

							ball.renderProp(ron, stateTime);
						} else if (layer == 2
								&& !this.path.isInGap(ball.getNumber())) {

							ball.renderProp(ron, stateTime);
						}
					}
				}

			}

		} else {

			// i and j advance together, so each sprite is checked against its own recorded anchor.
			for (int i = 0, j = 0; j < this.ballSprites.length; j++) {
				if (layer == 1 && this.path.isInGap(this.spritePositions[i])) {
					this.ballSprites[j].draw(ron);
				} else if (layer == 2
						&& !this.path.isInGap(this.spritePositions[i])) {
					this.ballSprites[j].draw(ron);
				}
				i++;
			}
		}
	}

	public void removeBallsNear(Bubble ball) {
		LinkedList<Bubble> near = new LinkedList<Bubble>();
		for (int i = 0; i < this.balls.size(); i++) {
			if (this.balls.get(i).isWithinRange(ball)) {
				near.add(this.balls.get(i));
			}
		}
		for (int i = 0; i < near.size(); i++) {
			this.balls.remove(near.get(i));
			this.hitBalls.remove(near.get(i));
		}
	}

	public void pullNext(Bubble bube) {
		// The + 1 turns the -1 from a missing ball into index 0.
		int index = this.balls.indexOf(bube) + 1;
		if (index >= 0 && index < this.balls.size()) {
			Bubble next = this.balls.get(index);

			float distance = bube
					.distanceFrom(next);
			if (next.isInColorRange(bube)) {

				int da = 0;
				// Nudges the next ball forward one anchor at a time while it overlaps, at most 3
				// steps, then closes up the rest of the chain by the same amount.
				while (this.overlaps(distance)) {

					next.increaseNumber(1);
					this.updatePosition(next);
					distance = bube.distanceFrom(next);
					if (!next.isInColorRange(bube)) {

						break;
					}
					da++;
					if (da > 2) {

						break;
					}
				}

				if (da != 0) {

					this.compressChain(next, da, this.balls);
				}
			}

		}
	}

	/**
	 * Returns true when the flying ball was placed on the rail or hit a target effect.
	 */
	public boolean fireAtTarget(float stateTime) {
		boolean ret = false;
		Bubble firstTarget = this.shooter.getFirstFlyingBall();
		if (firstTarget == null || this.insertBeside(firstTarget) == null) {

			effect: for (Effect eff : EffectManager.getInstance(1).getEffects()) {
				AnimatedSprite target = (AnimatedSprite) eff;
				if (firstTarget != null && !target.isCancelled()) {
					if (firstTarget.overlapsCircle(target.getBoundingBox())) {
						EffectManager.getInstance(1).startEffect(target,
								this.shooter.getX(), this.shooter.getY(), 2F);

						this.effectListener.onHighlight(100,
								this.shooter.getX(),
								this.shooter.getY());

						target.setCancelled(true);
						ret = true;

						this.soundPlayer.playHit();
						break effect;

					}

				}

			}

		} else {
			ret = true;
		}

		return ret;
	}

	public int size2() {
		return this.balls.size();
	}

	// true when the anchor lies outside every gap of the path
	public boolean isInSafeZone(int anchor) {
		boolean is = true;
		ArrayList li = this.path.getGaps();
		for (int i = 0; i < li.size(); i++) {
			if (anchor >= ((int[]) li.get(i))[0] && anchor <= ((int[]) li.get(i))[1]) {

				is = false;
				break;

			}
		}

		return is;
	}

	public void removeHitBalls() {

		LinkedList<Bubble> hitBalls = new LinkedList<Bubble>();

		for (int index = 0; index < this.balls.size(); index++) {
			Bubble a = this.balls.get(index);
			if (this.shooter.isAlignedWith(a)) {

				hitBalls.add(a);
			}
		}

		this.removeBalls(hitBalls, true, 0);
	}

	/**
	 * While moving, the order is tween, random events, spawn, then the push-back update. Forward
	 * motion is skipped on a frame where update froze the head, and moveTimer is set to -0.2 so
	 * the next step waits an extra 0.2 s.
	 */
	public void tick(float stateTime) {
		if (!this.stateMachine.isMoving()) {
			this.updateByState(stateTime);

		} else {

			this.tweenManager.update(stateTime);

			this.happenManager.update(stateTime);
			this.spawnFrontBall();

			boolean freeze = this.update(stateTime);
			if (freeze) {

				this.moveTimer = -0.2F;
			}

			if (!this.balls.isEmpty() && !freeze) {

				this.updateByState(stateTime);
				Bubble end = this.balls.getLast();
				// Records the tail anchor, where updateBonus starts counting from.
				this.bonusPos = end.getNumber();
			}
		}
	}

	/**
	 * mul is raised by one for each linking step, which makes it a combo multiplier. With null
	 * ends, every adjacent pair on the rail that is not a color neighbour but is color-compatible
	 * gets a link.
	 */
	public void linkBalls(Bubble ball1, Bubble ball2, int mul) {
		mul++;
		if (ball1 == null || ball2 == null) {

			Bubble oneball = null;
			for (int v = 0; v < this.balls.size(); v++) {
				Bubble bub = this.balls.get(v);
				if (oneball != null && bub.isNotColorNeighbor(oneball)) {
					if ((bub.getType() == oneball.getType()
							|| bub.isUniversal() || oneball.isUniversal())) {

						this.addPendingHit(oneball, bub, mul);
					}
				}
				oneball = bub;
			}

		} else {
			if (ball1.getType() != ball2.getType()) {

				return;
			}
			this.addPendingHit(ball1, ball2, mul);
		}
	}

	public void notifyChanged() {
		this.shooter.unlockInput();
	}

	public int getColorAt(int index) {

		if (index >= 0 && index < this.size2()) {

			return this.balls.get(index).getType();
		}

		// Returns 0 for an out-of-range index, which is also a valid type.
		return 0;
	}

	public boolean isOverLimit() {
		return this.bonusPos > this.path.getAnchorCount();
	}

	public void updateBall(Bubble ball) {

		this.updatePosition(ball);
	}

	public boolean isFinished() {

		return this.queue.isFinished() && this.size2() == 0;
	}

	public StepCounter getQueue() {
		return this.queue;
	}

	public void startFreeze() {
		this.slowTimer = 0.2F;
	}

	public boolean hasColor(int color) {
		boolean ret = false;
		int count = 0;
		for (int i = 0; i < this.balls.size(); i++) {
			if (this.balls.get(i).getType() != color) {

			} else {

				count++;
			}
		}

		if (count > 0) {

			ret = true;
		}

		return ret;
	}

	public void clearAll() {
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble bu = this.balls.get(i);
			BallRail.ballPools[bu.getType()].free(bu);
		}
		this.balls.clear();
		this.hitBalls.clear();
		this.pendingHits.clear();

	}

	public void reset() {

		this.tweenManager.killAll();
		this.clearAll();

	}

	public void restart() {
		this.clearAll();
		this.queue.setCount(0);
		this.fillInitialBalls();
		this.shooter.unlockInput();
		this.spawnPos = 0;
	}

	/**
	 * Handles a shot ball touching the rail. Clear-all and light balls remove every placed ball of
	 * the touched color. Arrow balls remove the touched ball. Stones and hide balls remove
	 * everything in range. A normal ball is inserted on whichever side of the touched ball is
	 * closer, but only outside gaps. It returns the shot ball when something was done, otherwise
	 * null.
	 */
	private Bubble insertBeside(Bubble ball) {

		Bubble ret = null;

		if (ball != null) {
			LinkedList<Bubble> pro = null;
			if (ball.isClearAll() || ball.isLightBall()) {

				pro = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble ud = this.balls.get(i);

					if (ball.collidesWith(ud)) {
						this.collectSameColor(ud, pro);

						ret = ball;
						if (!pro.isEmpty()) {

							this.soundPlayer.playUniversal();

							this.removeBalls(pro, true, 0);
						}
						this.notifyChanged();
						break;

					}
				}

			} else if (ball.isArrowBall()) {

				pro = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble ud = this.balls.get(i);

					if (ball.collidesWith(ud)) {

						pro.add(ud);
						this.removeBalls(pro, true, 0);
						ret = ball;
						this.notifyChanged();

						this.soundPlayer.playArrow();

						break;
					}
				}
			} else if (ball.isStone() || ball.isHideBall()) {

				pro = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble ud = this.balls.get(i);

					if (ball.isWithinRange(ud)) {

						pro.add(ud);
					}
				}

				if (!pro.isEmpty()) {
					this.soundPlayer.playBomb();
				}
				this.removeBalls(pro, true, 0);
			} else {

				for (int i = 0; i < this.balls.size(); i++) {

					Bubble ud = this.balls.get(i);
					if (ball.collidesWith(ud)) {
						int aa = ud.getNumber() - Bubble.colorRange;
						int bb = ud.getNumber() + Bubble.colorRange;
						float dis = 99999.0F;
						float dis_2 = dis;

						if (aa >= 0) {
							
							dis = ball.distanceTo(this.path.getAnchor(aa));
						}
						if (bb < this.path.getAnchors().size()) {

							dis_2 = ball.distanceTo(this.path.getAnchor(bb));
						}

						// When neither neighbour anchor exists, both distances stay at 99999, so
						// the ball is inserted on the touched ball's own anchor.
						if (dis_2 >= dis) {

							if (this.isInSafeZone(ud.getNumber())) {

								ret = this
										.insertBall(i, ball,
												ud.getNumber(), ud,
												true,
												this.path.getAnchor(ud
														.getNumber()));
								break;
							}
						} else {
							if (this.isInSafeZone(bb)) {

								ret = this.insertBall(i + 1, ball,
										bb, ud, false,
										this.path.getAnchor(bb));

								break;
							}

						}

					}
				}
			}
		}
		return ret;
	}

	private void collectSameColor(Bubble ud, LinkedList<Bubble> pro) {
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble bub = this.balls.get(i);
			if (bub.getType() == ud.getType() && bub.isPlaced()) {

				pro.add(bub);
			}
		}
	}

	protected void onResume() {
		this.shooter.reloadBalls();
	}

	public void fillColorTable() {

		for (int i = 0; i < 100; i++) {
			this.colorTable[i] = BallRail.random.nextInt(Bubble.mode);
		}
		this.colorIndex = 0;
	}

	/**
	 * Lays out getPeriod balls spaced one colorRange apart at negative numbers, so they start off
	 * the path. For example, a period of 3 with colorRange 36 gives -108, -72 and -36.
	 */
	private void fillInitialBalls() {

		this.fillColorTable();
		for (int i = 0; i < this.queue.getPeriod(); i++) {
			Bubble ob = (Bubble) BallRail.ballPools[this.nextColor()].obtain();
			ob.setNumber(i * Bubble.colorRange
					- this.queue.getPeriod()
					* Bubble.colorRange);
			this.balls.add(ob);
		}

		this.queue.setCount(this.queue.getPeriod());

	}

	/**
	 * The random events that HappenManager calls by name: each puts its prop on a random placed
	 * ball for pmax to pmin seconds.
	 */
	public void slowHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.SlowProp, pmin, pmax);
	}

	public void pauseHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.PauseProp, pmin, pmax);
	}

	public void backHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.BackProp, pmin, pmax);
	}

	public void universalHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.UniversalProp, pmin, pmax);
	}

	public void arrowHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.ArrowProp, pmin, pmax);
	}

	public void bombHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.BombProp, pmin, pmax);
	}

	public void lightbombHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.LightBombProp, pmin, pmax);
	}

	public void lightBallHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.ClearAllColorProp, pmin, pmax);
	}

	public void aimHappen(int pmin, int pmax) {
		this.putProp(BubbleProp.AimProp, pmin, pmax);
	}

	private void putProp(BubbleProp prop, int pmin, int pmax) {
		LinkedList<Bubble> placed = new LinkedList<Bubble>();
		for (int i = 0; i < this.balls.size(); i++) {
			if (this.balls.get(i).isPlaced() && !this.balls.get(i).isLaunched()) {
				placed.add(this.balls.get(i));
			}
		}
		if (!placed.isEmpty()) {
			placed.get(this.localRandom.nextInt(placed.size())).setProp(prop, false,
					pmax + this.localRandom.nextFloat() * (pmin - pmax));
		}
	}

}
