package com.game.hud;

/**
 * Callbacks BookView makes when a release lands on the bookmark or on an enabled page.
 */
public interface PageListener {
	void onBookmarkTapped();
	void onPageTapped(Page page);
	
}
