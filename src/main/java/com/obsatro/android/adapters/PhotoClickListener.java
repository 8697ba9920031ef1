package com.obsatro.android.adapters;

/**
 * Callback for a tap on a photo, given that photo's index in the flat list.
 */
public interface PhotoClickListener {

  void onPhotoClick( int adapterPosition );

}
