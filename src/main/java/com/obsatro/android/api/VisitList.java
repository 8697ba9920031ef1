/*
 * Concrete list type that lets the JSON converter see Visit as the element type.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Visit;

import java.util.ArrayList;

public class VisitList extends ArrayList<Visit> {
}
