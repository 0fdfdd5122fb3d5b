/*
 * Models one pooled ball on a rail. It draws one of 120 frames from its colour row, or a prop icon
 * or animation, and tracks its path index (number), several timers and an optional prop that
 * expires. Callers pass positions as (x, y, angle) triples: setPosition moves the current frame
 * and setPositionAll moves all 120, and both re-centre the prop icon through updateProp.
 * advanceFrame, tickWithInterval and tickFixedStep all add to the same timer field. A push-back
 * counter is driven by startPushBack, tickRemaining, getPushBackStep and isExpired. The static
 * frames must be set before any ball is built, because the constructor copies frames[type].
 */
package com.game.zmone.egylegend.bubble;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.game.hud.AnimationLoader;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.rail.AnchorPath;
import com.game.zmone.egylegend.rail.BallRail;
import com.game.zmone.egylegend.rail.Timing;
import com.game.zmone.egylegend.sound.SoundPlayer;

/**
 * reset, which the pool calls when a ball is freed, clears counters and the prop. It leaves
 * position, angle, type and sprites unchanged, so a reused ball keeps its colour row.
 */
public class Bubble implements Poolable {
   public static SoundPlayer soundPlayer;
   private static AnimationLoader atlas;
   /**
    * Indexed [type][frame]. Each row needs at least 129 entries: 0–119 are ball frames, and
    * 120–128 are prop icons as mapped in updateProp and renderBall.
    */
   private static Sprite[][] frames;
   /**
    * Seconds advanceFrame waits between steps, and the first value of moveInterval; the static
    * block sets it to roughly 0.038.
    */
   public static float stepTime;
   public static int colorCount;
   private static final Color[] colors;
   public static final int ballSpan;
   private BallRail rail;
   private Animation animation;
   /**
    * Threshold used by tickWithInterval. applyConfig and startPushBack replace it.
    */
   public float moveInterval;
   private float posX;
   private float posY;
   /**
    * Tip point filled by computeAim and read only by the arrow branch of collidesWith.
    */
   private float aimX;
   private float aimY;
   private float anchorX;
   private float anchorY;
   private float prevX;
   private float prevY;
   private float angle;
   private int type;
   /**
    * Path index along the rail. A negative value means not placed, zero is placed but not drawn by
    * renderBall, and getOffset scales it by 16.
    */
   private int number;
   private float timer;
   private float accumulator;
   /**
    * Ball frame in 0–119. It moves with number in advanceFrame and addNumber.
    */
   private int frameIndex;
   private Sprite[] sprites;
   /**
    * Push-back counter. startPushBack sets it, tickRemaining changes it, and isExpired tests it.
    */
   private float remaining;
   private boolean finished;
   private int stepSize;
   private BubbleProp prop;
   private float animTime;
   /**
    * Seconds left before renderBall drops the prop. A negative value stops the countdown.
    */
   private float propTimer;
   ShapeRenderer shapeRenderer;
   private boolean launched;
   private int launchIndex;

   /**
    * initSprites is never called here, so all 129 sprite slots stay null.
    */
   private Bubble() {
      this.moveInterval = stepTime;
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.aimX = 0.0F;
      this.aimY = 0.0F;
      this.anchorX = 0.0F;
      this.anchorY = 0.0F;
      this.prevX = 0.0F;
      this.prevY = 0.0F;
      this.angle = 0.0F;
      this.type = 0;
      this.number = 0;
      this.timer = 0.0F;
      this.accumulator = 0.0F;
      this.frameIndex = 0;
      this.sprites = new Sprite[129];
      this.remaining = 0.0F;
      this.finished = false;
      this.stepSize = 1;
      this.prop = BubbleProp.NoProp;
      this.animTime = 0.0F;
      this.propTimer = 0.0F;
      this.launched = false;
      this.launchIndex = 0;
   }

   /**
    * frames[type] must already exist with 129 entries. initSprites also sets type, so setting it
    * on the next lines repeats that.
    */
   public Bubble(int type, int number) {
      this.moveInterval = stepTime;
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.aimX = 0.0F;
      this.aimY = 0.0F;
      this.anchorX = 0.0F;
      this.anchorY = 0.0F;
      this.prevX = 0.0F;
      this.prevY = 0.0F;
      this.angle = 0.0F;
      this.type = 0;
      this.number = 0;
      this.timer = 0.0F;
      this.accumulator = 0.0F;
      this.frameIndex = 0;
      this.sprites = new Sprite[129];
      this.remaining = 0.0F;
      this.finished = false;
      this.stepSize = 1;
      this.prop = BubbleProp.NoProp;
      this.animTime = 0.0F;
      this.propTimer = 0.0F;
      this.launched = false;
      this.launchIndex = 0;
      this.initSprites(type, number);
      this.type = type;
      this.number = number;
   }

   /**
    * Each frame is copied into its own Sprite, so this ball's position and rotation changes leave
    * the shared frames untouched.
    */
   private void initSprites(int type, int number) {
      this.type = type;
      float offset = 4.0F;

      for(int i = 0; i < 129; ++i) {
         this.sprites[i] = new Sprite(frames[type][i]);
         // For type 6 the offset is 2 from the first pass, giving a 38x38 sprite with origin 19.
         // Other types get 40x40 with origin 20, the centre.
         if (type == 6) {
            offset = 2.0F;
         }

         this.sprites[i].setSize(36.0F + offset, 36.0F + offset);
         this.sprites[i].setOrigin(offset / 2.0F + 18.0F, offset / 2.0F + 18.0F);
         this.sprites[i].setRotation(0.0F);
      }

   }

   public static void setAtlas(AnimationLoader atlas) {
      Bubble.atlas = atlas;
   }

   public static void setFrames(Sprite[][] frames) {
      Bubble.frames = frames;
   }

   /**
    * Finds the point length units along heading angle - 90 degrees. With angle 90 and length 10,
    * aimX is posX + 10 and aimY equals posY.
    */
   private void computeAim(float length) {
      this.aimX = this.posX + MathUtils.cosDeg(this.angle - 90.0F) * length;
      this.aimY = this.posY + MathUtils.sinDeg(this.angle - 90.0F) * length;
   }

   public boolean isLightBall() {
      return this.prop == BubbleProp.LightBall;
   }

   /**
    * Zero counts as placed, although renderBall skips drawing a plain ball at number 0.
    */
   public boolean isPlaced() {
      return this.getNumber() >= 0;
   }

   public boolean isStone() {
      return this.prop == BubbleProp.StoneProp;
   }

   public boolean isUniversal() {
      return this.prop == BubbleProp.UniversalProp;
   }

   public void launch() {
      this.launched = true;
      this.launchIndex = this.number;
   }

   public boolean isLaunched() {
      return this.launched;
   }

   public Bubble resetNumber() {
      this.number = 0;
      return this;
   }

   /**
    * Restarts the push-back countdown at 108, ticked by tickRemaining about 55 times per second.
    */
   public void startPushBack() {
      // This is the same threshold tickRemaining uses, so the countdown changes at most once per
      // that many seconds.
      this.moveInterval = 0.018181819F;
      // -12 is what getPushBackStep returns for the starting remaining of 108, which is at least
      // 30.
      this.stepSize = -12;
      this.remaining = 108.0F;
      this.accumulator = 0.0F;
   }

   public void finish() {
      this.finished = true;
   }

   public void complete() {
      this.finished = true;
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * The anchor sits 18 units, half the 36-unit ball, above the centre.
    */
   public void saveAnchor() {
      this.anchorX = this.posX;
      this.anchorY = this.posY + 18.0F;
   }

   /**
    * Re-centres only the icon sprite for the current prop. The index mapping must match
    * renderBall's. UniversalProp uses sprite 127 through its animation instead.
    */
   public void updateProp() {
      switch(this.prop) {
      case BackProp:
         GeometryUtil.centerSprite(this.sprites[125], this.posX, this.posY);
         break;
      case SlowProp:
         GeometryUtil.centerSprite(this.sprites[124], this.posX, this.posY);
         break;
      case PauseProp:
         GeometryUtil.centerSprite(this.sprites[122], this.posX, this.posY);
         break;
      case ClearAllColorProp:
         GeometryUtil.centerSprite(this.sprites[126], this.posX, this.posY);
         break;
      case LightBombProp:
         GeometryUtil.centerSprite(this.sprites[123], this.posX, this.posY);
         break;
      case BombProp:
         GeometryUtil.centerSprite(this.sprites[128], this.posX, this.posY);
         break;
      case ArrowProp:
         GeometryUtil.centerSprite(this.sprites[120], this.posX, this.posY);
         break;
      case AimProp:
         GeometryUtil.centerSprite(this.sprites[121], this.posX, this.posY);
         break;
      default:
         break;
      }

   }

   /**
    * Only frames 0–119 are scaled; the prop icons at 120–128 keep scale 1.
    */
   public void scaleSprites() {
      for(int i = 0; i < 120; ++i) {
         this.sprites[i].setScale(1.4F);
      }

   }

   /**
    * Euclidean distance to (pos[0], pos[1]), so pos needs at least two entries.
    */
   public float distanceTo(float[] pos) {
      float dx = this.posX - pos[0];
      float dy = this.posY - pos[1];
      return Math.abs((float)Math.sqrt(dx * dx + dy * dy));
   }

   public void setX(float x) {
      this.posX = x;
   }

   /**
    * A positive delta above 2 moves the frame by only one: delta 5 adds 5 to number but 1 to
    * frameIndex. For a negative delta, frame 1 with delta -3 becomes -2, wraps to 119, and the
    * modulo keeps it there.
    */
   public void addNumber(int delta) {
      this.number += delta;
      if (delta >= 0) {
         if (delta > 2) {
            ++this.frameIndex;
         } else {
            this.frameIndex += delta;
         }
      } else {
         this.frameIndex += delta;
         if (this.frameIndex < 0) {
            this.frameIndex = 119;
         }
      }

      this.frameIndex %= 120;
   }

   /**
    * The animated props and HideBall bypass renderBall, so their propTimer is never counted down
    * on this path.
    */
   public void renderProp(SpriteBatch batch, float deltaTime) {
      switch(this.prop) {
      case UniversalProp: {
         this.animTime += deltaTime;
         Sprite sprite = (Sprite)this.animation.getKeyFrame(this.animTime, true);
         GeometryUtil.centerSprite(sprite, this.posX, this.posY);
         sprite.draw(batch);
         break;
      }
      case HideBall:
         // hidden balls are not drawn
         break;
      case ArrowBall: {
         this.animTime += deltaTime;
         Sprite sprite = (Sprite)this.animation.getKeyFrame(this.animTime, true);
         // With origin (8, 0) and x shifted by 8, the point 8 units in on the sprite's bottom edge
         // sits on the ball's position and is the rotation pivot.
         sprite.setOrigin(8.0F, 0.0F);
         sprite.setPosition(this.posX - 8.0F, this.posY);
         sprite.setRotation(this.angle);
         sprite.draw(batch);
         break;
      }
      case LightBall: {
         this.animTime += deltaTime;
         Sprite sprite = (Sprite)this.animation.getKeyFrame(this.animTime, true);
         GeometryUtil.centerSprite(sprite, this.posX, this.posY);
         sprite.draw(batch);
         break;
      }
      default:
         this.renderBall(batch, deltaTime);
         break;
      }

   }

   public void setRail(BallRail rail) {
      this.rail = rail;
   }

   public void applyConfig(Timing config) {
      this.stepSize = config.getStep();
      this.moveInterval = config.getDuration();
   }

   /**
    * The counter changes at most once per call. The accumulator is reset to zero rather than
    * reduced, so a delta of 0.04 still applies value only once.
    */
   public boolean tickRemaining(float deltaTime, int value) {
      this.accumulator += deltaTime;
      if (this.accumulator < 0.018181819F) {
         return false;
      } else {
         this.remaining += value;
         this.accumulator = 0.0F;
         return true;
      }
   }

   /**
    * Only balls with number above 0 count. A plain ball hits when centres are within 36, two
    * radii. An arrow hits when its tip, 10 units ahead, is within 18 of the other centre, and this
    * check also overwrites aimX and aimY.
    */
   public boolean collidesWith(Bubble other) {
      if (other.getNumber() > 0) {
         if (this.prop != BubbleProp.ArrowBall) {
            float dx = this.posX - other.posX;
            float dy = this.posY - other.posY;
            if (Math.abs((float)Math.sqrt(dx * dx + dy * dy)) <= 36.0F) {
               return true;
            }
         } else {
            this.computeAim(10.0F);
            float dx = this.aimX - other.posX;
            float dy = this.aimY - other.posY;
            if (Math.abs((float)Math.sqrt(dx * dx + dy * dy)) <= 18.0F) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * A new Circle of radius 18 is allocated on every call.
    */
   public boolean overlapsCircle(Rectangle rect) {
      Circle circle = new Circle();
      circle.x = this.getCenterX();
      circle.y = this.getCenterY();
      circle.radius = 18.0F;
      return Intersector.overlaps(circle, rect);
   }

   /**
    * Without forceReplace an existing prop is kept and false is returned. Unlisted props, such as
    * FireBallProp and NoProp, are rejected before the sound player is notified.
    */
   public boolean setProp(BubbleProp prop, boolean forceReplace, float timeLimit) {
      if (!forceReplace && this.prop != BubbleProp.NoProp) {
         return false;
      } else {
         // The field is assigned before the switch, so when the default branch returns false the
         // new prop is already stored.
         this.prop = prop;
         this.animTime = 0.0F;
         switch(prop) {
         case UniversalProp:
            // A one-frame animation, so getKeyFrame always returns sprite 127.
            this.animation = new Animation(0.1F, new TextureRegion[]{this.sprites[127]});
            break;
         case ArrowBall:
            this.animation = atlas.getAnimation("ArrowAnimation");
            break;
         case LightBall:
            this.animation = atlas.getAnimation("LightBallAnimation");
            break;
         case BackProp:
         case SlowProp:
         case PauseProp:
         case ClearAllColorProp:
         case LightBombProp:
         case BombProp:
         case StoneProp:
         case ArrowProp:
         case HideBall:
         case AimProp:
            break;
         default:
            return false;
         }

         soundPlayer.onPropAdded();
         // renderBall counts this down. A time limit of 0 clears the prop on the first render,
         // while a negative limit keeps it until replaced.
         this.propTimer = timeLimit;
         this.updateProp();
         return true;
      }
   }

   public void savePrev() {
      this.prevX = this.posX;
      this.prevY = this.posY;
   }

   /**
    * With a 5-second limit the prop stays drawn until 5 seconds of deltas have passed. It then
    * reverts to NoProp, and the timer is now negative, so it stops decreasing.
    */
   public void renderBall(SpriteBatch batch, float deltaTime) {
      if (this.propTimer >= 0.0F) {
         this.propTimer -= deltaTime;
         if (this.propTimer <= 0.0F) {
            this.prop = BubbleProp.NoProp;
         }
      }

      switch(this.prop) {
      case BackProp:
         this.sprites[125].draw(batch);
         break;
      case SlowProp:
         this.sprites[124].draw(batch);
         break;
      case PauseProp:
         this.sprites[122].draw(batch);
         break;
      case ClearAllColorProp:
         this.sprites[126].draw(batch);
         break;
      case LightBombProp:
         this.sprites[123].draw(batch);
         break;
      case BombProp:
         this.sprites[128].draw(batch);
         break;
      case ArrowProp:
         this.sprites[120].draw(batch);
         break;
      case AimProp:
         this.sprites[121].draw(batch);
         break;
      default:
         // A plain ball is drawn only once its path index is above 0.
         if (this.number > 0) {
            this.sprites[this.frameIndex].draw(batch);
         }
      }

   }

   public void setY(float y) {
      this.posY = y;
   }

   /**
    * Only the current frame is positioned and rotated. Type 6 is turned 180 degrees from the rest
    * (angle - 90 versus angle + 90).
    */
   public void setPosition(float[] pos) {
      this.posX = pos[0];
      this.posY = pos[1];
      this.angle = pos[2];
      GeometryUtil.centerSprite(this.sprites[this.frameIndex], this.posX, this.posY);
      if (this.getType() != 6) {
         this.sprites[this.frameIndex].setRotation(this.angle + 90.0F);
      } else {
         this.sprites[this.frameIndex].setRotation(this.angle - 90.0F);
      }

      this.updateProp();
   }

   /**
    * Valid indices run from 0 to anchorCount inclusive.
    */
   public boolean isOutOfRange(int anchorCount) {
      return this.getNumber() < 0 || this.getNumber() > anchorCount;
   }

   /**
    * 90 units is two and a half ball diameters. Besides the distance, this ball must be placed and
    * the other must have number above 0.
    */
   public boolean isWithinRange(Bubble other) {
      if (other.getNumber() > 0) {
         float dx = this.posX - other.posX;
         float dy = this.posY - other.posY;
         if (Math.abs((float)Math.sqrt(dx * dx + dy * dy)) <= 90.0F && this.isPlaced()) {
            return true;
         }
      }

      return false;
   }

   public float distanceFrom(Bubble other) {
      float dx = this.posX - other.posX;
      float dy = this.posY - other.posY;
      return Math.abs((float)Math.sqrt(dx * dx + dy * dy));
   }

   public void clearLaunched() {
      this.launched = false;
   }

   public void increaseNumber(int delta) {
      this.number += delta;
   }

   /**
    * Unlike setPosition, this places every ball frame, so any later frameIndex is already placed.
    */
   public void setPositionAll(float[] pos) {
      this.posX = pos[0];
      this.posY = pos[1];
      this.angle = pos[2];

      for(int i = 0; i < 120; ++i) {
         GeometryUtil.centerSprite(this.sprites[i], this.posX, this.posY);
         this.sprites[i].setRotation(this.getType() != 6 ? 90.0F + this.angle : this.angle - 90.0F);
      }

      this.updateProp();
   }

   /**
    * Uses the same timer as advanceFrame and tickFixedStep, so mixing them on one ball shares
    * elapsed time.
    */
   public boolean tickWithInterval(float deltaTime) {
      this.timer += deltaTime;
      if (this.timer < this.moveInterval) {
         return false;
      } else {
         // The timer is reset rather than reduced, so overshoot is lost. With an interval of 0.04
         // and deltas of 0.03, it fires on every second call.
         this.timer = 0.0F;
         return true;
      }
   }

   /**
    * True for zero, for negative values and for NaN, since the test negates remaining > 0.
    */
   public boolean isExpired() {
      return !(this.remaining > 0.0F);
   }

   /**
    * Compares path indices, not pixels. Indices within ballSpan are treated as one diameter apart
    * or less.
    */
   public boolean isTouching(Bubble other) {
      return Math.abs(this.number - other.getNumber()) <= ballSpan;
   }

   /**
    * At most one step per call, however large deltaTime is. number and frameIndex both rise by
    * one, and frame 119 wraps to 0.
    */
   public boolean advanceFrame(float deltaTime) {
      boolean advanced = false;
      this.timer += deltaTime;
      if (this.timer >= stepTime) {
         ++this.frameIndex;
         ++this.number;
         if (this.frameIndex >= 120) {
            this.frameIndex = 0;
         }

         this.timer = 0.0F;
         advanced = true;
      }

      return advanced;
   }

   public void setPositionIfFlying(float[] pos) {
      if (!this.isLaunched()) {
         this.setPosition(pos);
      }

   }

   /**
    * The modulo only keeps frameIndex in range; it does not derive the frame from the new number.
    */
   public void setNumber(int number) {
      this.number = number;
      this.frameIndex %= 120;
   }

   /**
    * Push-back step by remaining time: 30 or more gives -12, 15 to 30 gives -8, 5 to 15 gives -4, and
    * anything below 5 gives -1.
    */
   public int getPushBackStep() {
      // With remaining 20 the first test passes and the second fails, giving -8. Any negative
      // remaining gives -1, like values below 5.
      int step = -1;
      if (this.remaining < 30.0F) {
         if (this.remaining < 15.0F) {
            if (this.remaining < 5.0F) {
               if (this.remaining < 0.0F) {
                  ;
               }
            } else {
               step = -4;
            }
         } else {
            step = -8;
         }
      } else {
         step = -12;
      }

      return step;
   }

   /**
    * ballSpan is one ball diameter.
    */
   public int numberDiff(Bubble other) {
      // Gap in path indices minus one ball. With numbers 30 and 10 and a ballSpan of 9, the result
      // is 11.
      return this.getNumber() - other.getNumber() - ballSpan;
   }

   /**
    * Same threshold as tickRemaining, but it consumes the shared timer.
    */
   public boolean tickFixedStep(float deltaTime) {
      this.timer += deltaTime;
      if (this.timer < 0.018181819F) {
         return false;
      } else {
         this.timer = 0.0F;
         return true;
      }
   }

   public float getX() {
      return this.posX;
   }

   public boolean isNotNeighbor(Bubble other) {
      return !this.isNeighbor(other);
   }

   public float getY() {
      return this.posY;
   }

   /**
    * A null other returns false, so isNotNeighbor returns true for null.
    */
   public boolean isNeighbor(Bubble other) {
      // Neighbour test allows two more than ballSpan, so it is looser than isTouching.
      return other != null && Math.abs(other.getNumber() - this.number) <= ballSpan + 2;
   }

   public Color getColor() {
      // Types outside 0–5, including 6, get colors[0].
      return this.getType() >= 0 && this.getType() < 6 ? colors[this.getType()] : colors[0];
   }

   public float getAngle() {
      return this.angle;
   }

   public BallRail getRail() {
      return this.rail;
   }

   public int getType() {
      return this.type;
   }

   /**
    * Number 3 gives 48.
    */
   public int getOffset() {
      return this.number * 16;
   }

   public float getAnchorX() {
      return this.anchorX;
   }

   public float getAnchorY() {
      return this.anchorY;
   }

   public int getNumber() {
      return this.number;
   }

   public BubbleProp getProp() {
      return this.prop;
   }

   public int getStepSize() {
      return this.stepSize;
   }

   public float getPrevX() {
      return this.prevX;
   }

   /**
    * propTimer becomes -1 so that renderBall does not expire anything until setProp sets a new
    * limit. moveInterval, anchors and animation are kept.
    */
   @Override
   public void reset() {
      this.prop = BubbleProp.NoProp;
      this.timer = 0.0F;
      this.frameIndex = 0;
      this.launched = false;
      this.rail = null;
      this.timer = 0.0F;
      this.accumulator = 0.0F;
      this.finished = false;
      this.stepSize = 1;
      this.remaining = 0.0F;
      this.number = 0;
      this.propTimer = -1.0F;
   }

   public float getPrevY() {
      return this.prevY;
   }

   public float getCenterX() {
      return this.posX;
   }

   public float getCenterY() {
      return this.posY;
   }

   public boolean isArrowBall() {
      return this.prop == BubbleProp.ArrowBall;
   }

   public boolean isBomb() {
      return this.prop == BubbleProp.BombProp;
   }

   public boolean isClearAll() {
      return this.prop == BubbleProp.ClearAllColorProp;
   }

   public boolean isOutOfBounds() {
      // Each comparison is negated, so a NaN coordinate counts as out of bounds. The edges 0, 800
      // and 480 count as inside.
      return !(this.posX <= 800.0F) || !(this.posX >= 0.0F) || !(this.posY >= 0.0F) || !(this.posY <= 480.0F);
   }

   public boolean isHideBall() {
      return this.prop == BubbleProp.HideBall;
   }

   static {
      stepTime = 0.0F;
      colorCount = 0;
      colors = new Color[]{new Color(0.04313726F, 0.1921569F, 0.8627451F, 1.0F), new Color(0.9921569F, 0.9098039F, 0.01176471F, 1.0F), new Color(0.5019608F, 0.02745098F, 0.5019608F, 1.0F), new Color(0.6509804F, 0.1176471F, 0.09019608F, 1.0F), new Color(0.254902F, 0.5686275F, 0.1686275F, 1.0F), new Color(0.1333333F, 0.1294118F, 0.1803922F, 1.0F), new Color(0.4117647F, 0.4431373F, 0.5882353F, 1.0F)};
      colorCount = 4;
      // Integer division drops the remainder, so a segmentLength of 5 gives 7. AnchorPath's value
      // is read when this class is first initialised.
      ballSpan = 36 / AnchorPath.segmentLength;
      stepTime = 0.03846154F;
   }
}
