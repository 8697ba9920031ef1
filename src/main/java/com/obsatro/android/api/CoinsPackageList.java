/*
 * Concrete CoinsPackage list, passed as the response class for packages.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.payment.CoinsPackage;

import java.util.ArrayList;

public class CoinsPackageList extends ArrayList<CoinsPackage> {
}
