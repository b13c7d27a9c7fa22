package com.allevan.android.goevent.goframework.authentication.provider;

/**
 * Signing in to the app's account with Facebook: its type is the account's service type
 * (GOAccountManager.getServiceType()) when the user signed in that way.
 */
public class FacebookAuthenticationProvider {

	/**
	 * The same value as GOAccountManager's FACEBOOK_SERVICE, which onFacebookLoggedOff compares
	 * against.
	 */
	public static final String type = "facebook";
}
