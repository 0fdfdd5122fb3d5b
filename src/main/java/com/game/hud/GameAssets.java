/*
 * Asset manager whose subclasses queue their own assets in loadAssets.
 */
package com.game.hud;

import com.badlogic.gdx.assets.AssetManager;

public abstract class GameAssets extends AssetManager{
	
	public abstract void loadAssets();
}
