/*
 * Concrete list type that lets the JSON converter see PhotoEvent as the element type.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.PhotoEvent;

import java.util.ArrayList;

public class PhotoEventList extends ArrayList<PhotoEvent> {
}
