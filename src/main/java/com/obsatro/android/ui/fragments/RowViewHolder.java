/*
 * Caches one list row's child views, including loading-footer views, so a recycled row can be
 * rebound without searching again.
 */
package com.obsatro.android.ui.fragments;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for a row
 */
public class RowViewHolder {
	RelativeLayout loadingFooterLayout;
	ProgressBar loadingFooterProgress;
	ImageView icon;
	TextView nameText;
	TextView ageText;
	ImageView onlineBadge;
	CheckBox checkBox;
	TextView preferencesText;
	TextView newCountText;
}
