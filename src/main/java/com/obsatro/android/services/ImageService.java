/*
 * Forwards image upload, delete, set-main and list calls to the API image singleton of the same
 * simple name. Delete and set-main skip a null id.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.OwnImage;

import java.util.List;

public class ImageService {

    /**
     * Eagerly created when the class loads.
     */
    private static ImageService instance = new ImageService();

    public static ImageService getInstance() {
        if (instance == null) {
            synchronized (VoteService.class) {
                if (instance == null) {
                    instance = new ImageService();
                }
            }
        }
        return instance;
    }

    private ImageService() {
    }

    public void uploadImage(byte[] data) {
        // The bytes go to the API as given; no result is returned.
        com.obsatro.android.api.ImageService.getInstance().uploadImage(data);
    }

    public void deleteImage(Long imageId) {
        // A null id returns silently, with no API call and no error.
        if (imageId != null) {
            com.obsatro.android.api.ImageService.getInstance().deleteImage(imageId);
        }
    }

    public void setMainImage(Long imageId) {
        if (imageId != null) {
            com.obsatro.android.api.ImageService.getInstance().setMainImage(imageId);
        }
    }

    public List<OwnImage> getImages() {
        // Returned as the API gives it, without caching.
        return com.obsatro.android.api.ImageService.getInstance().getImages();
    }





}
