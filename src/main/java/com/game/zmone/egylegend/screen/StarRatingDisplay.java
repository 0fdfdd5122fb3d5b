/*
 * Draws a three-star rating for one level from its stored best score. The constructor copies the
 * gold and dim sprites three times each at their region size. setSpritePositions places both rows
 * over the same three slots. draw reads the best score fresh from GameSettings on every call, so a
 * new best shows at once.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.game.hud.GameSettings;
import com.game.hud.Page;

public class StarRatingDisplay extends Page {
    private int starCount = 0;
    private int levelNumber = 0;
    public Sprite goldStar1;
    public Sprite goldStar2;
    public Sprite goldStar3;
    public Sprite dimStar1;
    public Sprite dimStar2;
    public Sprite dimStar3;
    int bestScore = 0;
    private String scoreKey;

    public StarRatingDisplay(Sprite goldStar, Sprite dimStar, int levelNumber, String scoreKey) {
        goldStar1 = new Sprite(goldStar);
        goldStar1.setSize(goldStar.getRegionWidth(), goldStar.getRegionHeight());

        goldStar2 = new Sprite(goldStar);
        goldStar2.setSize(goldStar.getRegionWidth(), goldStar.getRegionHeight());

        goldStar3 = new Sprite(goldStar);
        goldStar3.setSize(goldStar.getRegionWidth(), goldStar.getRegionHeight());

        dimStar1 = new Sprite(dimStar);
        dimStar1.setSize(dimStar.getRegionWidth(), dimStar.getRegionHeight());

        dimStar2 = new Sprite(dimStar);
        dimStar2.setSize(dimStar.getRegionWidth(), dimStar.getRegionHeight());

        dimStar3 = new Sprite(dimStar);
        dimStar3.setSize(dimStar.getRegionWidth(), dimStar.getRegionHeight());

        this.setNumber(levelNumber);
        this.levelNumber = levelNumber;
        this.scoreKey = scoreKey;
    }

    public void setSpritePositions(int x, int y) {
        // Slots sit about 62 apart, shifted 9 right and 8 down; for (540, 454) they land at x 550,
        // 611 and 673, y 446.
        goldStar1.setPosition(x + 1 + 9, y - 8);
        goldStar2.setPosition(x + 62 + 9, y - 8);
        goldStar3.setPosition(x + 62 + 62 + 9, y - 8);
        dimStar1.setPosition(x + 1 + 9, y - 8);
        dimStar2.setPosition(x + 62 + 9, y - 8);
        dimStar3.setPosition(x + 62 + 62 + 9, y - 8);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // levelNumber is 1-based. A score of 2000 or less, including a locked -1, shows one gold
        // star, 2001 to 5000 shows two, and above 5000 shows three; 3500 gives two gold and one
        // dim.
        bestScore = GameSettings.getInstance().getStars(scoreKey)[levelNumber - 1];
        if (bestScore <= 2000) {
            goldStar1.draw(batch);
            dimStar2.draw(batch);
            dimStar3.draw(batch);
        } else if (bestScore > 2000 && bestScore <= 5000) {
            goldStar1.draw(batch);
            goldStar2.draw(batch);
            dimStar3.draw(batch);

        } else {
            goldStar1.draw(batch);
            goldStar2.draw(batch);
            goldStar3.draw(batch);

        }

    }

    @Override
    public Rectangle getSize() {
        return null;
    }

    @Override
    public Rectangle getBounds() {
        return null;
    }

}
