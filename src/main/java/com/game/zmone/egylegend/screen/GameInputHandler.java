/*
 * Turns touches on the game screen into aiming, shooting and pausing. Each handler unprojects the
 * touch through the screen's camera into world coordinates and then works on the screen's frog and
 * pause button directly. Touch down and drag re-aim the frog. A release on the pause button opens
 * the pause menu; a release anywhere else launches a shot and lets the event go on to later input
 * processors.
 */
package com.game.zmone.egylegend.screen;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.gameplay.GameCore;

class GameInputHandler extends InputAdapter {
    final GameScreen screen;

    GameInputHandler(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3();
        worldCoordinates.set(x, y, 0);
        // unproject maps window pixels, whose origin is at the top left, into the camera's world
        // space, which is the space the frog and the pause button bounds use.
        screen.camera.unproject(worldCoordinates);
        screen.frog.aimAt(worldCoordinates);

        if (GeometryUtil.containsPoint(worldCoordinates, screen.pauseButton.getBoundingRectangle()))
            screen.pauseButton.onClick();
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        Vector3 worldCoordinates = new Vector3();
        worldCoordinates.set(x, y, 0);
        screen.camera.unproject(worldCoordinates);
        screen.frog.aimAt(worldCoordinates);

        return super.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        Vector3 worldCoordinates = new Vector3();
        worldCoordinates.set(x, y, 0);
        screen.camera.unproject(worldCoordinates);

        screen.pauseButton.releaseLinked();

        boolean handled = false;

        // Returning true over the button consumes the release, so later processors in the
        // multiplexer never see it; elsewhere the InputAdapter default of false passes it on.
        if (!GeometryUtil.containsPoint(worldCoordinates, screen.pauseButton.getBoundingRectangle())) {
            screen.frog.tryLaunch();
            handled = super.touchUp(x, y, pointer, button);
        } else {
            screen.showPauseMenu();
            GameCore.audioConfig.playSound(18);
            handled = true;
        }
        return handled;
    }
}
