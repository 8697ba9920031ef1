/*
 * Binds each of three message kinds to the layout resource id that getLayout returns.
 */
package com.obsatro.android.adapters;

import com.obsatro.android.R;

public enum MessageLayoutType {
	
	PARTNER(R.layout.chat_message_item_text),
	ME(R.layout.chat_message_item_text_me),
	PICTURE_REQUEST(R.layout.chat_message_item_pic_req);
	
	private int layout;
	
	MessageLayoutType(int layout) {
		this.layout = layout;
	}

	public int getLayout() {
		return layout;
	}
}
