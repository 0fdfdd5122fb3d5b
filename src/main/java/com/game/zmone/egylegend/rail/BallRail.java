/*
 * Moves a chain of coloured balls along an anchor path, where each ball's number is an anchor
 * index and the balls list runs from the head at index 0 to the tail. Each tick, when the state
 * machine reports motion, the rail steps tweens and random events, spawns a front ball, then runs
 * update for push-backs and pending links before the state-specific motion; otherwise it runs only
 * the state motion. Shots enter through fireAtTarget, insertBeside and insertBall, and matches go
 * through collectGroup, tryClearGroup and removeBalls, which hand balls back to the static
 * per-type pools. initBallPools must run before any rail is constructed, because the constructor
 * already obtains balls from those pools.
 */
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
import com.game.zmone.egylegend.bubble.InsertDoneListener;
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
 * The rail registers itself as handler with its own HappenManager in the constructor, so the
 * *Happen methods below receive its events.
 */
public class BallRail implements HappenHandler {
	/**
	 * There is one pool per ball type, shared by every rail and indexed by getType and by the
	 * results of nextColor. Each pool is empty until initBallPools fills it.
	 */
	private static BubblePool[] ballPools = new BubblePool[6];
	/**
	 * Only fillColorTable uses this shared generator. The choice of prop ball uses localRandom.
	 */
	private static final Random random = new Random();
	/**
	 * The listener is set only through setListener and is read each frame in GameOverState, so it
	 * must be set before that state is reached.
	 */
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
		// The 14 sprites and their anchor positions serve only the title run drawn by render. The
		// 100-entry colour table is cycled by nextColor.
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
		// Each title frame advances the lead sprite 30 anchors, and the same 30 is the spacing
		// between sprites.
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
		// Every sprite becomes a yellow copy of the source at half its width and height.
		for (int i = 0; i < 14; i++) {
			this.ballSprites[i] = new Sprite(sprite);
			this.ballSprites[i].setSize(sprite.getWidth() / 2,
					sprite.getHeight() / 2);
			this.ballSprites[i].setColor(Color.YELLOW);
		}
		// The upper seven sprites are rebuilt as copies of the lower seven in reverse order. For
		// example, i = 7 copies index 6 and i = 13 copies index 0.
		for (int i = 7; i < 14; i++) {
			this.ballSprites[i] = new Sprite(this.ballSprites[(14 - i) - 1]);
			this.ballSprites[i].setSize(sprite.getWidth() / 2,
					sprite.getHeight() / 2);
			this.ballSprites[i].setColor(Color.YELLOW);
		}
		this.tweenManager = new TweenManager();

		// The accessor lets Tween.to animate Bubble instances, as insertBall does.
		Tween.registerAccessor(Bubble.class, new BubbleAccessor());
		// This call obtains balls from the static pools, so initBallPools must have run before
		// this point.
		this.fillInitialBalls();
	}

	/**
	 * Moves a ball by step without letting it pass the ball ahead of it. It returns the step
	 * actually applied, which is 0 when the ball is not in the list or the gap ahead is not
	 * positive. The head ball is always moved by the full step.
	 */
	private int pullBall(Bubble ball, int step, LinkedList<Bubble> chain) {
		int ret = step;

		int index = chain.indexOf(ball);
		if (index >= 0){
			if (index == 0) {

				ball.addNumber(step);
			} else {
				// The gap is measured against the ball ahead in the list.
				int gap = ball.numberDiff(chain.get(index - 1));
				if (gap > 0) {
					// When the gap is smaller than the step's size, the ball closes only the gap.
					// For example, with step -12 and gap 5 the ball moves by -5 and 5 is returned.
					// pushBall uses only the magnitude of that value.
					if (gap < Math.abs(ret)){

						ball.addNumber(-1 * gap);
						ret = gap;
					}else{
						ball.addNumber(step);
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

	/**
	 * The type must be 0 to 5 to index the pool array, and the pools must already be filled.
	 */
	public static Bubble obtainBall(int type) {
		return (Bubble) BallRail.ballPools[type].obtain();
	}

	/**
	 * Moves the ball by step without checking neighbours and returns step unchanged. The return value
	 * feeds pushBall as the step to ripple through the chain.
	 */
	private int shiftBall(Bubble ball, int step, LinkedList<Bubble> chain) {
		ball.addNumber(step);
		return step;
	}

	/**
	 * An existing link that shares either end is rewired to the new pair and reactivated, and it
	 * keeps the values it was built with. A new link carrying mul is made only when no link
	 * matches.
	 */
	private void addPendingHit(Bubble ball1, Bubble ball2, int mul) {
		for (int i = 0; i < this.pendingHits.size(); i++) {
			Connection link = this.pendingHits.get(i);
			if (link.to == ball2 || link.from == ball1) {
				link.to = ball2;
				link.from = ball1;
				link.active = true;
				return;

			}
		}
		Connection link = new Connection(this, ball1, ball2, mul);
		this.pendingHits.add(link);
	}

	/**
	 * The forward pass ripples the movement toward the tail, and the backward pass then pulls
	 * earlier balls toward the head. The head is returned only when that backward ripple reaches
	 * index 0, and update treats that as a freeze.
	 */
	private Bubble pushBall(Bubble ball, int step, LinkedList<Bubble> chain) {
		Bubble ret = null;
		if (ball != null && step != 0) {
			int remaining = step;

			// Only the size of the step matters for the forward pass.
			if (remaining < 0) {
				remaining *= -1;
			}

			int index = chain.indexOf(ball);
			if (index >= 0) {
				int i = index;
				Bubble prev = null;
				while (i < chain.size()) {
					Bubble current = chain.get(i);
					if (!current.isLaunched()) {

						if (prev != null) {
							int gap = current.numberDiff(prev);
							if (remaining > 0) {
								// A following ball is pulled in only when its gap exceeds the
								// remaining amount by less than 2. For example, remaining 12 and
								// gap 13 gives 1, so the ball shifts by -13 and remaining becomes
								// 13, while gap 20 gives 8 and the ripple stops.
								if (gap - remaining < 2) {
									if (gap > 0) {
										current.addNumber(-1 * gap);

										prev = current;
										this.updatePosition(prev);
										remaining = gap;
										i++;

										continue;

									} else {

										break;
									}
								}
								break;
							} else {
								current.addNumber(-1 * gap);
							}
						}
						prev = current;
						this.updatePosition(prev);

						i++;
					} else {

						break;
					}

				}

				prev = null;

				// The backward pass starts at the moved ball itself and only refreshes its
				// position, because prev is still null there.
				for (i = index; i >= 0; i--) {
					Bubble current = chain.get(i);
					if (!current.isLaunched()) {
						if (prev != null) {
							int gap = prev.numberDiff(current);
							// Only a negative gap is closed. Any other gap ends the pass, as does
							// a launched ball.
							if (gap < 0) {
								current.addNumber(gap);

								this.updatePosition(current);
								prev = current;

								if (i == 0) {
									prev = current;
									ret = prev;
									break;
								}

							} else {

								break;
							}

						} else {
							this.updatePosition(current);
						}

					} else {

						break;
					}
					prev = current;

				}

			}

		}
		return ret;
	}

	/**
	 * Tests whether the ball's movement segment from its previous to its current centre crosses
	 * the path between anchors t1 and t2. The path is walked in steps of one ballSpan. The test
	 * is skipped when the ball's own number already lies inside the range.
	 */
	private boolean hitsPath(int t1, int t2, Bubble ball) {

		if (ball.getNumber() >= t1 && ball.getNumber() <= t2) {
			return false;
		}

		// Each anchor is a float array holding x at 0 and y at 1.
		ArrayList anchors = this.path.getAnchors();
		int max = this.path.getAnchorCount();
		int i = t1;
		while (i < t2 - Bubble.ballSpan) {
			// Stops before reading past the anchor list. The end anchor i + ballSpan must not
			// exceed max.
			if (i < 0 || i > max || i + Bubble.ballSpan > max) {

				break;
			}
			// The four Vector2 fields are reused for every chord tested instead of allocating new
			// ones.
			this.segStart.x = ((float[]) anchors.get(i))[0];
			this.segStart.y = ((float[]) anchors.get(i))[1];
			this.segEnd.x = ((float[]) anchors.get(i + Bubble.ballSpan))[0];
			this.segEnd.y = ((float[]) anchors.get(i + Bubble.ballSpan))[1];
			this.ballPos.x = ball.getCenterX();

			this.ballPos.y = ball.getCenterY();

			this.ballPrev.x = ball.getPrevX();

			this.ballPrev.y = ball.getPrevY();

			if (GeometryUtil.segmentsIntersect(this.segStart, this.segEnd,
					this.ballPos, this.ballPrev)) {
				ball.complete();
				return true;
			}

			i += Bubble.ballSpan;
		}

		return false;
	}

	/**
	 * Any change to a ball's number must be followed by this call so that drawing and collision
	 * use the matching anchor position.
	 */
	private void updatePosition(Bubble ball) {
		ball.setPositionIfFlying(this.path.getAnchor(ball.getNumber()));
	}

	/**
	 * Adds one new ball in front of the head once the head has moved more than one ballSpan
	 * along. When the head is at 0 to ballSpan, the new ball is placed exactly one ballSpan
	 * behind it, which can give a negative number. Nothing spawns while the head is still
	 * negative. Once the queue is finished and the rail is empty, the level is won.
	 */
	private void spawnFrontBall() {
		if (this.stateMachine.isPlaying()) {

			if (!this.queue.isFinished()) {
				// On an empty rail the new ball keeps the number it had in the pool.
				if (this.balls.isEmpty()) {
					Bubble ball = (Bubble) BallRail.ballPools[this.nextColor()]
							.obtain();
					this.balls.addFirst(ball);
					this.updatePosition(this.balls.getFirst());
					this.queue.increment();
				} else {
					Bubble first = this.balls.getFirst();
					if (first.getNumber() > Bubble.ballSpan) {
						Bubble ball = (Bubble) BallRail.ballPools[this
								.nextColor()].obtain();
						this.balls.addFirst(ball);
						this.updatePosition(this.balls.getFirst());
						this.queue.increment();
					} else {
						// When the head sits at 0 to ballSpan, the new ball goes exactly one span
						// behind it. For example, a head at 10 with ballSpan 36 gives -26.
						if (first.getNumber() >= 0) {
							Bubble ball = (Bubble) BallRail.ballPools[this
									.nextColor()].obtain();
							ball.setNumber(first.getNumber() - Bubble.ballSpan);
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
	 * Any old pools are cleared, then six new pools are built and each is filled with 20 new balls
	 * of its type at number 0.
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

	/**
	 * The field is package-visible and ordered from the head at index 0 to the tail.
	 */
	LinkedList<Bubble> balls;
	/**
	 * These are balls running a push-back, stepped by update and removed once expired. The next
	 * field holds links between balls that update keeps closing until they are clear.
	 */
	private LinkedList<Bubble> hitBalls;
	private LinkedList<Connection> pendingHits;
	/**
	 * This is scratch space for the x, y and rotation that insertBall hands to setPosition.
	 */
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
	/**
	 * moveTimer counts up to the current timing interval and can be set to -0.2 by tick. slowTimer
	 * is set to 0.2 by startFreeze and lengthens the interval while it decays.
	 */
	private float moveTimer;
	private float slowTimer;
	private SoundPlayer soundPlayer;
	private Random localRandom;
	private boolean inited;
	private Bubble lastBall;
	/**
	 * These hold the timer and lead position of the title run.
	 */
	private float spawnTimer;
	private int spawnStep;

	private int spawnPos;

	/**
	 * The bonus timer and position drive the success sweep. While moving, tick sets bonusPos to
	 * the tail's number, and isOverLimit reads it.
	 */
	private float bonusTimer;
	private EffectListener effectListener;
	private HappenManager happenManager;
	private GameStateManager stateMachine;

	private int bonusPos;
	private StepCounter queue;
	private TweenManager tweenManager;

	/**
	 * Returns true when the head is itself pushing back, or when a push-back ripples all the way
	 * to the head. tick then skips forward motion for that frame.
	 */
	public boolean update(float delta) {
		boolean freeze = false;
		for (int i = 0; i < this.hitBalls.size(); i++) {
			if (this.hitBalls.get(i).equals(this.balls.getFirst())) {

				freeze = true;
			}
		}

		for (int i = 0; i < this.hitBalls.size(); i++) {
			Bubble ball = this.hitBalls.get(i);
			int step = ball.getPushBackStep();

			// On each tick of its timer, the hit ball moves by its push-back step and pushBall
			// spreads that movement along the chain.
			if (ball.tickRemaining(delta,step)) {

				Bubble firstBall = this.pushBall(ball, this.shiftBall(ball, step, this.balls), this.balls);
				if (firstBall != null && firstBall.equals(this.balls.getFirst())) {
					freeze = true;
				}

			}

			// At most one expired ball is removed per frame, and the loop stops at once so the
			// shifted indices are not read. notifyChanged unlocks the shooter's input.
			if (ball.isExpired()) {
				this.hitBalls.remove(ball);
				this.notifyChanged();
				break;
			}
		}
		for (int i = 0; i < this.pendingHits.size(); i++) {

			Connection link = this.pendingHits.get(i);

			// Each tick pulls the link's far ball up to 12 anchors back toward the ball ahead of
			// it, and pushBall then ripples the amount actually moved.
			int step = -12;
			if (link.to.tickRemaining(delta,step)) {
			
				int pulled = this.pullBall(link.to, step, this.balls);

				this.pushBall(link.to, pulled, this.balls);
			
				// The link stays open and is pulled again on later frames until it reports clear.
				if (!link.isClear()){
				
					continue;
				}
			
				link.active = false;
			
				// The start of the touching run is found before the group is cleared, because
				// clearing may remove it. The check that follows drops it if it is no longer on
				// the rail.
				Bubble chainStart = this.findChainStart(link.to);

				boolean pairClear = this.tryClearGroup(link.to, link.order,
						false);

				if (!pairClear) {

					this.soundPlayer.playInsert();
				} else {

					this.soundPlayer.playClear();
					if (this.balls.indexOf(chainStart) == -1) {

						chainStart = null;
					}

				}
				// A blocked link turns the start of its run into a new push-back.
				if (chainStart != null && link.isBlocked()) {
					this.hitBalls.add(chainStart);
					chainStart.startPushBack();
				}
			}
		
		}

		// Inactive links are removed afterwards through the iterator, so the indexed loop above
		// never sees the list shrink.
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
	private void removeBalls(LinkedList<Bubble> removed, boolean fromRail, int mul) {

		this.applyProps(removed);

		this.happenManager.setEvents(removed);
		for (int i = 0; i < removed.size(); i++) {
			Bubble ball = removed.get(i);
			this.balls.remove(ball);
			this.hitBalls.remove(ball);

		}
		for (int j = 0; j < removed.size(); j++) {
			Bubble ball = removed.get(j);
			// Bomb balls are also passed to the state machine as events.
			if (ball.isBomb()) {
				this.soundPlayer.playBomb();
				this.stateMachine.dispatchEvent(ball);

			}
		}
		if (!removed.isEmpty()) {

			this.effectListener.onBombChain(removed, mul, fromRail,
					new StageCallback(this));

		}
		for (int i = 0; i < removed.size(); i++) {
			Bubble ball = removed.get(i);
			BallRail.ballPools[ball.getType()].free(ball);
		}
		removed.clear();

	}

	/**
	 * Each prop is applied in list order, so when several state props are removed together, the
	 * last state set wins. Back, Pause and Slow change the game state with an effect and a sound,
	 * while Arrow, ClearAllColor, Aim and LightBomb trigger shooter actions.
	 */
	private void applyProps(LinkedList<Bubble> removed) {
		for (int i = 0; i < removed.size(); i++) {
			Bubble ball = removed.get(i);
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

	private void updateByState(float stateTime) {
		switch (this.stateMachine.getState()) {
		// In InitState every ball advances 18 anchors per tick of the speed 4 timing, until the
		// head reaches 0 and play becomes normal.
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
			// SlowState uses timing speed 1, while NormalState and the default use speed 0.
			this.advanceChain(stateTime, 1);
			break;
		case SuccessState:
			this.updateBonus(stateTime);
			break;
		case NormalState:
			this.advanceChain(stateTime, 0);
			break;
		case TitleState:
			// The title run ends once updateSpawn reports the sprites past the end of the path.
			boolean init = this.updateSpawn(stateTime);
			if (init) {
				this.stateMachine.setState(GameState.InitState);

			}
			break;
		case BackState:
			this.moveChainForward(stateTime);
			break;
		case OverState:
			// After a loss, the whole chain keeps running forward until the head passes the last
			// anchor, and then the game is over.
			boolean over = this.updateHead(stateTime, this.balls);

			if (over) {
				Bubble head = this.balls.getFirst();
				if (head.getNumber() > this.path.getAnchorCount()) {

					this.stateMachine.setState(GameState.GameOverState);
				}

			}
			break;
		case GameOverState:
			// This call repeats every frame while the state stays GameOverState.
			this.listener.showOverScreen();
			break;

		default:
			this.advanceChain(stateTime, 0);
			break;
		}
	}

	private void advanceChain(float stateTime, int speed) {

		if (!this.balls.isEmpty()) {
			this.moveTimer += stateTime;

			Bubble first = this.balls.get(0);
			// The timing is chosen from the number of the last ball in the head's touching run.
			Bubble last = this.findChainEnd(first);

			Timing timing = this.path.selectTiming(last.getNumber(), speed);
			float interval = timing.getDuration();
			int step = timing.getStep();
			if (this.slowTimer > 0F) {
				this.slowTimer -= stateTime;

				// The decaying slowTimer lengthens the interval. For example, right after
				// startFreeze and a 0.016 s frame, slowTimer is 0.184, so the interval grows by
				// 0.92 s and the boost shrinks to zero.
				interval += this.slowTimer / 0.2F;

			}

			if (this.moveTimer > interval) {

				this.moveTimer = 0F;
				this.compressChain(first, step, this.balls);

				last = this.balls.getLast();
				// The level is lost once the tail passes the last anchor. The shooter is then
				// finished and all tweens are stopped.
				if (last.getNumber() > this.path.getAnchorCount()) {

					this.stateMachine.setState(GameState.OverState);

					this.shooter.finish();

					this.tweenManager.killAll();

				}
			}
		}

	}

	public int nextColor() {
		int nextIndex = this.colorIndex;
		// The index wraps after 100 reads. For example, colorIndex 100 reads entry 0 and stores 1.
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
	private Bubble insertBall(int index, Bubble ball, int anchorLocation,Bubble beside, boolean left, float[] anchorPos) {
		// The shot is first tested against gaps in the rail, which may finish it.
		this.checkPairHit(ball);
		ball.setRail(this);
		// The angle from the anchor to the ball is taken from the ball's current centre, before
		// updatePosition moves it onto the path.
		double dx = ball.getCenterX() - anchorPos[0];
		double angle = Math.atan2(ball.getCenterY() - anchorPos[1], dx);
		double number = anchorLocation;
		if (this.stateMachine.getState() != GameState.BackState) {
			if (this.stateMachine.getState() == GameState.NormalState) {
				number += 1.0;
			}
		} else {
			number -= 4.0;
		}
		// The adjusted number is truncated to an int.
		ball.setNumber((int) number);
		this.balls.add(index, ball);
		// Input stays locked until notifyChanged unlocks it.
		this.shooter.lockInput();
		this.updatePosition(ball);
		// The anchor position and angle captured here become the tween's target.
		float x = ball.getCenterX();
		float y = ball.getCenterY();
		float rotation = ball.getAngle();
		// A launched ball stops pushBall, compressChain, moveChainForward and putProp at it.
		ball.launch();
		double targetRotation = left ? rotation + 45.0 : rotation + 45.0;
		// The tween runs linearly for 0.1666667 s, with the rail as user data for
		// InsertDoneListener.
		Tween.to(ball, 4, 0.1666667F).target(x, y, rotation).ease(aurelienribon.tweenengine.equations.Linear.INOUT)
				.setCallback(new InsertDoneListener()).setUserData(this).start(this.tweenManager);
		this.soundPlayer.playInsert();
		// target point one ball width (36) away from the anchor, towards the ball
		float targetX = (float) (anchorPos[0] + 36.0 * Math.cos(angle));
		// For example, angle 0 puts the ball 36 units to the right of the anchor at the same y,
		// and the y is truncated to an int.
		double targetY = (float) (Math.sin(angle) * 36.0 + anchorPos[1]);
		this.tmpPos[0] = targetX;
		this.tmpPos[1] = (int) targetY;
		this.tmpPos[2] = (float) targetRotation;
		ball.setPosition(this.tmpPos);
		return ball;
	}

	/**
	 * While in BackState, moves every ball up to the first launched one by the head's step size
	 * on each timing tick.
	 */
	private void moveChainForward(float stateTime) {
		Bubble head = this.balls.get(0);
		// The head takes the speed 2 timing each frame, and its step size moves every ball before
		// the first launched one.
		Timing timing = this.path.selectTiming(0, 2);
		head.applyConfig(timing);
		boolean ticked = head.tickWithInterval(stateTime);
		if (ticked) {

			for (int i = 0; i < this.balls.size(); i++) {
				Bubble ball = this.balls.get(i);
				if (!ball.isLaunched()) {

					ball.addNumber(head.getStepSize());
					this.updatePosition(ball);
				} else {

					break;
				}
			}
		}

	}

	/**
	 * Walks back from the ball through neighbours that touch it and returns the earliest
	 * one reached. If the ball is not in the list, the ball itself is returned.
	 */
	private Bubble findChainStart(Bubble ball) {
		Bubble first = ball;
		int index = this.balls.indexOf(ball);

		for (int i = index - 1; i >= 0; i--) {
			Bubble prev = this.balls.get(i);
			if (prev.isTouching(ball)) {

				first = prev;
				ball = prev;
			} else {

				break;
			}
		}
		return first;
	}

	/**
	 * Walks forward from the ball while each next ball touches the previous one, and returns the
	 * last ball reached. advanceChain uses it to pick the timing.
	 */
	private Bubble findChainEnd(Bubble ball) {
		Bubble last = ball;
		int index = this.balls.indexOf(ball);
		for (int i = index + 1; i < this.balls.size(); i++) {
			Bubble next = this.balls.get(i);
			if (next.isTouching(ball)) {

				last = next;
				ball = next;
			} else {

				break;
			}
		}
		return last;
	}

	/**
	 * Moves the starting ball by step, then pushes each later ball so that it sits exactly one
	 * ballSpan behind the one before it. It stops at an exact spacing, at a gap wider than the
	 * current step allows, or at a launched ball. It always returns null.
	 */
	private Bubble compressChain(Bubble prev, int step, LinkedList<Bubble> chain) {
		if (prev != null) {
			int shift = step;
			int index = chain.indexOf(prev);

			int gap = Bubble.ballSpan;
			if (index >= 0) {

				boolean first = true;
				for (int i = index; i < chain.size(); i++) {
					Bubble ball = chain.get(i);
					if (!ball.isLaunched()) {

						if (!first) {
							gap = ball.getNumber() - prev.getNumber();
							if (gap == Bubble.ballSpan) {

								return null;
							}
							// A close ball is pushed out to exact spacing. For example, ballSpan
							// 36 and gap 30 give a shift of +6.
							if (gap < Bubble.ballSpan) {

								gap = Bubble.ballSpan - gap;
								shift = gap;

								ball.addNumber(shift);
								this.updatePosition(ball);
								prev = ball;

							} else if (gap > Bubble.ballSpan) {
								// A wide gap is closed only when the correction is no larger than
								// the last shift. With shift 6, gap 40 needs -4 and is closed,
								// while gap 50 needs 14 and stops the walk. Each correction
								// becomes the bound for the next ball.
								if (Math.abs(Bubble.ballSpan - gap) > Math
										.abs(shift)) {

									return null;
								}
								gap = Bubble.ballSpan - gap;
								shift = gap;
								ball.addNumber(shift);
								this.updatePosition(ball);
								prev = ball;
							}

						} else {

							ball.addNumber(shift);

							this.updatePosition(ball);
							prev = ball;
							first = false;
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
	 * Builds the run of matching balls around the given ball, walking first toward the tail and
	 * then toward the head. Each walk stops at another type, at a ball that is not a neighbour, or
	 * at one not yet placed.
	 */
	private LinkedList<Bubble> collectGroup(Bubble ball) {
		LinkedList<Bubble> group = new LinkedList<Bubble>();
		group.add(ball);

		// A universal ball starts with type -1, and the first ball next to it sets the colour.
		int type = !ball.isUniversal() ? ball.getType() : -1;
		Bubble before = null;
		boolean passed = false;
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble one = this.balls.get(i);
			if (one.equals(ball)) {

				passed = true;
			} else if (passed) {

				// before is always set here, because passed only becomes true on an earlier pass that
				// then assigns before.
				if (before.isUniversal()) {
					type = one.getType();
				}
				if (one.getType() == type || one.isUniversal()) {
					final boolean linked = one.isNeighbor(before);

					if (linked) {
						if (!one.isPlaced()) {

							break;
						}
						group.add(one);

					} else {

						break;
					}
				} else {

					break;
				}
			}
			before = one;
		}
		// The type is reset for the walk toward the head. That walk reaches the given ball before
		// any match, so before is the given ball again when matching starts.
		type = !ball.isUniversal() ? ball.getType() : -1;
		passed = false;
		for (int i = this.balls.size() - 1; i >= 0; i--) {
			Bubble one = this.balls.get(i);
			if (one == ball) {

				passed = true;
			} else if (passed) {

				if (before.isUniversal()) {
					type = one.getType();
				}
				if (one.getType() == type || one.isUniversal()) {
					final boolean linked = one.isNeighbor(before);

					if (linked) {

						if (!one.isPlaced()) {

							break;
						}
						group.add(one);

					} else {

						break;
					}
				} else {

					break;
				}
			}
			before = one;
		}

		return group;
	}

	/**
	 * Looks for the first gap between two adjacent balls that are not neighbours where the
	 * shot ball's path crosses the rail, and finishes the ball if one is found.
	 */
	private boolean checkPairHit(Bubble ball) {
		boolean willHit = false;
		Bubble prev = null;
		boolean hasPrev = false;
		for (int j = 0; j < this.balls.size(); j++) {
			Bubble next = this.balls.get(j);
			if (hasPrev) {
				// Only gaps between adjacent balls that are not neighbours are tested.
				final boolean apart = next.isNotNeighbor(prev);

				if (apart && this.hitsPath(prev.getNumber(),
						next.getNumber(), ball)) {

					willHit = true;

					ball.finish();

					break;
				}
			} else {

				hasPrev = true;
			}
			prev = next;
		}

		return willHit;
	}

	private boolean updateHead(float stateTime, LinkedList<Bubble> chain) {

		boolean ticked = false;

		if (!chain.isEmpty()) {
			Bubble head = chain.get(0);
			// The speed 4 timing is set on the head, and each tick moves every ball, launched or
			// not, 18 anchors forward.
			Timing timing = this.path.selectTiming(0, 4);
			head.applyConfig(timing);

			ticked = head.tickWithInterval(stateTime);

			if (ticked) {

				for (int j = 0; j < chain.size(); j++) {
					Bubble ball = chain.get(j);
					ball.addNumber(18);
					this.updatePosition(ball);
				}
			}

		}

		return ticked;
	}

	private boolean updateSpawn(float delta) {
		boolean ready = false;
		this.spawnTimer += delta;
		// About 55 steps run per second. Sprite i sits 30 * i anchors behind the leader, so with
		// spawnPos 300, sprite 13 is at -90.
		if (this.spawnTimer > 0.01818182F) {
			this.spawnTimer = 0F;
			this.spawnPos += this.spawnStep;
			for (int i = 0; i < 14; i++) {
				float[] anchor = this.path.getAnchor(this.spawnPos - this.spawnStep * i);
				GeometryUtil.centerSprite(this.ballSprites[i], anchor[0], anchor[1]);
				this.spritePositions[i] = this.spawnPos - this.spawnStep * i;
			}

			// The run is ready once the leader is more than 200 anchors past the end. For example,
			// with 1000 anchors that happens when spawnPos passes 1200.
			if (this.spawnPos - 200 > this.path.getAnchorCount()) {

				ready = true;
			}
		}

		return ready;
	}

	private void updateBonus(float stateTime) {
		this.bonusTimer += stateTime;
		// About 11 times per second, the sweep moves 72 anchors from the tail position and shows a
		// score of 100 there. For example, a tail at 400 with 600 anchors scores at 472 and 544,
		// then 616 passes the end and the level is passed.
		if (this.bonusTimer > 0.09090909F) {

			this.bonusTimer = 0F;
			this.bonusPos += 72;
			if (this.bonusPos > this.path.getAnchorCount()) {

				this.stateMachine.setState(GameState.GamePassState);
			} else {
				float[] anchor = this.path.getAnchor(this.bonusPos);

				this.effectListener.showScore(100, anchor[0], anchor[1]);

				this.soundPlayer.playScore();
			}
		}
	}

	// true while two balls are closer than one ball width (36)
	private boolean overlaps(float distance) {
		// The 0.01001 slack counts distances just under 36 as not overlapping. For example, 35.995
		// gives 36.00501 and returns false.
		return !(0.01001 + distance >= 36.0);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Removes the group only when it has 3 or more balls. Otherwise it reports a lost ball, and
	 * when relink is set it relinks every eligible gap along the rail.
	 */
	public boolean tryClearGroup(Bubble ball, int mul, boolean relink) {
		boolean cleared = false;
		LinkedList<Bubble> group = this.collectGroup(ball);

		if (group.size() > 2) {
			this.soundPlayer.playScore();
			this.removeBalls(group, false, mul);
			cleared = true;
		} else {
			this.effectListener.onBallLost(mul);

			if (relink) {

				// The null ends link every eligible gap, and mul starts at 1 inside linkBalls.
				this.linkBalls(null, null, 0);
			}
		}
		return cleared;
	}

	/**
	 * The caller draws once per layer and colour. Layer 1 draws balls inside path gaps, layer 2
	 * draws those outside them, and only balls of the given colour are drawn.
	 */
	public void render(SpriteBatch batch, int layer, int color, float stateTime) {

		if (this.stateMachine.getState() != GameState.TitleState) {
			for (int i = 0; i < this.balls.size(); i++) {
				Bubble ball = this.balls.get(i);
				if (!ball.isOutOfRange(this.path.getAnchorCount())) {
					if (ball.getType() == color) {
						if (layer == 1 && this.path.isInGap(ball.getNumber())) {

							ball.renderProp(batch, stateTime);
						} else if (layer == 2
								&& !this.path.isInGap(ball.getNumber())) {

							ball.renderProp(batch, stateTime);
						}
					}
				}

			}

		} else {

			// In TitleState the 14 sprites are drawn instead, and i and j advance together.
			for (int i = 0, j = 0; j < this.ballSprites.length; j++) {
				if (layer == 1 && this.path.isInGap(this.spritePositions[i])) {
					this.ballSprites[j].draw(batch);
				} else if (layer == 2
						&& !this.path.isInGap(this.spritePositions[i])) {
					this.ballSprites[j].draw(batch);
				}
				i++;
			}
		}
	}

	/**
	 * Unlike removeBalls, this only takes the balls off the two lists. No props, events, effects
	 * or pool returns happen.
	 */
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

	public void pullNext(Bubble ball) {
		int index = this.balls.indexOf(ball) + 1;
		if (index >= 0 && index < this.balls.size()) {
			Bubble next = this.balls.get(index);

			float distance = ball
					.distanceFrom(next);
			if (next.isTouching(ball)) {

				int steps = 0;
				// The next ball is pushed forward one anchor at a time while closer than 36, up to
				// three steps or until it stops touching. compressChain then spreads the count
				// along the chain, and nothing is spread when the count is 0.
				while (this.overlaps(distance)) {

					next.increaseNumber(1);
					this.updatePosition(next);
					distance = ball.distanceFrom(next);
					if (!next.isTouching(ball)) {

						break;
					}
					steps++;
					if (steps > 2) {

						break;
					}
				}

				if (steps != 0) {

					this.compressChain(next, steps, this.balls);
				}
			}

		}
	}

	/**
	 * Returns true when the first flying shot was taken by the rail or hit a target in effect
	 * manager 1. A hit target is cancelled and highlighted at the shooter's position.
	 */
	public boolean fireAtTarget(float stateTime) {
		boolean ret = false;
		Bubble shot = this.shooter.getFirstFlyingBall();
		if (shot == null || this.insertBeside(shot) == null) {

			effect: for (Effect eff : EffectManager.getInstance(1).getEffects()) {
				AnimatedSprite target = (AnimatedSprite) eff;
				if (shot != null && !target.isCancelled()) {
					if (shot.overlapsCircle(target.getBoundingBox())) {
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

	public int ballCount() {
		return this.balls.size();
	}

	// true when the anchor lies outside every gap of the path
	public boolean isInSafeZone(int anchor) {
		boolean safe = true;
		ArrayList gaps = this.path.getGaps();
		for (int i = 0; i < gaps.size(); i++) {
			// Gap bounds are inclusive. For a gap of 100 to 150, anchor 150 is unsafe and 151 is
			// safe.
			if (anchor >= ((int[]) gaps.get(i))[0] && anchor <= ((int[]) gaps.get(i))[1]) {

				safe = false;
				break;

			}
		}

		return safe;
	}

	public void removeHitBalls() {

		LinkedList<Bubble> aligned = new LinkedList<Bubble>();

		for (int index = 0; index < this.balls.size(); index++) {
			Bubble ball = this.balls.get(index);
			// Every ball aligned with the shooter leaves the rail together, with fromRail set and
			// mul 0.
			if (this.shooter.isAlignedWith(ball)) {

				aligned.add(ball);
			}
		}

		this.removeBalls(aligned, true, 0);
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
				// The tail's number is recorded so that the success sweep starts from it and
				// isOverLimit can test it.
				this.bonusPos = end.getNumber();
			}
		}
	}

	/**
	 * mul is raised by one for each linking step, which makes it a combo multiplier. With null
	 * ends, every adjacent pair on the rail that is not a neighbour but is color-compatible
	 * gets a link.
	 */
	public void linkBalls(Bubble ball1, Bubble ball2, int mul) {
		mul++;
		if (ball1 == null || ball2 == null) {

			Bubble prev = null;
			for (int i = 0; i < this.balls.size(); i++) {
				Bubble next = this.balls.get(i);
				if (prev != null && next.isNotNeighbor(prev)) {
					if ((next.getType() == prev.getType()
							|| next.isUniversal() || prev.isUniversal())) {

						this.addPendingHit(prev, next, mul);
					}
				}
				prev = next;
			}

		} else {
			// An explicit pair must share the exact type, unlike the null path, which also accepts
			// universal balls.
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

		if (index >= 0 && index < this.ballCount()) {

			return this.balls.get(index).getType();
		}

		// Any index outside the rail returns 0, the same value as type 0.
		return 0;
	}

	public boolean isOverLimit() {
		return this.bonusPos > this.path.getAnchorCount();
	}

	public void updateBall(Bubble ball) {

		this.updatePosition(ball);
	}

	public boolean isFinished() {

		// The level is finished only when the queue is done and the rail is empty.
		return this.queue.isFinished() && this.ballCount() == 0;
	}

	public StepCounter getQueue() {
		return this.queue;
	}

	public void startFreeze() {
		// This sets the value advanceChain decays to lengthen its interval.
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
		// Each rail ball goes back to its type's pool. Push-back and link entries are simply
		// dropped.
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble ball = this.balls.get(i);
			BallRail.ballPools[ball.getType()].free(ball);
		}
		this.balls.clear();
		this.hitBalls.clear();
		this.pendingHits.clear();

	}

	public void reset() {

		// Tweens are killed before the balls are pooled, so no insert tween keeps stepping a
		// pooled ball.
		this.tweenManager.killAll();
		this.clearAll();

	}

	public void restart() {
		this.clearAll();
		// The count is zeroed, then fillInitialBalls sets it to the period again, and spawnPos 0
		// restarts the title run.
		this.queue.setCount(0);
		this.fillInitialBalls();
		this.shooter.unlockInput();
		this.spawnPos = 0;
	}

	private Bubble insertBeside(Bubble ball) {

		Bubble ret = null;

		if (ball != null) {
			LinkedList<Bubble> targets = null;
			// Clear-all and light shots remove every placed ball of the first ball they hit. An
			// arrow removes only that ball. Both return the shot.
			if (ball.isClearAll() || ball.isLightBall()) {

				targets = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble touched = this.balls.get(i);

					if (ball.collidesWith(touched)) {
						this.collectSameColor(touched, targets);

						ret = ball;
						if (!targets.isEmpty()) {

							this.soundPlayer.playUniversal();

							this.removeBalls(targets, true, 0);
						}
						this.notifyChanged();
						break;

					}
				}

			} else if (ball.isArrowBall()) {

				targets = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble touched = this.balls.get(i);

					if (ball.collidesWith(touched)) {

						targets.add(touched);
						this.removeBalls(targets, true, 0);
						ret = ball;
						this.notifyChanged();

						this.soundPlayer.playArrow();

						break;
					}
				}
			} else if (ball.isStone() || ball.isHideBall()) {

				// Stone and hide shots remove every ball in range and return null, so fireAtTarget
				// still checks its effect targets.
				targets = new LinkedList<Bubble>();

				for (int i = 0; i < this.balls.size(); i++) {
					Bubble touched = this.balls.get(i);

					if (ball.isWithinRange(touched)) {

						targets.add(touched);
					}
				}

				if (!targets.isEmpty()) {
					this.soundPlayer.playBomb();
				}
				this.removeBalls(targets, true, 0);
			} else {

				for (int i = 0; i < this.balls.size(); i++) {

					Bubble touched = this.balls.get(i);
					if (ball.collidesWith(touched)) {
						// The shot is compared with the anchors one span before and one span after
						// the ball it hit. 99999 makes a missing side lose. For example, a ball at
						// 20 with ballSpan 36 has no before anchor, so the shot goes after it
						// unless afterDistance also stays at 99999.
						int before = touched.getNumber() - Bubble.ballSpan;
						int after = touched.getNumber() + Bubble.ballSpan;
						float beforeDistance = 99999.0F;
						float afterDistance = beforeDistance;

						if (before >= 0) {
							
							beforeDistance = ball.distanceTo(this.path.getAnchor(before));
						}
						if (after < this.path.getAnchors().size()) {

							afterDistance = ball.distanceTo(this.path.getAnchor(after));
						}

						// When the before side is as close or closer, the shot takes the hit
						// ball's list index and number, which puts it ahead of that ball. When
						// that anchor is unsafe, the loop moves on to the next colliding ball.
						if (afterDistance >= beforeDistance) {

							if (this.isInSafeZone(touched.getNumber())) {

								ret = this
										.insertBall(i, ball,
												touched.getNumber(), touched,
												true,
												this.path.getAnchor(touched
														.getNumber()));
								break;
							}
						} else {
							if (this.isInSafeZone(after)) {

								ret = this.insertBall(i + 1, ball,
										after, touched, false,
										this.path.getAnchor(after));

								break;
							}

						}

					}
				}
			}
		}
		return ret;
	}

	/**
	 * Every placed ball of the touched ball's type is added, including the touched ball itself
	 * when it is placed.
	 */
	private void collectSameColor(Bubble touched, LinkedList<Bubble> targets) {
		for (int i = 0; i < this.balls.size(); i++) {
			Bubble ball = this.balls.get(i);
			if (ball.getType() == touched.getType() && ball.isPlaced()) {

				targets.add(ball);
			}
		}
	}

	protected void onResume() {
		this.shooter.reloadBalls();
	}

	public void fillColorTable() {

		// The table is filled with 100 random types from 0 to colorCount - 1, and reading starts
		// over at entry 0.
		for (int i = 0; i < 100; i++) {
			this.colorTable[i] = BallRail.random.nextInt(Bubble.colorCount);
		}
		this.colorIndex = 0;
	}

	/**
	 * Lays out getPeriod balls spaced one ballSpan apart at negative numbers, so they start off
	 * the path. For example, a period of 3 with ballSpan 36 gives -108, -72 and -36.
	 */
	private void fillInitialBalls() {

		this.fillColorTable();
		for (int i = 0; i < this.queue.getPeriod(); i++) {
			Bubble ball = (Bubble) BallRail.ballPools[this.nextColor()].obtain();
			ball.setNumber(i * Bubble.ballSpan
					- this.queue.getPeriod()
					* Bubble.ballSpan);
			this.balls.add(ball);
		}

		// The count is set to the period so that the queue counts these starting balls.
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
			// Only placed balls that are not launched can take a prop. With none, nothing happens.
			if (this.balls.get(i).isPlaced() && !this.balls.get(i).isLaunched()) {
				placed.add(this.balls.get(i));
			}
		}
		if (!placed.isEmpty()) {
			// The duration is pmax + r * (pmin - pmax) with r in [0, 1). For example, pmin 5, pmax
			// 10 and r 0.5 give 7.5.
			placed.get(this.localRandom.nextInt(placed.size())).setProp(prop, false,
					pmax + this.localRandom.nextFloat() * (pmin - pmax));
		}
	}

}
