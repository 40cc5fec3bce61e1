package com.torlevex.indiannewspaper;

/**
 * Implemented by activities that show a busy indicator while feeds or pages load.
 */
public interface InfiniteLoaderInterface {
	public void setInfiniteLoader(); 		// To show infinite loader in ActionBar
	public void clearInfiniteLoader(); 	// To clear the infinite loader
}
