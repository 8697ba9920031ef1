/*
 * Receives Firebase Cloud Messaging messages, logs them and turns their string data map into app
 * actions. The "type" field selects a Notification.Type. Types in category NONE only trigger side
 * effects. All other types become a Notification that is passed to NotificationService, after an
 * account reset when a picture review result arrives.
 */
package com.obsatro.android.gcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.services.NotificationService;
import com.obsatro.android.services.UserAccountStore;

import java.util.Date;
import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

	private static final String TAG = FcmListenerService.class.getSimpleName();

	@Override
	public void onMessageReceived(final RemoteMessage remoteMap) {
		// Both values are logged, and only the map is used afterwards.
		final String from = remoteMap.a();
		final Map<String, String> map = remoteMap.b();
		Log.d(TAG, "FCM from: " + from + "; FCM Data: " + map);
		// Messages that arrive here always ask for an alert.
		handleNotification(map, true);
	}

	private void handleNotification(final Map<String, String> data, final boolean showAlert) {
		Notification.Type type;
		try {
			// A missing "type" makes valueOf throw on null, and an unknown name throws
			// IllegalArgumentException. Both are caught and logged, and the message is dropped.
			type = Notification.Type.valueOf(data.get("type"));
		} catch (Exception e) {
			Log.e(TAG, "failed to decode GCM message type: " + data, e);
			return;
		}
		if (type.getCategory() == Notification.Category.NONE) {
			// Among NONE types only PAYMENT_EXPIRED does anything: it resets the stored user
			// account. Other NONE types are ignored.
			switch (type) {
			case PAYMENT_EXPIRED:
				UserAccountStore.getInstance().reset();
				break;
			}
		} else {
			Notification n = new Notification();
			n.setPartnerId(data.get("sender"));
			n.setType(type);
			n.setText(data.get("text"));
			// The "time" field is read as epoch milliseconds in decimal text.
			n.setDate(new Date(Long.parseLong(data.get("time"))));
			n.setUserId(UserAccountStore.getInstance().getUserId());

			String chatMessageType = null;
			try {
				chatMessageType = data.get("CHAT_MESSAGE_TYPE");
				// A picture approval or rejection resets the stored user account. An unknown chat
				// type is only logged, and the notification is still shown.
				if (chatMessageType != null
						&& (ChatMessageDTO.Type.valueOf(chatMessageType) == ChatMessageDTO.Type.PICTURE_REJECTED || (ChatMessageDTO.Type.valueOf(chatMessageType) == ChatMessageDTO.Type.PICTURE_APPROVED))) {
					UserAccountStore.getInstance().reset();
				}
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "Unknown chat message type " + chatMessageType, e);
			}
			NotificationService.getInstance().showNotification(this, n, showAlert);
		}
	}
}
