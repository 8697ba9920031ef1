/*
 * Records analytics events by building a BigqueryEvent with a type from BigdataEventType and a map
 * of string parameters, then handing it to BigQueryIntentService. Each track method fills in the
 * type, an optional partner id and its own parameters. sendEvent then adds the IS_MOBILE flag,
 * stores the event in an Intent bundle as a Serializable under "data" and starts the service with
 * the application context. The caller returns without waiting for delivery. No method checks its
 * arguments, so the caller's values, null included, go into the map as they are.
 */
package com.obsatro.android.services;

import android.content.Intent;
import android.os.Bundle;

import com.google.common.collect.Maps;
import com.obsatro.android.App;
import com.obsatro.android.model.BigdataEventType;
import com.obsatro.android.model.BigqueryEvent;
import com.obsatro.android.services.background.BigQueryIntentService;
import com.obsatro.android.utils.analytics.Analytics;

import java.util.HashMap;

public class EventTracker extends Analytics {
    private static EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    private EventTracker() {
    }

    /**
     * trackPp1Visit, trackNotificationClicked and trackNotificationReceived differ only in event
     * type; each sends pSource as its one parameter.
     */
    public void trackPp1Visit(String pSource) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.PP1_VISIT);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), pSource);
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackNotificationClicked(String pSource) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.NOTIFICATION_CLICKED);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), pSource);
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackNotificationReceived(String pSource) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.NOTIFICATION_RECEIVED);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), pSource);
        event.setParameters(params);
        sendEvent(event);
    }

    /**
     * Prices and currency are sent as the caller's strings, unformatted; trackPayMethod sends the
     * same five fields plus a fixed payment method.
     */
    public void trackPp2Visit(String productName, String fullPrice, String currency, String previousPageName, String source) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.PP2_VISIT);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SELECTED_PRODUCT_NAME.getName(), productName);
        params.put(BigqueryEvent.ParamType.FULL_PRICE.getName(), fullPrice);
        params.put(BigqueryEvent.ParamType.CURRENCY.getName(), currency);
        params.put(BigqueryEvent.ParamType.PREVIOUS_PAGE_NAME.getName(), previousPageName);
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), source);
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackPayMethod(String pProductName, String pFullPrice, String pCurrency, String pPreviousPageName, String pSource) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.PAY_METHOD);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SELECTED_PRODUCT_NAME.getName(), pProductName);
        params.put(BigqueryEvent.ParamType.PREVIOUS_PAGE_NAME.getName(), pPreviousPageName);
        params.put(BigqueryEvent.ParamType.FULL_PRICE.getName(), pFullPrice);
        params.put(BigqueryEvent.ParamType.CURRENCY.getName(), pCurrency);
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), pSource);
        // Fixed, so every PAY_METHOD event reports "Google Payment" whatever the caller passes.
        params.put(BigqueryEvent.ParamType.PAYMENT_METHOD.getName(), "Google Payment");
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackProfileView(String pUserId, String pSource) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.PROFILE_VIEW);
        // The viewed user goes in the event's partner field, not the parameter map.
        event.setPartner(pUserId);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), pSource);
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackPictureDelete() {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.ENTRY_PICTURE_DELETE);
        HashMap<String, String> params = Maps.newHashMap();
        // IMAGE_ID is sent as an empty string on every picture delete.
        params.put(BigqueryEvent.ParamType.IMAGE_ID.getName(), "");
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackPictureSkip() {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.ENTRY_PICTURE_SKIP);
        HashMap<String, String> params = Maps.newHashMap();
        // sendEvent writes IS_MOBILE into the map from getParameters, so each method sets a map,
        // even an empty one.
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackPictureFinish() {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.ENTRY_PICTURE_FINISH);
        HashMap<String, String> params = Maps.newHashMap();
        // GLOBAL_RIGHT is sent as the string "true" on every finish.
        params.put(BigqueryEvent.ParamType.GLOBAL_RIGHT.getName(), "" + true);
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackUploadOverlay(boolean pClose) {
        BigqueryEvent event = new BigqueryEvent();
        // true records UPLOAD_OVERLAY_CLOSE and false records UPLOAD_OVERLAY_NEXT.
        event.setType(pClose ? BigdataEventType.UPLOAD_OVERLAY_CLOSE : BigdataEventType.UPLOAD_OVERLAY_NEXT);
        HashMap<String, String> params = Maps.newHashMap();
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackGlobalRights(boolean pGranted) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.GLOBAL_RIGHTS);
        HashMap<String, String> params = Maps.newHashMap();
        // Photos shared with everyone are recorded as "Open", withdrawn rights as "Close".
        params.put(BigqueryEvent.ParamType.GLOBAL_RIGHTS_STATUS.getName(), pGranted ? "Open" : "Close");
        event.setParameters(params);
        sendEvent(event);
    }

    public void trackLogout() {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.LOGOUT);
        HashMap<String, String> params = Maps.newHashMap();
        // The source is fixed to "menu" for every logout event.
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), "menu");
        event.setParameters(params);
        sendEvent(event);
    }

    /**
     * The vote id goes under IMAGE_ID and the boolean becomes "true" or "false"; the source is
     * fixed to "menu" as in trackLogout.
     */
    public void trackPvoteShown(String pUserId, boolean pVoteResult, String pVoteId) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(BigdataEventType.PVOTE_SHOWN);
        event.setPartner(pUserId);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SOURCE.getName(), "menu");
        params.put(BigqueryEvent.ParamType.IMAGE_ID.getName(), pVoteId);
        params.put(BigqueryEvent.ParamType.RESULT.getName(), "" + pVoteResult);
        event.setParameters(params);
        sendEvent(event);
    }


    /**
     * The caller picks the event type, so this one method serves every purchase event; the payment
     * method is fixed as in trackPayMethod.
     */
    public void trackPurchase(BigdataEventType pEventType, String productName, String pFullPrice, String pCurrency, String pTransactionId) {
        BigqueryEvent event = new BigqueryEvent();
        event.setType(pEventType);
        HashMap<String, String> params = Maps.newHashMap();
        params.put(BigqueryEvent.ParamType.SELECTED_PRODUCT_NAME.getName(), productName);
        params.put(BigqueryEvent.ParamType.FULL_PRICE.getName(), pFullPrice);
        params.put(BigqueryEvent.ParamType.CURRENCY.getName(), pCurrency);
        params.put(BigqueryEvent.ParamType.PAYMENT_METHOD.getName(), "Google Payment");
        params.put(BigqueryEvent.ParamType.TRANSACTION_ID.getName(), pTransactionId);
        event.setParameters(params);
        sendEvent(event);
    }

    private void sendEvent(BigqueryEvent pEvent) {
        // Put last, so it overwrites any IS_MOBILE value a track method set.
        pEvent.getParameters().put(BigqueryEvent.ParamType.IS_MOBILE.getName(), "true");
        Intent msgIntent = new Intent(App.getAppContext(), BigQueryIntentService.class);
        Bundle data = new Bundle();
        // putSerializable needs the event to be Serializable; "data" is the extra key the event
        // travels under to the service.
        data.putSerializable("data", pEvent);
        msgIntent.putExtras(data);
        // startService returns at once; the event is handled in the service, not in this call.
        App.getAppContext().startService(msgIntent);
    }
}
