/*
 * Holds one String value in a field visible within the package.
 */
package com.obsatro.android.api;

class Wrapper {
    String value;

    Wrapper(String value) {
        this.value = value;
    }
}
