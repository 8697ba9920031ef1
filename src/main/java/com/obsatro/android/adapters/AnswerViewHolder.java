/*
 * Caches one answer row's views, found once at inflation and reused whenever that row view is
 * recycled, together with the adapter that created it.
 */
package com.obsatro.android.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AnswerViewHolder {

  final AnswerOptionAdapter adapter;
  TextView optionText;
  ImageView userPic;
  LinearLayout itemLayout;

  AnswerViewHolder( AnswerOptionAdapter adapter ) {
    this.adapter = adapter;
  }

}
