/*
 * Concrete Compliment list, used as the response class for compliments.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Compliment;

import java.util.ArrayList;

public class ComplimentList extends ArrayList<Compliment> {
}
