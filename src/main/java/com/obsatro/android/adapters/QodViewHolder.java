/*
 * Caches the views of one question-of-the-day answer row so QodAdapter can rebind a recycled row
 * without looking its views up again.
 */
package com.obsatro.android.adapters;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

class QodViewHolder {

  final QodAdapter adapter;

  QodViewHolder(QodAdapter adapter) {

    this.adapter = adapter;
  }

  TextView answerText;
  SeekBar percentageBar;
  ImageView userPic;
  ImageView user2Pic;
  TextView percentText;
}
