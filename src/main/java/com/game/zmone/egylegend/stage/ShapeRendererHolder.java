/*
 * Owns a ShapeRenderer made at construction and freed by dispose, alongside a reference to the
 * stage renderer.
 */
package com.game.zmone.egylegend.stage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

public class ShapeRendererHolder implements com.badlogic.gdx.utils.Disposable{
	final StageRenderer renderer;
	public ShapeRendererHolder(final StageRenderer renderer){
		this.renderer=renderer;
		shapeRenderer=new ShapeRenderer();
	}
	@Override
	public void dispose() {
		this.shapeRenderer.dispose();
	}
	
	ShapeRenderer shapeRenderer;
}
