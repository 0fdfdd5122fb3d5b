/*
 * Shows pages laid out in a rows-by-columns grid on side-by-side screens, each one view wide, and
 * moves between them by shifting an orthographic camera. touchDown records where a touch starts
 * and which button it hit, and touchDragged pans the camera. touchUp either reports a bookmark or
 * page tap to the listener or picks a screen and starts an eased move, which update applies each
 * frame. draw recomputes the button bounds from the camera every frame, so hit tests use the
 * positions from the last draw. It needs the bookmark, prev and next regions, plus a text renderer
 * when page numbers are shown.
 */
package com.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;

public class BookView implements InputProcessor {
	private ArrayList pages = new ArrayList();
	private float turnDuration = 0.8f;
	private float touchDownX = 0;
	private float targetX = 400;
	private float turnTimeLeft = 0;

	/**
	 * One-based index of the screen being shown; pageCount is the number of screens.
	 */
	private int currentPage = 1;
	private float viewWidth = 800;
	private float viewHeight = 480;
	public int rows = 0;
	public int columns = 0;
	private Vector3 touchPoint = new Vector3();
	private float lastTouchX = 0;
	private int pageCount = 0;

	private Rectangle bookmarkBounds = new Rectangle();
	private Rectangle prevBounds = new Rectangle();
	private Rectangle nextBounds = new Rectangle();

	private boolean bookmarkPressed = false;
	private boolean prevPressed = false;
	private boolean nextPressed = false;
	private Sprite titleSprite;

	private PageListener listener;

	private TextureRegion bookmarkRegion;
	private TextureRegion bookmarkPressedRegion;
	private TextureRegion prevRegion;
	private TextureRegion prevPressedRegion;
	private TextureRegion nextRegion;
	private TextureRegion nextPressedRegion;
	private Sprite background;

	public boolean showPageNumbers = true;

	Vector3 tmpVector = new Vector3();
	private DigitDisplayWithSymbols textRenderer;

	public Camera camera = new OrthographicCamera(viewWidth, viewHeight);

	public BookView(int pageCount, int rows, int columns,
			PageListener listener) {
		camera.position.set(viewWidth / 2, viewHeight / 2, 0);
		camera.update();

		this.pageCount = pageCount;
		this.columns = columns;
		this.rows = rows;
		this.listener = listener;

		pageRegions = new TextureRegion[this.pageCount];
	}

	public Page getPageAt(int x, int y) {
		// Scans only the slots of the current screen: with 2 rows, 3 columns and currentPage 2
		// that is list indices 6 to 11, so pages must be added in screen order and fill those
		// indices.
		for (int i = (currentPage - 1) * rows * columns; i < currentPage * rows
				* columns; i++) {
			Page page = (Page) pages.get(i);

			if (page.enabled) {
				if (isHit(x, y, page.getBounds())) {
					Gdx.app.log("page", "" + page.getNumber());
					return page;
				}
			}
		}
		return null;
	}

	public ArrayList getPages() {
		return pages;
	}

	public void update(float dt) {
		if (turnTimeLeft > 0) {
			turnTimeLeft -= dt;
			if (turnTimeLeft >= 0) {
				// Each frame closes fraction t of the remaining gap: with turnDuration 0.8 and 0.6
				// left, t is 0.25 and the camera moves a quarter of the way.
				float t = (turnDuration - turnTimeLeft) / turnDuration; // interpolation
																		// factor
				float dx = (targetX - camera.position.x) * t;
				camera.position.x += dx;
			} else {
				// Once the timer passes zero the camera snaps exactly onto the target.
				turnTimeLeft = 0;
				camera.position.x = targetX;
			}
		}
		camera.update();
	}

	public void scrollToPage(int page) {
		if (page < pageCount) {
			// Screen n is centred at viewWidth*(n-1)+400, where 400 is half of viewWidth, so
			// screen 3 centres at 2000; only the upper end is clamped, to the last screen.
			targetX = viewWidth * (page - 1) + 400;
		} else {
			targetX = viewWidth * (pageCount - 1) + 400;
		}
	}

	public void setBackground(Sprite background) {
		this.background = background;
	}

	public void setBookmarkRegions(Sprite bookmark, Sprite pressedRegion) {
		this.bookmarkRegion = bookmark;
		this.bookmarkPressedRegion = pressedRegion;
	}

	public float toWorldX(float x) {
		// Scales a screen x into view units without the camera offset, so it serves only for
		// distances: on a 1600-pixel-wide screen, x=800 gives 400.
		return x / (Gdx.graphics.getWidth() / viewWidth);
	}

	private TextureRegion[] pageRegions = null;

	public void draw(SpriteBatch batch) {
		camera.update();

		if (background != null) {
			background.setPosition(camera.position.x - viewWidth / 2, 0);
			background.draw(batch);
		}

		if (titleSprite != null) {
			titleSprite.setPosition(
					camera.position.x - viewWidth / 2 + 80 * 2.25f, 410);
			titleSprite.draw(batch);
		}

		for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
			Page page = (Page) iterator.next();
			if (page.overlapsX(camera.position.x, viewWidth)) {
				page.draw(batch);

				if (showPageNumbers) {
					// Labels read screen-slot, with the slot wrapped into 1..rows*columns: with 6
					// slots per screen, pageNumber 12 gives 0, shown as 6. The screen part is
					// currentPage for every page drawn.
					int pageNum = page.pageNumber % (columns * rows);
					if (pageNum == 0) {
						pageNum = columns * rows;
					}
					textRenderer.drawText(batch, "" + currentPage + "-"
							+ pageNum, page.posX, page.posY - 29);
				}
			}
		}

		// The bookmark sits at the top right of the visible view, 10 units in from the edge, and
		// moves with the camera.
		bookmarkBounds.x = camera.position.x + viewWidth / 2
				- bookmarkRegion.getRegionWidth() - 10;
		bookmarkBounds.y = 410;
		bookmarkBounds.width = bookmarkRegion.getRegionWidth();
		bookmarkBounds.height = bookmarkRegion.getRegionHeight();

		if (!bookmarkPressed) {
			batch.draw(bookmarkRegion, bookmarkBounds.x, bookmarkBounds.y);
		} else {
			batch.draw(bookmarkPressedRegion, bookmarkBounds.x,
					bookmarkBounds.y);
		}

		nextBounds.x = camera.position.x + viewWidth / 2
				- nextRegion.getRegionWidth() - 20;
		nextBounds.y = 200;

		nextBounds.width = nextRegion.getRegionWidth();
		nextBounds.height = nextRegion.getRegionHeight();

		// Next is drawn only before the last screen, and prev only after the first.
		if (currentPage < pageCount) {
			if (nextPressed) {
				batch.draw(nextPressedRegion, nextBounds.x, nextBounds.y);
			} else {
				batch.draw(nextRegion, nextBounds.x, nextBounds.y);
			}
		}

		prevBounds.x = camera.position.x - viewWidth / 2 + 20;
		prevBounds.y = 200;

		prevBounds.width = prevRegion.getRegionWidth();
		prevBounds.height = prevRegion.getRegionHeight();

		if (currentPage > 1) {
			if (prevPressed) {
				batch.draw(prevPressedRegion, prevBounds.x, prevBounds.y);
			} else {
				batch.draw(prevRegion, prevBounds.x, prevBounds.y);
			}
		}
	}

	public void addPage(Page page, int i, int row, int col, float vgap,
			float hgap) {
		// Margins centre the grid in the view: a view of 800, 3 columns of width 200 and hgap 20
		// give (800-600-40)/2 = 80, and column 1 starts at 80+220 = 300.
		float lrMargin = (viewWidth - columns * page.getSize().width - (columns - 1)
				* hgap) / 2;
		float tbMargin = (viewHeight - rows * page.getSize().height - (rows - 1)
				* vgap) / 2;

		float posX = lrMargin + (col * hgap + col * page.getSize().width);
		// Rows count down from the top, so row 0 gets the highest y because world y grows upward.
		float posY = tbMargin + ((rows - row - 1) * vgap + (rows - row - 1)
				* page.getSize().height);

		// i is the screen index, which shifts the page right by whole view widths; y is lowered by
		// 10.
		page.setPosition(posX + i * viewWidth, posY - 10);
		pages.add(page);
	}

	public void layout() {

	}

	public void setTextRenderer(DigitDisplayWithSymbols renderer) {
		this.textRenderer = renderer;
	}

	public boolean isHit(int x, int y, Rectangle rect) {
		tmpVector.x = x;
		tmpVector.y = y;
		// unproject turns the touch point, whose y is measured downward on screen, into world
		// coordinates through the camera; points on the edges count as hits.
		camera.unproject(tmpVector);
		x = (int) tmpVector.x;
		y = (int) tmpVector.y;

		return (x < rect.x || x > rect.x + rect.width || y < rect.y || y > rect.y
				+ rect.height) ? false : true;
	}

	public void setTitle(Sprite sprite) {
		this.titleSprite = sprite;
	}

	public void setPrevRegions(Sprite prev, Sprite prevPress) {
		this.prevRegion = prev;
		this.prevPressedRegion = prevPress;
	}

	public void setNextRegions(Sprite next, Sprite nextPress) {
		this.nextRegion = next;
		this.nextPressedRegion = nextPress;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		lastTouchX = toWorldX(x);
		touchDownX = lastTouchX;
		if (isHit(x, y, bookmarkBounds)) {
			bookmarkPressed = true;
		}

		if (isHit(x, y, prevBounds)) {
			prevPressed = true;
		}

		if (isHit(x, y, nextBounds)) {
			nextPressed = true;
		}

		// Returning false leaves the event to other input processors.
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		float dx = toWorldX(x) - lastTouchX;

		// The camera moves against the finger so the content follows it.
		camera.position.x -= dx;
		lastTouchX = toWorldX(x);
		camera.update();

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Releasing on the bookmark only notifies the listener and starts no scroll.
		if (bookmarkPressed && isHit(x, y, bookmarkBounds)) {
			listener.onBookmarkTapped();
			bookmarkPressed = false;
		} else {
			bookmarkPressed = false;

			if (isHit(x, y, prevBounds)) {
				prevPressed = true;
				nextPressed = false;
				if (currentPage > 1) {
					currentPage--;
				} else {
					currentPage = 1;
				}
			} else if (isHit(x, y, nextBounds)) {
				nextPressed = true;
				prevPressed = false;
				if (currentPage < pageCount) {
					currentPage++;
				} else {
					currentPage = pageCount;
				}
			} else {
				int currentX = (int) toWorldX(x);
				// A release within 30 view units of where the touch began counts as a tap on a
				// page.
				if (currentX - touchDownX <= 30 && currentX - touchDownX >= -30) {
					Page page = getPageAt(x, y);
					if (page != null) {
						listener.onPageTapped(page);
					}
				} else {
					// A drag picks the screen whose centre is nearest the camera: camera x 1250
					// gives round(1.5625-0.5)+1 = 2, clamped to 1..pageCount.
					currentPage = Math.max(1, Math.min(pageCount, Math.round(camera.position.x / viewWidth - 0.5f) + 1));
				}
			}
			// Every release that is not on the bookmark animates to currentPage: a drag settles on
			// the page nearest the camera, so one short of half a page springs back.
			scrollToPage(currentPage);
			turnTimeLeft = turnDuration;
			prevPressed = false;
			nextPressed = false;
		}
		return true;
	}

}
