/*
 * Callbacks for like and pass actions, plus SwipeEvent naming the swipe directions.
 */
package com.obsatro.android.model;

public interface SwipeListener {
	enum SwipeEvent {NONE, LEFT, RIGHT}

	void onLikeListener(boolean isActivePartner);
	void onPassListener();

}
