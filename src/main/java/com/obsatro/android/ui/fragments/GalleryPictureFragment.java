/*
 * Shows one gallery picture in a fragment. newInstance stores the chosen index and the whole URL
 * list in the arguments bundle. onCreate reads them back and picks the URL at that index.
 * onCreateView then inflates the layout and hands the ImageView and that URL to ImageRequest, with
 * EXIF data taken into account. Keeping the data in the arguments lets the system recreate the
 * fragment with the same picture.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsatro.android.R;
import com.obsatro.android.image.ImageRequest;

import java.util.ArrayList;

public class GalleryPictureFragment extends Fragment {

    private ImageView pictureView;
    private String imageUrl;
    private int chosenIndex;
    private ArrayList<String> imageUrls;

    public static GalleryPictureFragment newInstance(final int chosenIdx, final ArrayList<String> imageUrls) {
        final GalleryPictureFragment result = new GalleryPictureFragment();

        Bundle parameters = new Bundle();
        parameters.putInt("chosenIdx", chosenIdx);
        parameters.putStringArrayList("urls", imageUrls);
        result.setArguments(parameters);

        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.chosenIndex = getArguments() != null ? getArguments().getInt("chosenIdx") : 0;
        this.imageUrls = getArguments() != null ? getArguments().getStringArrayList("urls") : null;
        // The URL is null when there are no arguments, no list, or a list too short for the index.
        // For example, with 3 URLs and index 3 the check 3 > 3 fails.
        this.imageUrl = this.imageUrls != null && this.imageUrls.size() > this.chosenIndex ? this.imageUrls.get(this.chosenIndex) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_partner_profile_gallery_picture, null);

        this.pictureView = (ImageView) result.findViewById(R.id.partner_profile_gallery_picture);

        ImageRequest.create(this.pictureView).setUrl(this.imageUrl).setConsiderExif(true).display();

        return result;
    }
}
