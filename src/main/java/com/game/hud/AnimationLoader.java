/*
 * Builds named sprites, fonts, frame animations and digit displays from a comma-separated manifest
 * whose first field is the entry kind and second its name. The constructor calls preload, which
 * queues each TextureAtlas, Texture and BitmapFont path with load. loadAssets later reads the same
 * file again, fetches those assets with get and fills the lookup maps. Animation and SpriteFont
 * entries find their atlas by name in atlases, so the atlas line must come earlier in the file.
 * The getters read the maps, creating fresh sprites or display copies on each call.
 */
package com.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnimationLoader extends GameAssets {

	private Map atlases = new HashMap();
	private Map sprites = new HashMap();
	private Map fonts = new HashMap();
	private Map labelTexts = new HashMap();
	private Map numberTexts = new HashMap();
	private Map animations = new HashMap();
	private boolean loaded = false;
	private String path;
	private FileHandle file;
	TextureAtlas defaultAtlas = new TextureAtlas();

	public AnimationLoader(String path) {
		super();
		this.path = path;
		// An empty atlas is registered as "default" before any manifest line is read, so dispose
		// releases it along with the others.
		atlases.put("default", defaultAtlas);
		file = Gdx.files.internal(this.path);
		preload(file);

	}

	/**
	 * Each call asks the stored FrameAnimation for a new Animation; an unknown name yields null
	 * from the map and a NullPointerException here.
	 */
	public Animation getAnimation(String name) {
		return ((FrameAnimation) animations.get(name)).createAnimation();
	}

	/**
	 * The atlas name "sprite" selects the rectangles cut from plain textures; any other name
	 * creates a new Sprite from that atlas, and an unknown atlas name throws NullPointerException,
	 * unlike findSprite.
	 */
	public Sprite getSprite(String atlasName, String key) {
		TextureAtlas atlas = (TextureAtlas) atlases.get(atlasName);
		if (!atlasName.equals("sprite")) {
			return atlas.createSprite(key);
		} else {
			return ((Sprite) sprites.get(key));
		}
	}

	@Override
	public void loadAssets() {

		try {

			// The loaded flag turns any later call into a no-op, so the maps are filled once.
			if (!loaded) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(file.read()), 64);
				for (String str = reader.readLine(); str != null; str = reader
						.readLine()) {
					try {

					// Fields are the kind, the name, and an asset path or atlas name, followed by
					// kind-specific values.
					String[] parts = str.trim().split(",");

					String type = parts[0];
					String name = parts[1];
					String assetPath = parts[2];

					if (type.equals("TextureAtlas")) {
						System.out.println(str + "=====" + type);
						atlases.put(name,
								get(assetPath, TextureAtlas.class));
					}

					else if (type.equals("Texture")) {
						// Texture lines carry the x, y, width and height of the sub-rectangle that
						// becomes the named sprite.
						int x = Integer.parseInt(parts[3]);
						int y = Integer.parseInt(parts[4]);
						int w = Integer.parseInt(parts[5]);
						int h = Integer.parseInt(parts[6]);
						Texture texture = get(assetPath, Texture.class);
						sprites.put(name, new Sprite(texture, x, y, w, h));
					}

					else if (type.equals("BitmapFont")) {
						fonts.put(name, get(assetPath, BitmapFont.class));
					}

					else if (parts[0].equals("Animation")) {
						TextureAtlas atlas = (TextureAtlas) atlases
								.get(parts[2]);
						int frameCount = Integer.parseInt(parts[3]);
						Sprite[] frames = new Sprite[frameCount];

						// Several frames are named prefix1 to prefixN, while a single frame uses
						// the bare prefix; a count of 3 with prefix run gives run1, run2, run3.
						if (frameCount != 1) {
							for (int i = 1; i <= frames.length; i++) {
								frames[i - 1] = atlas.createSprite(parts[5]
										+ i);
							}
						} else {
							frames[0] = atlas.createSprite(parts[5]);
						}

						FrameAnimation frameAnimation = new FrameAnimation(this);
						frameAnimation.frameDuration = Float
								.parseFloat(parts[4]);
						frameAnimation.frames = frames;

						animations.put(parts[1], frameAnimation);

					} else if (parts[0].equals("Animation2")) {
						TextureAtlas atlas = (TextureAtlas) atlases
								.get(parts[2]);
						int frameCount = Integer.parseInt(parts[3]);
						Sprite[] frames = new Sprite[frameCount];

						if (frameCount != 1) {
							for (int i = 1; i <= frames.length; i++) {
								// Animation2 adds a start offset in the seventh field: offset 4,
								// count 3 and prefix run give run5, run6, run7.
								int j = Integer.valueOf(parts[6]);
								frames[i - 1] = atlas.createSprite(parts[5]
										+ (j + i));
							}
						} else {
							frames[0] = atlas.createSprite(parts[5]);
						}

						FrameAnimation frameAnimation = new FrameAnimation(this);
						frameAnimation.frameDuration = Float
								.parseFloat(parts[4]);
						frameAnimation.frames = frames;

						animations.put(parts[1], frameAnimation);

					} else if (parts[0].equals("SpriteFont")) {
						TextureAtlas atlas = (TextureAtlas) atlases
								.get(parts[2]);
						// SpriteFont lines give the atlas name, the glyph region, two integers
						// passed on to both displays, and glyph widths from the seventh field
						// onward.
						AtlasRegion region = atlas.findRegion(parts[3]);

						region.getTexture().setFilter(TextureFilter.Linear,
								TextureFilter.Linear);

						int[] glyphWidths = new int[10];
						int glyphWidth = 0;

						// Widths come from the seventh field onward; a missing one repeats the
						// last value read, or 0 if none was read.
						for (int i = 0; i < glyphWidths.length; i++) {

							if (parts.length > i + 6) {
								glyphWidth = Integer.parseInt(parts[i + 6]);
							}
							glyphWidths[i] = glyphWidth;
						}


						int[] symbolGlyphWidths = new int[11];
						int symbolGlyphWidth = 0;

						// Same fill rule as above with one more slot, so an eleventh width in the
						// line reaches only the symbol display.
						for (int i = 0; i < symbolGlyphWidths.length; i++) {
							if (parts.length > i + 6) {
								symbolGlyphWidth = Integer.parseInt(parts[i + 6]);
							}
							symbolGlyphWidths[i] = symbolGlyphWidth;
						}
						

						DigitDisplay digitDisplay = new DigitDisplay(region,
								glyphWidths ,Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
						
						DigitDisplayWithSymbols symbolDisplay = new DigitDisplayWithSymbols(region,
								symbolGlyphWidths ,Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
						
						// Both maps keep templates under the same name; newLabelText and
						// newNumberText hand out copies of them.
						labelTexts.put(parts[1], digitDisplay);
						numberTexts.put(parts[1], symbolDisplay);
					}
					} catch (Exception e) {
					}
				}

				loaded = true;
				reader.close();
			}

		} catch (Exception e) {
		}
	}

	public void preload(FileHandle handle) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(handle.read()), 64);
			for (String str = reader.readLine(); str != null; str = reader
					.readLine()) {
				try {
				str = str.trim();

				String[] parts = str.split(",");

				if (parts[0].equals("TextureAtlas")) {
					// Only queues the asset; the loaded object is fetched later in loadAssets.
					load(parts[2], TextureAtlas.class);
				} else if (parts[0].equals("Texture")) {
					load(parts[2], Texture.class);
				} else if (parts[0].equals("BitmapFont")) {
					load(parts[2], BitmapFont.class);
				} else if (parts[0].equals("Animation")) {

				}
				} catch (Exception e) {
				}
			}
			reader.close();
		} catch (Exception e) {
		}
	}

	public BitmapFont getFont(String font) {
		return (BitmapFont) fonts.get(font);
	}

	/**
	 * Same lookup as getSprite, but it returns null instead of throwing when the atlas name is
	 * unknown.
	 */
	public Sprite findSprite(String atlasName, String id) {
		Object obj = null;
		if (!atlasName.equals("sprite")) {
			TextureAtlas atlas = (TextureAtlas) atlases.get(atlasName);
			if (atlas != null) {
				obj = atlas.createSprite(id);
			}
		} else {
			obj = sprites.get(id);
		}

		return (Sprite) obj;
	}

	/**
	 * Copies the template stored under this name through the copy constructor; an unknown name
	 * passes null to it.
	 */
	public DigitDisplayWithSymbols newNumberText(String font) {
		return new DigitDisplayWithSymbols(((DigitDisplayWithSymbols) numberTexts.get(font)));
	}

	public DigitDisplay newLabelText(String font) {
		return new DigitDisplay(((DigitDisplay) labelTexts.get(font)));
	}

	@Override
	public void dispose() {

		// Atlases and fonts are disposed here before the base class runs its own dispose.
		for (Iterator iterator = atlases.values().iterator(); iterator
				.hasNext();) {
			TextureAtlas atlas = (TextureAtlas) iterator.next();
			atlas.dispose();
		}

		for (Iterator iterator = fonts.values().iterator(); iterator.hasNext();) {
			BitmapFont font = (BitmapFont) iterator.next();
			font.dispose();
		}

		super.dispose();
	}


	/**
	 * Returns the stored frames array itself, not a copy.
	 */
	public Sprite[] getSprites(String name) {
		FrameAnimation animationData = (FrameAnimation) animations.get(name);
		return animationData.frames;
	}


}
