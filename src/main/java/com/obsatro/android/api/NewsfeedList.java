/*
 * Concrete ArrayList subclass that gives newsfeed responses a non-generic class literal.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Newsfeed;

import java.util.ArrayList;

public class NewsfeedList extends ArrayList<Newsfeed> {
}
