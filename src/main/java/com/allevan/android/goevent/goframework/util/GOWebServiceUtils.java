/*
 * Builds every server address the app calls from a few root hosts. Each root chooses once, at
 * class initialization, between a production and a preproduction host based on
 * Build.isServerProductionMode(). Service bases and endpoints are then concatenated onto the
 * roots. Public constants containing %s or %d are format strings for String.format; the rest are
 * complete addresses.
 */
package com.allevan.android.goevent.goframework.util;

public class GOWebServiceUtils {

	public final static String USER_STATE_ENDPOINT = "https://user-state.vendor.example/%s/states/%s";

	/**
	 * Static fields initialize in textual order, so each root must stay declared above the fields
	 * that append to it.
	 */
	private final static String goeventS3Root = Build.isServerProductionMode() ? "https://files.vendor.example/" : "https://preprod-files.vendor.example/";
	private final static String appS3Base = goeventS3Root + "festival/2019/";

	/**
	 * A regular expression, not a file name: it matches one or more digits between "schedule_" and
	 * the extension, such as the names the format below produces.
	 */
	public final static String OTA_FILE_SCHEDULE_SQLITE           = "schedule_\\d+.sqlite";
	/**
	 * For example, String.format with 12 yields "schedule_12.sqlite", which the pattern above
	 * matches.
	 */
	public final static String OTA_FILE_SCHEDULE_SQLIT_FORMAT           = "schedule_%d.sqlite";
	public final static String OTA_HOST                 = appS3Base + "YOUR_ACCOUNT_HASH/latest/";
	public final static String OTA_PATH_FILE_VERSION 	= OTA_HOST + "version";
	public final static String OTA_PATH_FILE_SCHEDULE_ZIP 	= OTA_HOST + "schedule.zip";
	/**
	 * Formatting with 3 gives the OTA host plus "data-v3.zip"; a non-integer argument for %d
	 * throws IllegalFormatConversionException.
	 */
	public final static String OTA_PATH_FILE_DATA_ZIP_FORMAT  = OTA_HOST + "data-v%d.zip";

	public final static String TEASER_HOST = appS3Base;

	public final static String MAP_HOST = appS3Base + "maps/";
	public final static String MAP_PATH_FILE_DATA_ZIP_FORMAT  = MAP_HOST + "map-%d.zip";

	// PUSH
	public final static String PUSH_BASE_ROOT = Build.isServerProductionMode()? "https://api2.vendor.example/" : "https://preprod-api2.vendor.example/";
	public final static String PUSH_API_BASE_PATH = PUSH_BASE_ROOT + "alerts/android/";
	public final static String PUSH_API_REGISTER_PATH = PUSH_API_BASE_PATH + "register.php";
	public final static String PUSH_API_UNREGISTER_PATH = PUSH_API_BASE_PATH + "unregister.php";

	public final static int PICTURE_TITLE_MAX_LENGTH = 200;
	public final static int PICTURE_AUTHOR_MAX_LENGTH = 50;

	// GEN PHOTOS...
	private final static String api1Root = Build.isServerProductionMode() ? "https://api1.vendor.example/" : "https://preprod-api1.vendor.example/";
	private final static String photosBase = api1Root + "photos/festival-2019/";
	/**
	 * Arguments must follow the placeholders left to right: the integer after lang- first, then
	 * the trailing path segment.
	 */
	public final static String  PICTURE_PATH_GET_ALBUMS = photosBase + "list/lang-%d/%s/";
	/**
	 * Takes three arguments in order: album id (%s), lang number (%d), then the trailing segment
	 * (%s).
	 */
	public final static String  PICTURE_PATH_GET_ALBUM_PICTURES = photosBase + "album-%s/pictures/list/lang-%d/%s/";
	public final static String  PICTURE_PATH_POST_ALBUM_PICTURE = photosBase + "album-%s/pictures/add/%s/";

	// VIDEOS
	private final static String videosBase = api1Root + "videos/festival-2019/";
	public final static String  VIDEOS_PATH_GET_VIDEOS = videosBase + "list/lang-%d/%s/";

	// NEWSLETTER
	private final static String newsletterBase = api1Root + "newsletters/festival-2019/";
	public final static String  NEWSLETTER_PATH_ADD_EMAIL = newsletterBase + "add/%s/";

	// NEWS
	public final static String  NEWS_BASE = api1Root + "news/festival-2019/rss/lang-%d/%s/";

	// FORM
	public final static String  FORM_URL = api1Root + "forms/%s/form-0/lang-%d/%s/";

	// TWITTER
	private final static String twitterBase = api1Root + "twitter/festival-2019/list/";
	/**
	 * The result limit of 30 is fixed in the path; only the user id and the trailing segment vary.
	 */
	public final static String  TWITTER_USER_TIMELINE = twitterBase + "userId-%s/limit-30/%s/";
	public final static String  TWITTER_SEARCH = twitterBase + "search-%s/limit-30/%s/";

	// GC ACCOUNT MANAGEMENT
	private final static String api3Root = Build.isServerProductionMode() ? "https://api3.vendor.example/" : "https://preprod-api3.vendor.example/";
	private final static String accountBase = api3Root + "account/festival-2019";
	public final static String GC_ACCOUNT_LOGIN_BASE = accountBase + "/user/";
	public final static String GC_ACCOUNT_FAVORITES_LIST   = accountBase + "/user-%s/favorites/list/";
	public final static String GC_ACCOUNT_FAVORITES_UPDATE = accountBase + "/user-%s/favorites/update/";
	public final static String GC_ACCOUNT_FRIENDS_FAVORITES= accountBase + "/user-%s/favorites/friends/";

	// MUSIC RECOMMENDER
	public final static String MR_BASE_URL  = api3Root + "musicrecommender/festival-2019";
	/**
	 * Uses %d, so the user id here must be an integral number, whereas the account and
	 * friend-finder paths take %s.
	 */
	public final static String MR_FB_LIKES = MR_BASE_URL + "/user-%d/likes/";
	public final static String MR_USER_RECOMMENDATIONS   = MR_BASE_URL + "/user-%d/recommendations/";
	public final static String MR_RECOMMENDATIONS   = MR_BASE_URL + "/recommendations/";

	// FRIENDFINDER
	public final static String FF_BASE_URL  = api3Root + "friendfinder/festival-2019/user/%s/";
	/**
	 * The user slot lives in FF_BASE_URL, so this endpoint and FF_UPDATE_LOCATION each still take
	 * one argument for it.
	 */
	public final static String FF_FRIENDS_LIST = FF_BASE_URL + "friends/";
	public final static String FF_UPDATE_LOCATION   = FF_BASE_URL + "location/";

	// SPOTIFY TOKEN SWAP
	private final static String spotifyBase = api3Root + "spotify/";
	public final static String SPOTIFY_TOKEN_SWAP_FORMAT = spotifyBase + "swap/%s";
	public final static String SPOTIFY_TOKEN_REFRESH_FORMAT = spotifyBase + "refresh/%s";

	// RATINGS
	public final static String RATING_UPDATE_URL  = api3Root + "ratings/festival-2019/";
	public final static String RATING_ADD_URL  = RATING_UPDATE_URL + "add/";

	// IMAGES
	public final static String S3_IMAGES_BASE = Build.isServerProductionMode() ? "https://images.vendor.example/" : "https://preprod-images.vendor.example/";
	public final static String S3_IMAGES = S3_IMAGES_BASE + "festival-2019/YOUR_IMAGES_HASH/";
	public final static String S3_IMAGE_SCHEDULE = S3_IMAGES + "mobile/%s.jpg";

	// ALERTS
	private final static String cdnApi1Root = Build.isServerProductionMode() ? "https://cdn-api1.vendor.example/" : "https://preprod-api1.vendor.example/";
	/**
	 * Outside production mode this root is the same host as api1Root, so alert, photo, video and
	 * news requests reach one server there.
	 */
	private final static String alertsBase = cdnApi1Root + "alerts/festival-2019/";
	public final static String  ALERT_PATH_GET_LIST = alertsBase + "list/lang-%d/%s/";
	public final static String  ALERT_PATH_GET_ITEM = alertsBase + "alert-%s/lang-%d/%s/";

}
