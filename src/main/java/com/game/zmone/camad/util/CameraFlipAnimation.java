/*
 * Animation that swings a view in from the left about its vertical axis using
 * android.graphics.Camera. initialize creates the Camera and records the view's center, so it must
 * run before any frame. Each frame then builds the camera matrix for the current progress, with
 * the pivot at that center.
 */
package com.game.zmone.camad.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CameraFlipAnimation extends Animation {

    private float centerX;
    private float centerY;
    private Camera camera = null;

    public CameraFlipAnimation() {
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        final Matrix matrix = t.getMatrix();
        // save and restore bracket each frame's moves, so translations and rotations from one
        // frame do not pile onto the next.
        camera.save();
        applyFlip(interpolatedTime, matrix);
        camera.getMatrix(matrix);
        // Shifting the origin to the center before the camera matrix and back after makes the turn
        // pivot on the view's center instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    private void applyFlip(float interpolatedTime, Matrix m) {
        // slides in from the left while turning from -90 to 0 degrees around Y
        camera.translate(-3 * centerX, 0.0f, 0.0f);
        // For a 200-pixel-wide view centerX is 100: the net shift runs from -300 at time 0 to 0 at
        // time 1.
        camera.translate(3 * centerX * interpolatedTime, 0.0f, 0.0f);
        camera.rotateY(-90);
        camera.rotateY(90 * interpolatedTime);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // Integer division: a width of 201 gives centerX 100.
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Set here, so any duration a caller set before initialize is replaced by 700 ms.
        this.setDuration(700);
        this.setFillAfter(true);
    }

}
