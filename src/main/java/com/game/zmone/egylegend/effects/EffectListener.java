/*
 * Callbacks through which ball losses, scores, highlights, ball state changes and bomb chains are
 * reported. EffectManager implements them by spawning effects and updating ScoreCounter.
 */
package com.game.zmone.egylegend.effects;

import com.game.hud.EffectEndListener;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.rail.GameState;

import java.util.LinkedList;

public abstract interface EffectListener
{
    public abstract void onBallLost(int bombChain);

    public abstract void showScore(int score, float centerX, float centerY);

    public abstract void onHighlight(int highlightId, float centerX, float centerY);

    public abstract void onBallStateChange(GameState gameState, Bubble bubble);

    /**
     * EffectManager gives endListener only to the effects of the chain's first bubble.
     */
    public abstract void onBombChain(LinkedList<Bubble> chain, int bombChain, boolean fromRail, EffectEndListener endListener);
}
