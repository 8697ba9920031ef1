/*
 * Caches one photo row's child views. getView fills it once and keeps it as the row's tag for
 * reuse.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OwnPhotoViewHolder {

    ImageView photo;
    ImageView closeButton;
    ImageView menuButton;
    ImageView mainIcon;
    View waveBubble;
    View menuPanel;
    ImageView mainButton;
    TextView mainText;
    ImageView deleteButton;
    TextView deleteText;
    View pendingLayout;

}
