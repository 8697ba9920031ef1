/*
 * Adapter for the answers to a question of the day. Each row shows the answer text and its
 * percentage, both as text and as a seek bar that ignores touches. The user's avatar appears on
 * the row they chose, and the partner's on theirs. The choices are given as row positions, and a
 * null index or null partner hides that avatar on every row. Tapping the partner avatar opens the
 * partner's profile.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.QodValue;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.PartnerProfileActivity;

public class QodAdapter extends ArrayAdapter<QodValue> {

  PartnerAccount partnerAccount;
  private Long myAnswerIndex;
  private Long partnerAnswerIndex;

  /**
   * myChoice and partnerChoice are row positions of the chosen answers, or null when that person
   * has not answered.
   */
  public QodAdapter(Context context, Long myChoice, Long partnerChoice, PartnerAccount partnerAccount) {

    super(context, 0);

    this.myAnswerIndex = myChoice;
    this.partnerAnswerIndex = partnerChoice;
    this.partnerAccount = partnerAccount;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final QodViewHolder holder;
    // A row view is built once and then reused through its plain tag, which holds the view holder.
    if (convertView == null || convertView.getTag() == null) {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with a null parent, so the layout params of the layout's root element are not
      // applied.
      convertView = inflater.inflate(R.layout.qod_answered_item, null);
      holder = new QodViewHolder(this);
      holder.answerText = (TextView) convertView.findViewById(R.id.qod_answer);
      holder.percentageBar = (SeekBar) convertView.findViewById(R.id.qod_answer_percentage);
      holder.userPic = (ImageView) convertView.findViewById(R.id.user_pic);
      holder.user2Pic = (ImageView) convertView.findViewById(R.id.user2_pic);
      holder.percentText = (TextView) convertView.findViewById(R.id.percent_view);
      convertView.setTag(holder);
    } else {
      holder = (QodViewHolder) convertView.getTag();
    }
    QodValue val = getItem(position);
    holder.answerText.setText(val.getAnswer());
    // Cast to int, so any fractional part is dropped, for example 42.7 shows as 42%; the same
    // number sets the bar's progress.
    int percentage = (int) val.getValue();
    holder.percentText.setText(percentage + "%");
    // The comparison unboxes the Long against the int position, so the null check must come first
    // or unboxing throws NullPointerException.
    if (myAnswerIndex != null && myAnswerIndex == position) {
      holder.userPic.setVisibility(View.VISIBLE);
      ImageRequest.create(holder.userPic)
          .setUrl(UserAccountStore.getInstance().getProfilePictureUrl())
          .addTransformation(new CircleTransform())
          .setConsiderExif(true)
          .setCacheOnDisk(true)
          .display()
      ;
    } else {
      // Hidden explicitly so a recycled row does not keep another row's avatar.
      holder.userPic.setVisibility(View.GONE);
    }

    // The partner avatar needs a partner account as well as an index, because its click handler
    // and image URL both read partnerAccount.
    if (partnerAccount != null && partnerAnswerIndex != null && partnerAnswerIndex == position) {
      holder.user2Pic.setVisibility(View.VISIBLE);
      holder.user2Pic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final Intent intent = PartnerProfileActivity.createIntent(partnerAccount.getId(),
              getContext().getResources().getString(R.string.drawer_title_section_sexyquestion),
              getContext()
          );
          // Tags the profile launch with source "qod"; the back label uses the question-of-the-day
          // section title.
          intent.putExtra("source", "qod");

          getContext().startActivity(intent);
        }
      });
      ImageRequest.create(holder.user2Pic)
          .setUrl(partnerAccount.getProfilePhotoUrl())
          .addTransformation(new CircleTransform())
          .setConsiderExif(true)
          .setCacheOnDisk(true)
          .display()
      ;
    } else {
      holder.user2Pic.setVisibility(View.GONE);
    }
    holder.percentageBar.setProgress(percentage);
    // the bar only displays the percentage, touches are swallowed
    holder.percentageBar.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    return convertView;
  }

}
