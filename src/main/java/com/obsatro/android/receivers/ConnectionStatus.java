/*
 * Cached connection states; NetworkStatusReceiver starts at UNKWOWN until its first check.
 */
package com.obsatro.android.receivers;

enum ConnectionStatus {
	UNKWOWN, DISCONNECTED,  CONNECTED
}
