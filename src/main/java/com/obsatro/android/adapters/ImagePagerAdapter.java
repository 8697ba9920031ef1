/*
 * Pages a list of photo URLs in one of two modes. When limited is true, each URL gets its own
 * GalleryPictureFragment page. Otherwise there are at most two pages: page 0 is a
 * GalleryPictureFragment at position 0, and page 1 is a PartnerGalleryFragment that receives the
 * whole list plus the title, start position and display flags.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obsatro.android.ui.fragments.GalleryPictureFragment;
import com.obsatro.android.ui.fragments.PartnerGalleryFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

  private ArrayList<String> photoUrls;
  private boolean limited;
  private String title;
  private int startPosition;
  private boolean showCaption;
  private boolean allowZoom;
  private boolean showDetails;

  public ImagePagerAdapter( FragmentManager fm, ArrayList<String> photoUrls, boolean limited,
                            String title, int startPosition, boolean showCaption, boolean allowZoom,
                            boolean showDetails ) {
    super( fm );
    this.photoUrls = photoUrls;
    this.limited = limited;
    this.title = title;
    this.startPosition = startPosition;
    this.showCaption = showCaption;
    this.allowZoom = allowZoom;
    this.showDetails = showDetails;
  }

  @Override
  public int getCount() {
    int size = photoUrls == null ? 0 : photoUrls.size();
    // Example: limited false with 5 URLs gives 2 pages, with 1 URL gives 1 page; limited true with
    // 5 URLs gives 5 pages. A null list gives 0.
    return limited || size <= 1 ? size : 2;
  }

  /**
   * Reports the real number of URLs, which getCount caps at 2 in the unlimited mode.
   */
  public int getDataSize() {
    return photoUrls == null ? 0 : photoUrls.size();
  }

  @Override
  public Fragment getItem( int position ) {
    return limited || position == 0
        ? GalleryPictureFragment.newInstance( position, photoUrls )
        : PartnerGalleryFragment.newInstance( photoUrls,
                                              title,
                                              startPosition,
                                              showCaption,
                                              allowZoom,
                                              showDetails );
  }

}
