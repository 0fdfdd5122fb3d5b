package com.game.zmone.egylegend.happen;

/**
 * A random rail event: fired for rolls in [start, end + weight), calling methodName(pmin, pmax).
 */
class HappenEvent {
	int start;
	int end;
	int weight;
	String methodName;
	int pmin;
	int pmax;

	/**
	 * Stored as given; nothing checks start <= end or pmin <= pmax.
	 */
	HappenEvent(int start, int end, int weight, String methodName, int pmin, int pmax) {
		this.start = start;
		this.end = end;
		this.weight = weight;
		this.methodName = methodName;
		this.pmin = pmin;
		this.pmax = pmax;
	}
}
