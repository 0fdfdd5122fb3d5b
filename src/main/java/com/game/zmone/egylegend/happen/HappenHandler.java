/*
 * Marker type for the object whose methods HappenManager calls by name through reflection.
 */
package com.game.zmone.egylegend.happen;

public interface HappenHandler {
}
