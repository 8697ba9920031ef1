/*
 * Shows photo URLs two per row. The underlying ArrayAdapter holds the flat list, getCount reports
 * rows, and getView maps row n to items 2n and 2n+1. Each image loads through ImageRequest with a
 * placeholder drawn centred, then switches to centre-crop once loading completes. A tap reports
 * the flat item index to the PhotoClickListener given to setClickListener, if one is set.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.ImageEventListener;
import com.obsatro.android.image.ImageRequest;

import java.util.ArrayList;

public class PartnerPhotoAdapter extends ArrayAdapter<String> {

  /**
   * May be null, in which case taps are ignored.
   */
  PhotoClickListener clickListener;

  public PartnerPhotoAdapter(Context context ) {
    // Starts with an empty growable list so items can be added later; getView inflates its own
    // row, so the layout passed here is not used by it.
    super( context, android.R.layout.simple_list_item_1, new ArrayList<String>() );
  }

  public void setClickListener( PhotoClickListener clickListener ) {
    this.clickListener = clickListener;
  }

  @Override
  public int getCount() {
    int size = super.getCount();
    // Rounds up: 5 items give 5/2 + 1 = 3 rows, while 4 items give 2.
    return size == 0 ? 0 : size / 2 + ( size % 2 > 0 ? 1 : 0 );
  }

  @Override
  public View getView( int position, View view, ViewGroup parent ) {
    LayoutInflater inflater = ( LayoutInflater )App.getInstance()
                                                   .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    // A fresh row is inflated on every call and the passed view is replaced, so no image state
    // carries over from another row.
    view = inflater.inflate( R.layout.partner_photo, null );
    ImageView image1 = ( ImageView )view.findViewById( R.id.partner_photo );
    ImageView image2 = ( ImageView )view.findViewById( R.id.partner_photo2 );
    // Example: row 2 shows items 4 and 5.
    final int realPosition = position * 2;
    final int realPositionNext = realPosition + 1;

    // Centred while the placeholder shows; the complete listener switches to CENTER_CROP once the
    // photo arrives.
    image1.setScaleType( ImageView.ScaleType.CENTER );
    ImageRequest.create( image1 )
                .setUrl( getItem( realPosition ) )
                .setConsiderExif( true )
                .setStubResId( R.drawable.empty_placeholder_m )
                .setLoadingResId( R.drawable.empty_placeholder_m )
                .setFailResId( R.drawable.empty_placeholder_m )
                .setCompleteListener( new ImageEventListener() {
                  @Override
                  public void onEvent( String url, View target ) {
                    ( ( ImageView )target ).setScaleType( ImageView.ScaleType.CENTER_CROP );
                  }
                } )
                .display();
    image1.setOnClickListener( createClickListener( realPosition ) );

    // On the last row of an odd count there is no second item, so image2 gets no photo request and
    // no click listener.
    if( realPositionNext < super.getCount() ) {
      image2.setScaleType( ImageView.ScaleType.CENTER );
      ImageRequest.create( image2 )
                  .setUrl( getItem( realPositionNext ) )
                  .setConsiderExif( true )
                  .setStubResId( R.drawable.empty_placeholder_m )
                  .setLoadingResId( R.drawable.empty_placeholder_m )
                  .setFailResId( R.drawable.empty_placeholder_m )
                  .setCompleteListener( new ImageEventListener() {
                    @Override
                    public void onEvent( String url, View target ) {
                      ( ( ImageView )target ).setScaleType( ImageView.ScaleType.CENTER_CROP );
                    }
                  } )
                  .display();
      image2.setOnClickListener( createClickListener( realPositionNext ) );
    }
    return view;
  }

  /**
   * Captures the flat item index, not the row, and reads clickListener at click time, so a
   * listener set after binding still receives taps.
   */
  private View.OnClickListener createClickListener( final int position ) {
    return new View.OnClickListener() {
      @Override
      public void onClick( View view ) {
        if( clickListener != null ) {
          clickListener.onPhotoClick( position );
        }
      }
    };
  }

}
