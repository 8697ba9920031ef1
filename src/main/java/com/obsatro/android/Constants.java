/*
 * Final holder class that declares no constants or other members.
 */
package com.obsatro.android;

public final class Constants {
}
