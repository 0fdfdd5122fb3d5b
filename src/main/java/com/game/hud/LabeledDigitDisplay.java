/*
 * Extends the digit display with two badge counters and preset icon modes. Each draw2 call first
 * checks the mode flags: any active mode falls straight through to the base drawing; otherwise a
 * small badge shows smallCount when it is at least 1 and a large badge shows largeCount when it is
 * at least 3, both drawn before the base digits and icon. showLeftIcon, showSideIcon and
 * showRibbonIcon swap iconSprite to a preset sprite and hide the digits.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LabeledDigitDisplay extends DigitDisplay {

	private Sprite leftIcon;
	private Sprite largeBadge;
	private Sprite smallBadge;
	private Sprite verticalIcon;
	private Sprite sideIcon;
	private Sprite ribbonIcon;
	private String largeText;
	private String smallText;
	private boolean disabled = false;
	private boolean sideActive = false;
	private boolean ribbonActive = false;
	private boolean leftActive = false;
	private int largeCount = 0;
	private int smallCount = 0;

	public LabeledDigitDisplay(DigitDisplay src) {
		// Only the glyphs come from src; every badge and icon sprite stays null until its setter
		// is called.
		super(src);
	}

	@Override
	public void setTint(Color tint) {
		// All six sprites must be set first, since each is tinted without a null check.
		super.setTint(tint);
		smallBadge.setColor(tint);
		largeBadge.setColor(tint);
		verticalIcon.setColor(tint);
		ribbonIcon.setColor(tint);
		leftIcon.setColor(tint);
		sideIcon.setColor(tint);
	}

	public void setLeftIcon(Sprite leftIcon) {
		this.leftIcon = leftIcon;
	}

	@Override
	public void draw2(SpriteBatch batch) {

		if (disabled || ribbonActive || sideActive || leftActive) {
			super.draw2(batch);
			return;
		}
		// Small counter
		if (smallCount >= 1) {
			// The badge and its number are centred on x as if the number were one glyph wide, and
			// dropped two glyph heights below y: badge width 20 with an 8 by 12 glyph puts the
			// badge at x - 14, y - 24 and the digits at x + 6, lifted to centre on the badge.
			float gw = smallBadge.getWidth() + glyphs[0].getWidth();
			float hw = glyphs[0].getHeight() + glyphs[0].getHeight();
			smallBadge.setPosition(x - gw / 2, y - hw);
			smallBadge.draw(batch);
			hw = y - hw;
			gw = x - gw / 2 + smallBadge.getWidth();
			float innerGap = (smallBadge.getHeight() - glyphs[0].getHeight()) / 2;
			drawDigits(batch, smallText, gw, hw + innerGap);
		}
		// Large counter
		if (largeCount >= 3) {
			float hw = 0f;
			float gw = largeBadge.getWidth() + glyphs[0].getWidth();
			hw = glyphs[0].getHeight() + glyphs[0].getHeight();
			largeBadge.setPosition(x - gw / 2, y - hw);
			largeBadge.draw(batch);
			hw = y - hw;
			gw = x - gw / 2 + largeBadge.getWidth();
			float innerGap = (largeBadge.getHeight() - glyphs[0].getHeight()) / 2;
			drawDigits(batch, largeText, gw, hw + innerGap);
		}

		super.draw2(batch);

	}

	public void setLargeBadge(Sprite largeBadge) {
		this.largeBadge = largeBadge;
	}

	public void setLargeCount(int count) {
		// The text is rebuilt only on a change, so draw2 reuses the cached string.
		if (largeCount != count) {
			largeCount = count;
			largeText = String.valueOf(this.largeCount);
		}
	}

	public void setSmallBadge(Sprite smallBadge) {

		this.smallBadge = smallBadge;
	}

	public void setSmallCount(int smallCount) {
		if (this.smallCount != smallCount) {
			this.smallCount = smallCount;
			smallText = String.valueOf(this.smallCount);
		}
	}

	public void setVerticalIcon(Sprite icon) {
		verticalIcon = icon;
	}

	public void setSideIcon(Sprite icon) {
		sideIcon = icon;
	}

	/**
	 * Shows the number centred above the vertical icon through the base TOP_BOTTOM layout; badges
	 * still draw because no mode flag is set.
	 */
	public void showVerticalIcon(boolean flip) {
		this.showIcon();
		iconSprite = verticalIcon;
		align = RowAlign.TOP_BOTTOM;
	}

	public void setRibbonIcon(Sprite icon) {
		ribbonIcon = icon;
	}

	public void showLeftIcon() {
		leftActive = true;
		// Hiding the digits leaves only the icon in the base LEFT layout, and the mode flag makes
		// draw2 skip the badges.
		visible = false;
		this.showIcon();
		iconSprite = leftIcon;
		align = RowAlign.LEFT;
	}

	public void showSideIcon() {
		sideActive = true;
		visible = false;
		this.showIcon();
		iconSprite = sideIcon;
		align = RowAlign.LEFT;
	}

	public void showRibbonIcon() {
		ribbonActive = true;
		visible = false;
		this.showIcon();
		iconSprite = ribbonIcon;
		align = RowAlign.LEFT;
	}

	@Override
	public void reset() {
		// Counts return to 0 and the mode flags clear, but the cached texts and sprites remain;
		// setting a nonzero count again rebuilds its text.
		super.reset();
		smallCount = 0;
		largeCount = 0;
		disabled = false;
		ribbonActive = false;
		sideActive = false;
		leftActive = false;
	}

}
