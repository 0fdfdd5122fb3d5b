/*
 * Renders a numeric counter from per-digit sprites cut out of one texture region, optionally
 * beside an icon sprite. Values go through setNumber or setValue into a CounterText, and each
 * draw2 call reads its current text and lays out the icon and digits by the RowAlign in align,
 * using x and y from Effect. setOffset, setIcon and setAlign set up the layout. reset clears the
 * icon flag and offset and restores visibility, but keeps the glyphs, icon sprite and alignment.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DigitDisplay extends Effect {

	/**
	 * Indexed by digit value; each sprite is moved and redrawn for every occurrence of its digit,
	 * so one sprite serves a whole string.
	 */
	protected Sprite[] glyphs = new Sprite[10];
	protected Sprite iconSprite;
	protected CounterText text;
	/**
	 * Read only by the LEFT_RIGHT layout, as the x, relative to the display's x, where the digit
	 * run should end.
	 */
	private float offset = 0f;
	private boolean locked = false;
	private boolean hasIcon = false;
	/**
	 * When false the LEFT layout skips the digits; the other layouts do not check it.
	 */
	protected boolean visible;
	private int number = 0;
	protected RowAlign align = RowAlign.LEFT;

	/**
	 * Updates the text through CounterText.animateTo. setValue can instead turn on animation.
	 */
	public void setNumber(int number) {
		this.number = number;
		text.animateTo(this.number);
	}

	/**
	 * widths must hold at least 10 values, in digit order 0-9, laid side by side in the region
	 * starting at gap.
	 */
	public DigitDisplay(TextureRegion region, int[] widths, int height, int gap) {
		this.text = new CounterText("");
		this.visible = true;
		int x = 0;
		for (int i = 0; i < 10; i++) {
			// Example: widths 8 and 6 with gap 2 put glyph 0 at region x 2 and glyph 1 at x 10;
			// every glyph starts at row 0 of the region with the same height.
			glyphs[i] = new Sprite(region, x + gap, 0, widths[i], height);
			x += widths[i];
		}
	}
	
	
	public DigitDisplay(DigitDisplay src) {
		this.text = new CounterText("");
		this.visible = true;
		for (int i = 0; i < 10; i++) {
			// glyphAt has return type TextureRegion, so the Sprite(TextureRegion) constructor is
			// chosen: the copy takes src's regions at region size with default colour, and src's
			// text, icon, offset and alignment are not carried over.
			glyphs[i] = new Sprite(src.glyphAt(i));
		}
	}

	private TextureRegion glyphAt(int index) {
		return glyphs[index];
	}

	// Draws the digits centred on x
	public float drawText(SpriteBatch batch, String digits, float x, float y) {
		// Centring treats every character as glyph 0's width: for "123" with width 8 the run
		// starts at x - 12, and narrower glyphs or skipped non-digits shift the visible centre
		// left.
		float xOffset = 0f - digits.length() * glyphs[0].getWidth() / 2;
		for (int i = 0; i < digits.length(); i++) {
			int ch = digits.charAt(i);
			if (ch >= '0' && ch <= '9') {
				float width = glyphs[ch - '0'].getRegionWidth();
				glyphs[ch - '0'].setPosition(x + xOffset, y);
				glyphs[ch - '0'].draw(batch);
				xOffset += width;
			}
		}
		// This is the end of the run relative to x, not the drawn width.
		return xOffset;
	}

	

	/**
	 * The offset only takes effect in the LEFT_RIGHT layout.
	 */
	public void setOffset(float x, RowAlign align) {
		this.offset = x;
		this.align = align;
	}

	/**
	 * When animate is true, CounterText.animateTo takes one step toward the number on each call.
	 * Otherwise it is set at once.
	 */
	public void setValue(int number, boolean animate) {
		this.number = number;
		text.setAnimate(animate);
		if (!animate) {
			text.setNumber(number);
		} else {
			text.animateTo(number);
		}
	}

	@Override
	public void setTint(Color tint) {
		for (int i = 0; i < 10; i++) {
			glyphs[i].setColor(tint);
		}
		// The icon is tinted only while hasIcon is set, so an icon added after this call keeps its
		// own colour.
		if (hasIcon) {
			iconSprite.setColor(tint);
		}
	}

	public void setIcon(Sprite icon, RowAlign align) {
		iconSprite = icon;
		// showIcon sets hasIcon, so the next draw2 starts drawing the new icon.
		showIcon();
		this.align = align;
	}

	@Override
	public void draw2(SpriteBatch batch) {
		float innerGap = 0f;

		if (align == RowAlign.LEFT) {
			float x1 = 0f;
			if (hasIcon) {
				iconSprite.setPosition(x, y);
				iconSprite.draw(batch);
				// Digits start 2 px after the icon, and innerGap centres them vertically on it:
				// icon height 20 and glyph height 12 give a 4 px lift.
				x1 = x1 + iconSprite.getWidth() + 2f;
				innerGap = (iconSprite.getHeight() - glyphs[0].getHeight()) / 2;
			}

			if (visible) {
				drawDigits(batch, text.getText(), x1 + x, y + innerGap);
			}

		} else if (align == RowAlign.LEFT_RIGHT) {
			float iconWidth = 0f;
			float xf = 0f;
			if (hasIcon) {
				iconSprite.setPosition(x, y);
				iconSprite.draw(batch);
				iconWidth = iconSprite.getWidth();
			}
			if (iconSprite != null) {
				// Right-aligns the run to end near x + offset, assuming each digit is glyph 0
				// wide: offset 60, text "42" and width 8 give xf = 44. These digits are drawn
				// whenever an icon sprite is set, regardless of hasIcon.
				xf = offset - text.getText().length() * glyphs[0].getWidth();
				innerGap = (iconSprite.getHeight() - glyphs[0].getHeight()) / 2;
				drawDigits(batch, text.getText(), xf + x, innerGap + y);
			}

		} else if (align == RowAlign.TOP_BOTTOM) {
			// With hasIcon set, the text is centred on x at y and the icon sits centred below it 2
			// px lower; otherwise only the icon is drawn, its top at y.
			innerGap = 0f;
			if (hasIcon) {
				drawText(batch, text.getText(), x, y);
				innerGap = 2f;
			}
			if (iconSprite != null) {
				float halfIconWidth = (iconSprite.getWidth()) / 2;
				iconSprite.setPosition(x - halfIconWidth, y - innerGap - iconSprite.getHeight());
				iconSprite.draw(batch);
			}
		}

	}

	/**
	 * Draws left-aligned from x, skipping non-digit characters, and returns the total width of the
	 * glyphs drawn.
	 */
	protected float drawDigits(SpriteBatch batch, String digits, float x, float y) {
		float dis = 0f;
		for (int i = 0; i < digits.length(); i++) {
			int ch = digits.charAt(i);
			if (ch >= '0' && ch <= '9') {
				float width = glyphs[ch - '0'].getRegionWidth();
				glyphs[ch - '0'].setPosition(x + dis, y);
				glyphs[ch - '0'].draw(batch);
				dis += width;
			}
		}
		return dis;
	}

	public void lock() {
		locked = true;
	}

	public void showIcon() {
		hasIcon = true;
	}

	@Override
	public void reset() {
		// iconSprite, align and the CounterText are left as they were, so a reused display keeps
		// its old text until a new value is set.
		super.reset();
		hasIcon = false;
		locked = false;
		number = 0;
		offset = 0;
		visible = true;
	}

	public void setAlign(RowAlign align) {
		this.align = align;
	}
}
