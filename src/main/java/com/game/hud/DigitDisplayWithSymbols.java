/*
 * Renders a counter from eleven sprites cut from one texture region, digits 0-9 plus one symbol
 * glyph, laid out beside an icon by the DigitAlign in align. Each draw2 call reads the current
 * CounterText string and positions iconSprite and the glyphs, using x and y from Effect. Only the
 * TOP_BOTTOM layout with hasIcon set goes through drawText, the one path that draws the symbol
 * glyph; the other layouts use drawDigits, which skips everything but 0-9. reset clears the icon
 * flag and offset and restores visibility, leaving glyphs, icon sprite, text and alignment in
 * place.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DigitDisplayWithSymbols extends Effect {
 
    /**
     * Slots 0-9 hold digits by value; slot 10 is the extra symbol glyph, cut from the eleventh
     * width given to the constructor.
     */
    protected Sprite[] glyphs = new Sprite[11];
    protected Sprite iconSprite;
    protected CounterText text;
    /**
     * Read only by LEFT_RIGHT, as the end x of the digit run relative to the display's x.
     */
    private float offset = 0f;
    private boolean locked = false;
    /**
     * Gates the icon in the LEFT layout, the text in TOP_BOTTOM, and icon tinting.
     */
    private boolean hasIcon = false;
    protected boolean visible;
    private int number = 0;
    protected DigitAlign align = DigitAlign.LEFT;
 
    /**
     * widths must hold at least 11 values. Glyphs are cut left to right, each starting at the
     * running sum of earlier widths plus gap. For example, widths 8, 6, 8 give x = gap, gap+8,
     * gap+14.
     */
    public DigitDisplayWithSymbols(TextureRegion region, int[] widths, int height, int gap) {
        this.text = new CounterText("");
        this.visible = true;
        int x = 0;
        for (int i = 0; i < 11; i++) {
            glyphs[i] = new Sprite(region, x + gap, 0, widths[i], height);
            x += widths[i];
        }
    }
 
    public DigitDisplayWithSymbols(DigitDisplayWithSymbols src) {
        this.text = new CounterText("");
        this.visible = true;
        for (int i = 0; i < 11; i++) {
            // glyphAt has return type TextureRegion, so Sprite(TextureRegion) is chosen: the copy
            // takes src's regions at region size with default colour, and none of src's text,
            // icon, offset or alignment.
            glyphs[i] = new Sprite(src.glyphAt(i));
        }
    }
 
    private TextureRegion glyphAt(int index) {
        return glyphs[index];
    }
 
    // Draws the text centred on x; '-' and '%' both use glyph 10
    public float drawText(SpriteBatch batch, String digits, float x, float y) {
        // Every character, symbols included, counts as glyph 0's width here: six characters at
        // width 8 start the run at x - 24.
        float xOffset = 0f - digits.length() * glyphs[0].getWidth() / 2;
        for (int i = 0; i < digits.length(); i++) {
            int ch = digits.charAt(i);
            if (ch >= '0' && ch <= '9') {
                float width = glyphs[ch - '0'].getRegionWidth();
                glyphs[ch - '0'].setPosition(x + xOffset, y);
                glyphs[ch - '0'].draw(batch);
                xOffset += width;
            }else if (ch == '-') {
                float width = glyphs[10].getRegionWidth();
                glyphs[10].setPosition(x + xOffset, y);
                glyphs[10].draw(batch);
                xOffset += width;
            }else if (ch == '%') {
                float width = glyphs[10].getRegionWidth();
                glyphs[10].setPosition(x + xOffset, y);
                glyphs[10].draw(batch);
                xOffset += width;
            }
        }
        // The run's end relative to x, not its drawn width.
        return xOffset;
    }
 
    @Override
    public void setTint(Color tint) {
        for (int i = 0; i < 11; i++) {
            glyphs[i].setColor(tint);
        }
        // The icon is tinted only while hasIcon is set.
        if (hasIcon) {
            iconSprite.setColor(tint);
        }
    }

    @Override
    public void draw2(SpriteBatch batch) {
        float innerGap = 0f;
        if(align==DigitAlign.LEFT){
            float x1 = 0f;
            if(hasIcon){
                iconSprite.setPosition(x, y);  
                iconSprite.draw(batch);
                x1 = x1 + iconSprite.getWidth() + 2f;
                // Digits follow the icon 2 px apart; innerGap centres them vertically, e.g. icon
                // height 20 and glyph height 12 give 4.
                innerGap = (iconSprite.getHeight()-glyphs[0].getHeight())/2;
            }
            if(visible){
                // drawDigits skips '-' and '%', so this layout shows only the digits of the text.
                drawDigits(batch, text.getText(), x1 + x, y + innerGap);   
            } 
            
        }else if(align==DigitAlign.LEFT_RIGHT){
            float iconWidth =0f;
            float xf=0f;
            if(hasIcon){
                iconSprite.setPosition(x, y);
                iconSprite.draw(batch);
                iconWidth = iconSprite.getWidth();
            }
            // Right-aligns the run to end near x + offset, counting every character as glyph 0
            // wide: offset 60, text "-5" and width 8 give xf = 44, and since the '-' is counted
            // but not drawn the 5 ends 8 px short.
            xf = offset-text.getText().length()*glyphs[0].getWidth();
            // iconSprite must be set before drawing in this layout; its height is read even when
            // hasIcon is false.
            innerGap = (iconSprite.getHeight()-glyphs[0].getHeight())/2;
            drawDigits(batch, text.getText(), xf +x, innerGap +y);
           
        }else if(align==DigitAlign.TOP_BOTTOM){
            innerGap = 0f;
            if(hasIcon){
                // The text, symbols included, is centred on x at y and the icon is centred below
                // it 2 px lower; without hasIcon only the icon is drawn, its top at y.
                drawText(batch, text.getText(), x, y);
                innerGap = 2f;
            }
           // Needs iconSprite set, as in LEFT_RIGHT.
           float halfIconWidth = (iconSprite.getWidth())/2;
            iconSprite.setPosition(x-halfIconWidth,y-innerGap-iconSprite.getHeight());
            iconSprite.draw(batch);
        }
       
    }

    /**
     * Left-aligned from x; returns the total width of the digits drawn.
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

    @Override
    public void reset() {
        // iconSprite, align and the CounterText are kept across reset.
        super.reset();
        hasIcon = false;
        locked = false;
        number = 0;
        offset = 0;
        visible=true;
    }
}
