/*
 * Renders answer options in a list where at most one row, the one whose index equals
 * selectedPosition, is drawn as chosen. That row gets an animated background transition, and the
 * signed-in user's profile picture is loaded, post-processed with CircleTransform and scaled in.
 * Every other row hides the picture and shows the inactive background. setSelectedPosition only
 * stores the index, so rows change the next time the list binds them through getView.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.services.UserAccountStore;

public class AnswerOptionAdapter extends ArrayAdapter<String> {

  /**
   * -1 matches no row, so by default every row is drawn unselected.
   */
  private int selectedPosition = -1;

  public AnswerOptionAdapter( Context context ) {
    super( context, 0 );
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {
    AnswerViewHolder holder;
    // A recycled row without a tag has no holder, so it is inflated afresh just like a null one.
    if( convertView == null || convertView.getTag() == null ) {
      LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      convertView = inflater.inflate( R.layout.qod_answer_item, null );
      holder = new AnswerViewHolder( this );
      holder.userPic = ( ImageView )convertView.findViewById( R.id.user_pic );
      holder.optionText = ( TextView )convertView.findViewById( R.id.answer_option );
      holder.itemLayout = ( LinearLayout )convertView.findViewById( R.id.answer_item_layout );
      convertView.setTag( holder );
    } else {
      holder = ( AnswerViewHolder )convertView.getTag();
    }

    if( selectedPosition == position ) {
      // The background is set from the resource on each bind, and the cast on the next line relies
      // on this resource being a TransitionDrawable.
      holder.itemLayout.setBackgroundResource( R.drawable.transition_select_item );
      TransitionDrawable transition = ( TransitionDrawable )holder.itemLayout.getBackground();

      String url = UserAccountStore.getInstance().getProfilePictureUrl();
      Animation animation = AnimationUtils.loadAnimation( getContext(), R.anim.scale_from_center );

      ImageRequest.create( holder.userPic )
                  .setUrl( url )
                  .setPostProcessor( new CircleTransform() )
                  .setConsiderExif( true )
                  .display();
      holder.userPic.setVisibility( View.VISIBLE );
      // Runs over 300 ms each time this row is bound while selected, so every redraw of the
      // selected row replays it.
      transition.startTransition( 300 );
      holder.userPic.startAnimation( animation );
    } else {
      // INVISIBLE rather than GONE keeps the picture's layout space whether or not the row is
      // selected.
      holder.userPic.setVisibility( View.INVISIBLE );
      holder.itemLayout.setBackgroundResource( R.drawable.shape_square_rounded_corners_inactive );
    }

    holder.optionText.setText( getItem( position ) );
    return convertView;
  }

  /**
   * Stores the index only; nothing is redrawn until the list next binds its rows.
   */
  public void setSelectedPosition( int selectedPosition ) {
    this.selectedPosition = selectedPosition;
  }

  public int getSelectedPosition() {
    return this.selectedPosition;
  }
}
