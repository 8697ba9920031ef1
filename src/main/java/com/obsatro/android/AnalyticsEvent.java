/*
 * Enumerates the kinds of analytics event; each constant is a bare name with no fields or
 * behaviour.
 */
package com.obsatro.android;

public enum AnalyticsEvent {

  APP_INSTALL,

  PARTNER_MENU_CLICK,

  HOT_OR_NOT_SELECTED,

  PAYMENT_PLUS,

  PAYMENT_OPENED,

  HOT_OR_NOT,

  PAYMENT_SUCCESS,
  UPLOADED_PICTURE,
  CHAT,
  OWN_PROFILE,
  PHOTO_EVENTS,
  VISITS,
  COMPLIMENTS,
  PARTNER_PROFILE,
  QOD,
  FAVORITES,
  MATCHES,
  SETTINGS,
  PLUS_MENU,
  RATING,
  NOTIFICATION_RECEIVED,
  NOTIFICATION_CLICKED,
  BUY,
  PURCHASE,
  SEARCH_SETTINGS
}
