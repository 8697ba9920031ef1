/*
 * Holds package-private view references, grouped under the three panel fields, so callers look
 * each view up once and reuse it; it has no logic of its own.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChatPanelViews {
	LinearLayout contentLayout;
	View firstPanel;
	TextView labelText;
	TextView titleText;
	TextView valueText;
	Button primaryButton;
	Button secondaryButton;
	View secondPanel;
	ImageView imageView;
	View divider;
	TextView footerText;
	View thirdPanel;
	TextView subtitleText;
}
