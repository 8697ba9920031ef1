package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.obsatro.android.image.ImageEventListener;

/**
 * Forces CENTER_CROP on every event whatever its name. The view must be an ImageView or the cast
 * throws.
 */
class AbstractMatchesFragment$1
	implements ImageEventListener
{

	final AbstractMatchesFragment fragment;

	AbstractMatchesFragment$1(AbstractMatchesFragment abstractmatchesfragment)
	{
		fragment = abstractmatchesfragment;
	}

	@Override
	public void onEvent(String s, View view)
	{
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
