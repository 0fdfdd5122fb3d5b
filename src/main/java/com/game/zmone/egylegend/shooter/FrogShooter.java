/*
 * Drives the frog cannon: it aims from pointer input, keeps a two-ball queue (index 0 in hand,
 * index 1 next), and launches the hand ball as the single flying ball. It then advances that ball
 * against the rails held by the GameStateManager and draws the frog, the balls and the beam
 * effects. Position and recoil are animated through a TweenManager using ShooterBridge: type 6
 * writes call setPosition and refreshAim, and type 5 writes call moveAlongAim. refreshAim is the
 * central step that re-places both queued balls and rotates every sprite from posX, posY and
 * aimAngle, so most mutators end by calling it. setStateManager, setCamera and loadAssets must run
 * before update, rendering or launching, because those read the manager, camera and sprites
 * without checks.
 */
package com.game.zmone.egylegend.shooter;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.game.hud.AnimationLoader;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.bubble.BubbleProp;
import com.game.zmone.egylegend.rail.BallRail;
import com.game.zmone.egylegend.rail.GameStateManager;
import com.game.zmone.egylegend.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Manages the frog aiming cannon: sprites, trajectory preview, ball loading, and firing animations.
 */
public class FrogShooter {
  /**
   * Circle the frog sits at or is moving to; addCircle resets it to the first circle, and aimAt
   * switches it when another circle is tapped.
   */
  private Circle targetCircle;
  private float aimAngle;
  private Sprite frogSprite, frog2Sprite, shootBgSprite, aimSprite;
  private Animation shootAnimation, chargeAnimation;
  private GameStateManager stateManager;
  private Camera camera;
  /**
   * Scratch poses of x, y and angle in degrees, filled by placeOnArc or placeAtAngle; currentPose
   * is shared by launching, updateFlyingBalls, isAlignedWith and the beam rotation, so each of
   * these overwrites what the others read.
   */
  private float[] arrowPose, normalAimPose, lightingPose, currentPose, tmpPose;
  /**
   * loadedBalls always holds two Bubbles, index 0 in hand and index 1 next; flyingBalls holds at
   * most one, because tryLaunch only adds to it when it is empty.
   */
  private ArrayList loadedBalls, flyingBalls, circles;
  /**
   * posX, posY are the current draw position; baseX, baseY are the rest position that
   * updateSprites returns to, except that posX is kept during long aim.
   */
  private float posX, posY, baseX, baseY;
  /**
   * Degrees added to the hand ball's angle by refreshAim (90 outside arrow and lighting states,
   * otherwise 0) and subtracted again at launch.
   */
  private float aimOffset;
  private boolean isLongAim;
  private ShooterState state;
  private int arrowCount;
  /**
   * Counts down by delta in renderBalls; the aim sprite is drawn only while it is positive.
   */
  private float recoilTimer;
  private Random random;
  /**
   * Inclusive x range for long-aim dragging; both stay 0 until setDragDistance receives more than
   * 100.
   */
  private float aimRangeMin;
  private float aimRangeMax;
  /**
   * True while a position tween runs; tryLaunch refuses to launch while it is set, and the tween
   * listeners clear it.
   */
  boolean busy;
  private TweenManager tweens;
  float stateTime;
  /**
   * True while the beam is armed but not yet released; tryLaunch clears it to start the beam,
   * which makes isFiring true.
   */
  boolean pendingFire;
  private SpriteBatch spriteBatch;
  ShapeRenderer debugRenderer;
  private boolean inputEnabled;
  boolean finished;
  private SoundPlayer soundController;
  /**
   * Recoil offset along the aim, tweened from -6 to 0 after each ball launch.
   */
  float power;

  /**
   * Starts with two type 0 balls queued and registers ShooterBridge for FrogShooter, which
   * Tween.to(this, ...) needs in order to read and write power and position.
   */
  public FrogShooter() {
    aimAngle = 0.0F;
    loadedBalls = new ArrayList(2);
    flyingBalls = new ArrayList(1);
    normalAimPose = new float[3];
    arrowPose = new float[3];
    lightingPose = new float[3];
    currentPose = new float[3];
    tmpPose = new float[3];
    aimOffset = 90.0F;
    state = ShooterState.normalState;
    arrowCount = 0;
    recoilTimer = 0.0F;
    random = new Random();
    isLongAim = false;
    aimRangeMax = 0.0F;
    aimRangeMin = 0.0F;
    circles = new ArrayList();
    busy = false;
    stateTime = 0.0F;
    pendingFire = true;
    inputEnabled = true;
    finished = false;
    power = 0.0F;
    loadedBalls.add(BallRail.obtainBall(0));
    loadedBalls.add(BallRail.obtainBall(0));
    tweens = new TweenManager();
    Tween.registerAccessor(FrogShooter.class, new ShooterBridge());
    this.spriteBatch = new SpriteBatch(100);
  }

  /**
   * Projects a point radius units from (x, y) using the aimAngle convention, where 90 points along
   * +x, so 90 is subtracted before the trig; for angle 90 and radius 30 the point is (x + 30, y)
   * and out[2] keeps 90.
   */
  private void placeOnArc(float x, float y, float angle, float radius, float[] out) {
    out[0] = x + radius * MathUtils.cosDeg(angle - 90.0F);
    out[1] = y + radius * MathUtils.sinDeg(angle - 90.0F);
    out[2] = angle;
  }

  /**
   * Same as placeOnArc but with aimAngle; a negative radius, as refreshAim uses for the next ball,
   * places the point behind the frog.
   */
  private void placeAtAngle(float x, float y, float radius, float[] out) {
    out[0] = x + radius * MathUtils.cosDeg(aimAngle - 90.0F);
    out[1] = y + radius * MathUtils.sinDeg(aimAngle - 90.0F);
    out[2] = aimAngle;
  }

  /**
   * Returns true as soon as any rail reports the type, and false when there are no rails.
   */
  private boolean hasBallOfKind(int kind) {
    Iterator rails = this.stateManager.getListeners().iterator();
    while (rails.hasNext()) {
      BallRail rail = (BallRail)rails.next();
      if (rail.hasColor(kind)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the frog to its rest position, keeping the dragged posX during long aim, and recentres
   * the three frog sprites there; because refreshAim calls this last, any offset put into posX,
   * posY earlier affects only the balls placed before it.
   */
  private void updateSprites() {
    if (!this.isLongAim) {
      this.posX = baseX;
    }
    this.posY = baseY;
    GeometryUtil.centerSprite(this.shootBgSprite, this.posX, this.posY);
    GeometryUtil.centerSprite(this.frogSprite, this.posX, this.posY);
    GeometryUtil.centerSprite(this.frog2Sprite, this.posX, this.posY);
  }

  /**
   * Takes one random ball type from each non-empty rail, then picks one of those uniformly, so
   * each non-empty rail is equally likely whatever its length; with rails of 5, 0 and 3 balls
   * there are two candidates, each chosen half the time, and with every rail empty it returns 0.
   */
  private int pickRandomBallKind() {
    ArrayList kinds = new ArrayList();
    Iterator railIterator = this.stateManager.getListeners().iterator();
    while (railIterator.hasNext()) {
      BallRail rail = (BallRail)railIterator.next();
      if(rail.ballCount() > 0) {
        kinds.add(rail.getColorAt(random.nextInt(rail.ballCount())));
      }
    }
    return kinds.size() > 0 ? ((Integer) kinds.get(random.nextInt(kinds.size()))).intValue() : 0;
  }

  /**
   * Adds a tap target of radius 40; once there are two or more circles long aim is turned off, and
   * every call resets the target to the first circle.
   */
  public void addCircle(float x, float y) {
    this.circles.add(new Circle(x, y, 40.0F));
    if(this.circles.size() > 1) {
      this.isLongAim = false;
    }
    this.targetCircle = (Circle)this.circles.get(0);
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
  }

  /**
   * Anchors the aim sprite at its left-middle so rotation swings it around the frog; it opens and
   * closes the batch itself, so it must not be called inside an open begin.
   */
  public void drawAim(SpriteBatch batch) {
    batch.begin();
    this.aimSprite.setOrigin(0.0F, this.aimSprite.getHeight() / 2.0F);
    this.aimSprite.draw(batch);
    batch.end();
  }

  /**
   * Draws into an already open batch, and renderBalls passes spriteBatch, where the frog sprites
   * are also drawn. With pendingFire false the beam animation plays from the stateTime 0 set by
   * tryLaunch; once it finishes, the state falls back to arrowState if arrows remain, otherwise to
   * normalState.
   */
  public void updateAndDraw(SpriteBatch batch, float delta) {
    stateTime += delta;
    if(!pendingFire) {
      if(shootAnimation.isAnimationFinished(stateTime)) {
        state = ShooterState.normalState;
        if(arrowCount > 0) {
          state = ShooterState.arrowState;
        }

        refreshAim();
      } else {
        // The beam frame starts at the frog and is rotated to the angle that tryLaunch stored in
        // currentPose[2].
        Sprite lightingSprite = (Sprite) shootAnimation.getKeyFrame(stateTime, false);

        lightingSprite.setOrigin(0, lightingSprite.getHeight() / 2);
        lightingSprite.setPosition(posX, posY - lightingSprite.getHeight() / 2);
        lightingSprite.setRotation(currentPose[2] - 90);
        lightingSprite.draw(batch);
      }

      // The frog sprites are drawn after the beam, in the same batch when called from renderBalls.
      shootBgSprite.draw(spriteBatch);
      frogSprite.draw(spriteBatch);
      frog2Sprite.draw(spriteBatch);
    } else {
      shootBgSprite.draw(spriteBatch);
      frogSprite.draw(spriteBatch);
      frog2Sprite.draw(spriteBatch);

      // While armed, pendingFire is true, so the charge frame loops; it is a 64 by 64 sprite
      // centred on the frog.
      Sprite chargeSprite = (Sprite) this.chargeAnimation.getKeyFrame(this.stateTime, pendingFire);
      chargeSprite.setSize(64, 64);
      chargeSprite.setOrigin(64/2, 64/2);
      chargeSprite.setPosition(this.posX - 32, this.posY - 32);
      chargeSprite.setRotation(this.aimAngle - 90);
      chargeSprite.draw(batch);
    }
  }

  /**
   * Long aim fixes the angle at 180 and only moves posX within the drag range. With several
   * circles, a tap inside a circle other than the target starts a 0.333 tween to that circle and
   * returns without changing the angle, and busy stays set until TargetHitListener clears it.
   */
  public void aimAt(Vector3 screenPos) {
    int i;
    if (this.isLongAim) {
      this.aimAngle = 180.0F;
      if (this.isInAimRange(screenPos.x)) {
        this.posX = screenPos.x;
      }
    } else {
      if (this.circles.size() > 1) {
        for(i = 0; i < this.circles.size(); ++i) {
          if (this.targetCircle != this.circles.get(i)) {
            float deltax = ((Circle)this.circles.get(i)).x - screenPos.x;
            float deltay = ((Circle)this.circles.get(i)).y - screenPos.y;
            if ((float)Math.sqrt(deltax * deltax + deltay * deltay) <= ((Circle)this.circles.get(i)).radius) {
              this.targetCircle = (Circle)this.circles.get(i);
              this.busy = true;
              Tween.to(this, 6, 0.3333333F).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(((Circle)this.circles.get(i)).x, ((Circle)this.circles.get(i)).y).setCallback(new TargetHitListener(this)).start(this.tweens);
              return;
            }
          }
        }
      }

      // Converts the pointer direction to degrees and adds 90, so a pointer straight to the right
      // of the frog gives 90 and one straight at larger y gives 180.
      this.aimAngle = 90.0F + 180.0F * MathUtils.atan2(screenPos.y - this.posY, screenPos.x - this.posX) / 3.141593F;
    }

    this.refreshAim();
  }


  /**
   * Both animations load the same LightingAnimation; the sprites and the aim are placed at the
   * current position, so setPosition should come first.
   */
  public void loadAssets(AnimationLoader loader) {
    this.shootBgSprite = loader.getSprite("other", "shoot_bg");
    this.frogSprite = loader.getSprite("other", "frog");
    this.frog2Sprite = loader.getSprite("other", "frog2");
    this.aimSprite = loader.getSprite("other", "frog_aim");
    this.shootAnimation = loader.getAnimation("LightingAnimation");
    this.chargeAnimation = loader.getAnimation("LightingAnimation");

    GeometryUtil.centerSprite(shootBgSprite, posX, posY);
    GeometryUtil.centerSprite(frogSprite, posX, posY);
    GeometryUtil.centerSprite(frog2Sprite, posX, posY);
    this.aimSprite.setPosition(this.posX, this.posY - this.aimSprite.getHeight() / 2.0F);
    this.refreshAim();
  }

  public void setStateManager(GameStateManager stateManager) {
    this.stateManager = stateManager;
  }

  public void setSoundController(SoundPlayer soundPlayer) {
    this.soundController = soundPlayer;
  }

  /**
   * Only one of batches[type] is open at a time; each ball type has its own batch, indexed by its
   * type, so every type must be a valid index into batches.
   */
  public void renderBalls(SpriteBatch[] batches, float delta) {
    // The shooter's own batch shares the camera projection for the aim, the background and the
    // beam drawing.
    this.spriteBatch.setProjectionMatrix(this.camera.combined);
    // After triggerRecoil sets 10, the aim sprite is shown until 10 units of delta have passed.
    if(this.recoilTimer > 0.0F) {
      this.recoilTimer -= delta;
      this.drawAim(this.spriteBatch);
    }

    switch(this.state) {
      // While the beam is armed or playing, only the next ball and the beam effect are drawn, and
      // the hand ball is hidden.
      case fireState:
        //begin prepare
        batches[((Bubble)this.loadedBalls.get(1)).getType()].begin();
        ((Bubble)this.loadedBalls.get(1)).renderProp(batches[((Bubble)this.loadedBalls.get(1)).getType()], 0f);
        batches[((Bubble)this.loadedBalls.get(1)).getType()].end();

        //begin effect
        this.spriteBatch.begin();
        this.updateAndDraw(this.spriteBatch, delta);
        this.spriteBatch.end();
        break;
      default:

        //prepare ball
        batches[((Bubble)this.loadedBalls.get(1)).getType()].begin();
        ((Bubble)this.loadedBalls.get(1)).renderProp(batches[((Bubble)this.loadedBalls.get(1)).getType()], 0f);
        batches[((Bubble)this.loadedBalls.get(1)).getType()].end();

        //draw background
        this.drawBackground();

        //use ball
        Bubble bubbleInHand = (Bubble)this.loadedBalls.get(0);
        if(bubbleInHand.isArrowBall() || bubbleInHand.isLightBall()) {
          // Arrow and light balls are drawn through the shooter's own batch rather than through
          // the batch for their type.
          this.spriteBatch.begin();
          ((Bubble)this.loadedBalls.get(0)).renderProp(this.spriteBatch, delta);
          this.spriteBatch.end();
        } else {
          batches[bubbleInHand.getType()].begin();
          ((Bubble)this.loadedBalls.get(0)).renderProp(batches[bubbleInHand.getType()], delta);
          batches[bubbleInHand.getType()].end();
        }

        //fly ball
        if (!this.flyingBalls.isEmpty()) {
          // Only the first flying ball is drawn, matching the rule that only one ball is launched
          // at a time.
          Bubble bubble = (Bubble)this.flyingBalls.get(0);
          batches[bubble.getType()].begin();
          bubble.renderProp(batches[bubble.getType()], 0f);
          batches[bubble.getType()].end();
        }

        break;
    }
  }
  public boolean isInAimRange(float xCoord) {
    return !(xCoord < this.aimRangeMin) && !(xCoord > this.aimRangeMax);
  }
  /**
   * Computes the ball's direction with the aimAngle convention and accepts it within 12 degrees
   * either side of currentPose[2]; for currentPose[2] of 100, a ball at 95 gives delta 5 and true,
   * and a ball at 80 gives delta 20 and false.
   */
  public boolean isAlignedWith(Bubble bubble) {
    float angle = 90.0F + 180.0F * MathUtils.atan2(bubble.getCenterY() - this.posY, bubble.getCenterX() - this.posX) / 3.141593F;
    float delta = this.currentPose[2] - angle;
    return (float)((!(delta > 12.0F) && !(delta < -12.0F))?1:0) > 0.0F;
  }

  /**
   * Steps each flying ball once and repositions it from its saved anchor, angle and offset,
   * writing through the shared currentPose; a ball out of bounds empties the whole list, which
   * ends the shot.
   */
  public void updateFlyingBalls() {
    Iterator bubbles = this.flyingBalls.iterator();

    while(bubbles.hasNext()) {
      Bubble bubble = (Bubble)bubbles.next();
      bubble.addNumber(1);
      if(bubble.isOutOfBounds()) {
        this.flyingBalls.clear();
        break;
      }

      this.placeOnArc(bubble.getAnchorX(), bubble.getAnchorY(), bubble.getAngle(), bubble.getOffset(), this.currentPose);
      bubble.setPosition(this.currentPose);
    }

  }

  /**
   * Drags over 100 enable long aim, pointing the frog at 180 and allowing x from the current posX
   * up to the drag distance; 100 or less only clears the flag.
   */
  public void setDragDistance(float distance) {
    if (distance <= 100.0F) {
      this.isLongAim = false;
    } else {
      this.isLongAim = true;
      this.aimAngle = 180.0F;
      this.aimRangeMax = distance;
      this.aimRangeMin = this.posX;
    }

  }

  /**
   * Moves both the draw position and the rest position; the type 6 tween writes here and then
   * calls refreshAim.
   */
  public void setPosition(float x, float y) {
    this.posX = x;
    this.posY = y;
    this.baseX = x;
    this.baseY = y;
  }

  /**
   * Called by the type 5 tween with each interpolated power; it shifts posX, posY by power units
   * along the aim, so refreshAim places the queued balls from the shifted point before
   * updateSprites restores the rest position. For aimAngle 90 and power -6, the balls are placed 6
   * units to the left.
   */
  public void moveAlongAim(float power) {
    this.power = power;
    this.placeOnArc(this.posX, this.posY, this.aimAngle, power, this.tmpPose);
    this.posX = this.tmpPose[0];
    this.posY = this.tmpPose[1];
    GeometryUtil.centerSprite(this.shootBgSprite, this.tmpPose[0], this.tmpPose[1]);
    GeometryUtil.centerSprite(this.frogSprite, this.tmpPose[0], this.tmpPose[1]);
    GeometryUtil.centerSprite(this.frog2Sprite, this.tmpPose[0], this.tmpPose[1]);
    this.refreshAim();
  }

  /**
   * Releases only the batch this class created.
   */
  public void dispose() {
    this.spriteBatch.dispose();
  }

  /**
   * An armed or playing beam blocks switching to arrow, light or fire modes.
   */
  public boolean canShoot() {
    return this.state != ShooterState.fireState;
  }

  public void triggerRecoil() {
    this.recoilTimer = 10.0F;
    this.refreshAim();
  }

  /**
   * Delegates to the flying ball's fixed-step timer and returns false when nothing is in flight.
   */
  public boolean tickFlyingBall(float delta) {
    return !this.flyingBalls.isEmpty() ? ((Bubble)this.flyingBalls.get(0)).tickFixedStep(delta) : false;
  }

  /**
   * Switches to arrow mode and marks the hand ball as an arrow ball; see tryLaunch for how
   * arrowCount 5 counts down.
   */
  public void shootArrow() {
    if(this.canShoot()) {
      this.state = ShooterState.arrowState;
      ((Bubble)this.loadedBalls.get(0)).setProp(BubbleProp.ArrowBall, true, -1.0F);
      arrowCount = 5;
      this.refreshAim();
    }
  }

  /**
   * While no fire beam is active, the flying ball is advanced twice per tick. Rail checks stop
   * at the first rail that reports a hit. While the beam is active, rails only drop their hit
   * balls.
   */
  public void update(float delta) {
    // Tweens are stepped first, so position and recoil changes land before this tick's ball and
    // rail updates.
    this.tweens.update(delta);
    ((Bubble)this.loadedBalls.get(0)).advanceFrame(delta);
    if(!this.isFiring()) {
      if(this.tickFlyingBall(delta)) {
        // A return inside this loop also skips the second step once a rail has reported a hit.
        for (int i = 0; i < 2; i++) {
          this.updateFlyingBalls();
          Iterator rails = this.stateManager.getListeners().iterator();

          while (rails.hasNext()) {
            BallRail rail = (BallRail) rails.next();
            if (rail.fireAtTarget(delta)) {
              return;
            }
          }
        }
      }
    } else {
      Iterator rails = this.stateManager.getListeners().iterator();

      while(rails.hasNext()) {
        BallRail rail = (BallRail)rails.next();
        rail.removeHitBalls();
      }
    }

  }

  /**
   * Only arms the beam: pendingFire stays true and the charge animation loops until tryLaunch
   * releases it.
   */
  public void fire() {
    if(this.canShoot()) {
      this.state = ShooterState.fireState;
      this.refreshAim();
      this.pendingFire = true;
    }
  }

  /**
   * Marks the hand ball as a light ball under clearState, which canShoot still allows and which
   * reloadBalls skips because it is not normalState.
   */
  public void shootLightBall() {
    if(this.canShoot()) {
      this.state = ShooterState.clearState;
      ((Bubble)this.loadedBalls.get(0)).setProp(BubbleProp.LightBall, true, -1.0F);
      this.refreshAim();
    }
  }

  /**
   * Both locking and unlocking drop any ball in flight.
   */
  public void lockInput() {
    this.flyingBalls.clear();
    this.inputEnabled = false;
  }

  public float getPower() {
    return this.power;
  }

  public Bubble getFirstFlyingBall() {
    return !this.flyingBalls.isEmpty() ? (Bubble)this.flyingBalls.get(0) : null;
  }

  public float getX() {
    return this.posX;
  }

  public float getY() {
    return this.posY;
  }

  /**
   * With several circles, queues three rounds that visit circles 1 to n-1 and end back on circle
   * 0, each leg lasting 0.333, so three circles give 9 legs. In long aim it sweeps to aimRangeMax
   * and back to aimRangeMin twice, with 0.5 per leg. busy is cleared by the matching listener, and
   * with one circle and no long aim nothing happens.
   */
  public void runCircleTween() {
    aurelienribon.tweenengine.Timeline group;

    if (circles.size() > 1) {
      busy = true;
      group = aurelienribon.tweenengine.Timeline.createSequence();
      targetCircle = (Circle) circles.get(0);
      int i;
      int j;
      for (i = 0; i < 3; i++) {
        for (j = 1; j < circles.size(); j++) {
          group.push(Tween.to(this, 6, 0.3333333f).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(((Circle) circles.get(j)).x, ((Circle) circles.get(j)).y));
        }
        group.push(Tween.to(this, 6, 0.3333333f).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(((Circle) circles.get(0)).x, ((Circle) circles.get(0)).y));
      }
      group.start(tweens).setCallback(new CircleSequenceListener(this));
    } else if (isLongAim) {
      busy = true;
      group = aurelienribon.tweenengine.Timeline.createSequence();
      int i;
      for (i = 0; i < 2; i++) {
        group.push(Tween.to(this, 6, 0.5f).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(aimRangeMax, posY));
        group.push(Tween.to(this, 6, 0.5f).ease(aurelienribon.tweenengine.equations.Cubic.OUT).target(aimRangeMin, posY));
      }
      group.start(tweens).setCallback(new LongAimListener(this));
    }
  }

  /**
   * True only after tryLaunch has released an armed beam, and until updateAndDraw sees the beam
   * animation end.
   */
  public boolean isFiring() {
    return this.state == ShooterState.fireState && !this.pendingFire;
  }

  public void unlockInput() {
    this.flyingBalls.clear();
    this.inputEnabled = true;
  }

  /**
   * Sets finished and leaves input disabled; lockInput has already cleared the flying balls.
   */
  public void finish() {
    this.lockInput();
    this.inputEnabled = false;
    this.finished = true;
  }

  /**
   * Only in normalState, each queued ball whose type no rail still holds is replaced by a ball of
   * a random present type, placed at the frog; for example, once no rail holds the hand ball's
   * type, that ball is swapped out.
   */
  public void reloadBalls() {
    if(this.state == ShooterState.normalState) {
      if(!this.hasBallOfKind(((Bubble)this.loadedBalls.get(0)).getType())) {
        Bubble bubble = BallRail.obtainBall(pickRandomBallKind());

        bubble.setX(posX);
        bubble.setY(posY);
        loadedBalls.set(0, bubble);
      }

      if(!this.hasBallOfKind(((Bubble)this.loadedBalls.get(1)).getType())) {
        Bubble bubble = BallRail.obtainBall(pickRandomBallKind());

        bubble.setX(posX);
        bubble.setY(posY);
        loadedBalls.set(1, bubble);
      }

      this.refreshAim();
    }
  }

  /**
   * Opens and closes spriteBatch itself, so renderBalls calls it between the other batches' begin
   * and end pairs.
   */
  public void drawBackground() {
    this.spriteBatch.setProjectionMatrix(this.camera.combined);
    this.spriteBatch.begin();
    this.shootBgSprite.draw(this.spriteBatch);
    this.frogSprite.draw(this.spriteBatch);
    this.frog2Sprite.draw(this.spriteBatch);
    this.spriteBatch.end();
  }

  /**
   * Does nothing while a tween runs, while the rail manager reports not moving, while a ball is in
   * flight, or while input is locked.
   */
  public void tryLaunch() {
    if (!busy && this.stateManager.isMoving() && this.flyingBalls.isEmpty()) {
      if (!inputEnabled) return;

      // In fire mode the first call releases the armed beam: it records the aim angle, restarts
      // stateTime for the beam animation and clears pendingFire; later calls do nothing until the
      // mode ends.
      if (state == ShooterState.fireState) {
        if (pendingFire) {
          placeAtAngle(posX, posY, 200.0F, arrowPose);
          currentPose[2] = arrowPose[2];
          stateTime = 0.0F;
          pendingFire = false;
          soundController.playFireSound();
        }
      } else {
        // arrowCount starts at 5, so launches one to six take it from 4 down to -1; the sixth
        // launch returns to normalState and so advances the queue, giving six arrow balls in all.
        if(this.state == ShooterState.arrowState) {
          arrowCount--;
          if(arrowCount < 0) {
            this.state = ShooterState.normalState;
          }
        }

        Bubble bubble = ((Bubble) this.loadedBalls.get(0)).resetNumber();

        bubble.saveAnchor();
        bubble.savePrev();
        // placeOnArc copies the ball's angle into currentPose[2], and aimOffset, the amount
        // refreshAim added to the hand ball's angle, is taken off again.
        placeOnArc(bubble.getAnchorX(), bubble.getAnchorY(), bubble.getAngle(), bubble.getOffset(), currentPose);
        currentPose[2] -= this.aimOffset;
        bubble.setPosition(this.currentPose);
        this.flyingBalls.add(bubble);
        // Kicks the balls 6 units back along the aim and tweens power back to 0 over 0.1;
        // RefreshOnDoneListener then reruns refreshAim to settle them at rest.
        power = -6.0F;
        Tween.to(this, 5, 0.1F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0.0F).setCallback(new RefreshOnDoneListener(this)).start(this.tweens);

        if(bubble.isBomb()) {
          soundController.playBomb();
        } else {
          if(state == ShooterState.arrowState) {
            soundController.playShotSound();
          } else if(state == ShooterState.fireState) {
            soundController.playFireSound();
          } else {
            soundController.playShotSound();
          }
        }

        // In arrow mode the queue does not advance. The next ball in hand is a fresh type 0 ball
        // that takes the arrow prop (false only keeps a prop it already has, and it has none).
        if(this.state != ShooterState.arrowState) {
          // On a normal launch the next ball moves into hand and a new ball of a random type
          // becomes next; the aim sprite takes the hand ball's colour and frog2 takes the next
          // ball's colour.
          this.loadedBalls.set(0, loadedBalls.get(1));
          this.loadedBalls.set(1, BallRail.obtainBall(pickRandomBallKind()));

          Bubble nextBubble = (Bubble) this.loadedBalls.get(0);
          placeOnArc(nextBubble.getAnchorX(), nextBubble.getAnchorY(), nextBubble.getAngle(), nextBubble.getOffset(), this.currentPose);

          aimSprite.setColor(((Bubble) this.loadedBalls.get(0)).getColor());
          frog2Sprite.setColor(((Bubble) this.loadedBalls.get(1)).getColor());
        } else {
          this.loadedBalls.set(0, BallRail.obtainBall(0));
          ((Bubble)this.loadedBalls.get(0)).setProp(BubbleProp.ArrowBall, false, -1.0F);
        }

        this.refreshAim();
      }
    }
  }
  /**
   * Re-places both queued balls from the current position and angle, then rotates the frog,
   * background and aim sprites. The hand ball sits 30 units out with its angle raised by 90, or 65
   * units out with no offset in arrowState, and the next ball sits 10 units behind the frog.
   */
  public void refreshAim() {
    this.aimOffset = 0.0F;
    if(this.state != ShooterState.arrowState) {
      if(this.state != ShooterState.lightingState) {
        placeAtAngle(this.posX, this.posY, 30.0F, this.normalAimPose);
        this.aimOffset = 90.0F;
      } else {
        placeAtAngle(this.posX, this.posY, 8.0F, this.lightingPose);
      }
    } else {
      placeAtAngle(this.posX, this.posY, 65.0F, this.normalAimPose);
    }

    // arrowPose is refreshed on every call to the point 200 units along the aim.
    placeAtAngle(this.posX, this.posY, 200.0F, this.arrowPose);

    this.normalAimPose[2] += this.aimOffset;

    ((Bubble)this.loadedBalls.get(0)).setPositionAll(this.normalAimPose);

    placeAtAngle(this.posX, this.posY, -10.0F, this.normalAimPose);

    ((Bubble)this.loadedBalls.get(1)).setPositionAll(this.normalAimPose);
    this.shootBgSprite.setRotation(this.aimAngle);
    this.frogSprite.setRotation(this.aimAngle);
    this.frog2Sprite.setRotation(this.aimAngle);
    this.aimSprite.setRotation(this.aimAngle - 90.0F);
    // The aim sprite follows the frog only when the frog can move, by dragging or between circles.
    if (isLongAim || circles.size() > 1) {
      this.aimSprite.setPosition(this.posX, this.posY - this.aimSprite.getHeight() / 2.0F);
    }
    this.updateSprites();
  }
}
