package com.allevan.android.goevent.goframework.firebase.messaging;

import android.content.Context;
import android.text.TextUtils;

import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * Push messaging's registration of this device, kept in the messaging preferences: a registration
 * id per language (key "registration_id_<language>"). No push service is part of the app, so none
 * is made here: the device is registered only once an id is stored.
 */
public class MessagingRegistrationHelper {

	public static boolean isRegistered(Context context, String language) {
		// For language "fr" this reads the key with "_fr" appended. An empty stored id counts as
		// not registered, and each language registers separately.
		return !TextUtils.isEmpty(context.getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE)
				.getString(GOUtils.getMessagingRegistrationIdKey() + "_" + language, null));
	}
}
