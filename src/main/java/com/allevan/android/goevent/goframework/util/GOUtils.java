/*
 * Keeps the names of the app's content types and its shared-preference keys in one place. Three
 * vocabularies are defined: the integer BaseType codes, the singular Name strings and the
 * PluralName strings. Two SparseArrays, filled in static blocks, link the codes to the strings, so
 * lookups work from type to name and from name back to type. The remaining static getters only
 * return fixed key strings, so each key is spelled in one place.
 */
package com.allevan.android.goevent.goframework.util;

import android.util.SparseArray;

public class GOUtils {

    /**
     * Names of preference files, as distinct from the keys inside them that the getters further
     * down return.
     */
    public static final String SHARED_PREFS = "goevent";
    public static final String NOTIFICATION_PREFS = "notifications";
    public static final String BEACON_PREFS = "beacons";
    public static final String JOURNEY = "journey";

    /**
     * Plural forms, reached by type through getPluralNameForType; as interface fields they are
     * implicitly public static final.
     */
    public interface PluralName{
            String EVENT = "events";
            String SHOW = "shows";
            String ARTIST = "artists";
            String PERFORMANCE = "performances";
            String VENUE = "venues";
            String DATE = "dates";
            String HTML = "htmls";
            String AD = "ads";
    }

    /**
     * Singular forms. Unlike the others, AD's value is not just the constant's name in lowercase,
     * so getTypeForName needs that exact string to resolve it.
     */
    public interface Name{
            String EVENT = "event";
            String SHOW = "show";
            String ARTIST = "artist";
            String PERFORMANCE = "performance";
            String VENUE = "venue";
            String DATE = "date";
            String HTML = "html";
            String AD = "allevanAd";
    }

    /**
     * Integer codes for content kinds; implementers report their own code through getBaseType. No
     * code is defined for 5.
     */
    public interface BaseType {
        int UNDEFINED = -1;
        int EVENT = 0;
        int SHOW = 1;
        int ARTIST = 2;
        int PERFORMANCE = 3;
        int VENUE = 4;
        /**
         * DATE has its own code but maps to the venue strings in both lookup tables.
         */
        int DATE = 6; // in fact, same as venue...
        int HTML = 7;
        int AD = 8;
        /**
         * UNDEFINED and LIVENATION_AD have no entry in either table, so name lookups for them
         * return null.
         */
        int LIVENATION_AD = 9;

        int getBaseType();
    }

    /**
     * Maps each type to its singular name; SparseArray keeps keys sorted ascending, which fixes
     * the order getTypeForName scans in.
     */
    private static SparseArray<String> nameByType = new SparseArray<>();
    static {
        nameByType.put(BaseType.EVENT, Name.EVENT);
        nameByType.put(BaseType.SHOW, Name.SHOW);
        nameByType.put(BaseType.ARTIST, Name.ARTIST);
        nameByType.put(BaseType.PERFORMANCE, Name.PERFORMANCE);
        nameByType.put(BaseType.VENUE, Name.VENUE);
        // Mapping DATE to the venue name puts "venue" under two keys, 4 and 6.
        nameByType.put(BaseType.DATE, Name.VENUE);
        nameByType.put(BaseType.HTML, Name.HTML);
        nameByType.put(BaseType.AD, Name.AD);
    }

    /**
     * Holds the same keys as nameByType but with plural values; DATE again maps to the venue
     * plural.
     */
    private static SparseArray<String> pluralNameByType = new SparseArray<>();
    static {
        pluralNameByType.put(BaseType.EVENT, PluralName.EVENT);
        pluralNameByType.put(BaseType.SHOW, PluralName.SHOW);
        pluralNameByType.put(BaseType.ARTIST, PluralName.ARTIST);
        pluralNameByType.put(BaseType.PERFORMANCE, PluralName.PERFORMANCE);
        pluralNameByType.put(BaseType.VENUE, PluralName.VENUE);
        pluralNameByType.put(BaseType.DATE, PluralName.VENUE);
        pluralNameByType.put(BaseType.HTML, PluralName.HTML);
        pluralNameByType.put(BaseType.AD, PluralName.AD);
    }

    public static String getNameForType(int type){
        // SparseArray.get returns null for a type with no entry, for example UNDEFINED (-1) or
        // LIVENATION_AD (9).
        return nameByType.get(type);
    }
    public static String getPluralNameForType(int type){
        return pluralNameByType.get(type);
    }
    /**
     * Reverse lookup by a linear scan over the sorted keys, returning the first key whose name
     * equals the argument. For "venue", keys 4 and 6 both match; 4 is scanned first, so VENUE is
     * returned and DATE never is.
     */
    public static int getTypeForName(String name){
        final int size = nameByType.size();
        for(int i=0;i<size;i++){
            // equals is called on the stored value, so a null argument never matches and falls
            // through to the default.
            if(nameByType.valueAt(i).equals(name)){
                return nameByType.keyAt(i);
            }
        }
        // An unknown or null name falls back to EVENT (0) rather than UNDEFINED, so an unmatched
        // name and "event" both yield 0.
        return BaseType.EVENT;
    }

    // SHARED PREF KEYS

    public static String getMapSearchResultTypeKey(){
        // Most key getters below return a lowercase name plus one shared suffix. Changing a
        // returned string means values already saved under the old key are no longer read through
        // the new one. A few getters return bare names with no suffix, such as
        // getLocationNeverAskAgain, getGcUserIdKey, getShowclixAccountInfoKey and the messaging
        // keys.
        return "map_search_result_type_barsentrans-2019";
    }

    public static String getMapSearchResultIdKey(){
        return "map_search_result_id_barsentrans-2019";
    }

    public static String getAdvertisingIdKey(){
        return "advertising_id_barsentrans-2019";
    }

    public static String getFanjourneySubscribeKey(){
        return "fanjourney_subscribe_barsentrans-2019";
    }

    public static String getOnboardingIsFinishedKey(){
        return "onboarding_is_finished_barsentrans-2019";
    }

    public static String getJourneyIsEnabledKey(){
        return "journey_is_enabled_barsentrans-2019";
    }

    public static String getJourneyIsRunningKey(){
        return "journey_is_running_barsentrans-2019";
    }

    public static String getJourneyEventsKey(){
        return "journey_events_barsentrans-2019";
    }

    public static String getJourneyShowsIds(){
        return "journey_shows_barsentrans-2019";
    }

    public static String getJourneyShowsRemovedKey(){
        return "journey_shows_removed_barsentrans-2019";
    }
    public static String getCameraPermissionKey(){
        return "photo_permission_barsentrans-2019";
    }

    public static String getCameraIsSetKey(){
        return "photo_permission_is_set_barsentrans-2019";
    }

    public static String getLocationPermissionKey(){
        return "location_permission_barsentrans-2019";
    }

    public static String getLocationNeverAskAgain(){
        // This key has no shared suffix, unlike its location neighbours, so it stays the same if
        // the suffixed keys are changed.
        return "location_never_ask_again";
    }

    public static String getLocationIsSetKey(){
        return "location_permission_is_set_barsentrans-2019";
    }

    public static String getNotificationPermissionKey(){
        return "notification_permission_barsentrans-2019";
    }

    public static String getNotifcationIsSetKey(){
        return "notification_is_set_barsentrans-2019";
    }

    public static String getBluetoothActivatedKey(){
        return "bluetooth_activated_barsentrans-2019";
    }

    public static String getBluetoothIsSetKey(){
        return "bluetooth_is_set_barsentrans-2019";
    }

    public static String getFbPlacesOnMapKey() {
        return "fb_places_first_time_barsentrans-2019";
    }

    public static String getColocatorDisable(){
        return "colocatorDisable_barsentrans-2019";
    }

    public static String getRootStateKey(){
        return "root_state_barsentrans-2019";
    }
    public static String getFavoriteKey(){
        return "favorites_barsentrans-2019";
    }

    public static String getNotificationVibration() {
        return "notification_vibration_barsentrans-2019";
    }

    public static String getNotificationSound() {
        return "notification_sound_barsentrans-2019";
    }

    public static String getSound() {
        return "sound_barsentrans-2019";
    }

    public static String getPushTargetKey(){
        return "push_target_barsentrans-2019";
    }
    public static String getNotification(){
        return "notification_barsentrans-2019";
    }

    public static String getMetricsKey() {
        return "metrics_barsentrans-2019";
    }

    public static String getNewBasicMetrics() {
        return "new_basic_metrics_barsentrans-2019";
    }

    public static String getNewPushMetrics() {
        return "new_push_metrics_barsentrans-2019";
    }

    public static String getMetricsFacebookIdKey(){
        return "metrics_facebook_id_barsentrans-2019";
    }

    public static String getMetricsFacebookIdentityTimeKey(){
        return "metrics_facebook_identity_time_barsentrans-2019";
    }

    public static String getAlertTimeKey(){
        return "alert_time_before_barsentrans-2019";
    }

    public static String getFiendsFavoritePrefsKey() {
        return "friends_favorites_prefs_key_barsentrans-2019";
    }

    public static String getFacebookPrefId(){
        return "facebook_barsentrans-2019";
    }
    public static String getApplicationVersionKey(){
        return "application_version_barsentrans-2019";
    }

    public static String getLanguage(){
        return "language_barsentrans-2019";
    }

    public static String getConsent(){
        return "consent_barsentrans-2019";
    }
    public static String getTermOfUseKey(){return "termsofuse_barsentrans-2019";}

    public static String getAudioQuizBestScore() {
        return "audio_quiz_best_score_barsentrans-2019";
    }

    public static String getPrivacyAcceptedKey(){return "privacy_accepted_barsentrans-2019";}

    public static String getStartingStateKey() {
        return "state_barsentrans-2019";
    }

    public static String getDeviceId() {
        return "device_id_barsentrans-2019";
    }
    public static String getRatingsKey(){return "rating_barsentrans-2019";}

    public static String getFriendsFinderMaxFiendsOnMapKey(){return "friends_finder_max_friends_on_map_barsentrans-2019";}

    public static String getFriendsFinderOnboardingStageKey(){return "friends_finder_onboarding_stage_barsentrans-2019";}

    public static String getFriendsFinderSharingActivated(){return "friends_finder_sharing_activated_barsentrans-2019";}

    public static String getMapPersonalMarkersKey() {
        return "map_personal_markers_barsentrans-2019";
    }

    public static String getGcUser() {
        return "gc_user_barsentrans-2019";
    }

    public static String getGcUserIdKey() {
        // This key has no suffix, which makes it different from getGcUser's key even though both
        // start with "gc_user".
        return "gc_user_id";
    }

    public static String getDeezer() {
        return "deezer_barsentrans-2019";
    }

    public static String getDeezerPopupShown() {
        return "deezer_popup_shown_barsentrans-2019";
    }

    public static String getDeezerVipLoungeFormCompleted() {
        return "deezerVipLoungeFormCompleted_barsentrans-2019";
    }

    public static String getOrderingCurrentBasket() {
        return "ordering_current_basket_barsentrans-2019";
    }

    public static String getOrderingHistory() {
        return "ordering_history_barsentrans-2019";
    }

    public static String getOrderingLandingShown() {
        return "ordering_landing_shown_barsentrans-2019";
    }

    public static String getShareFavoritesKey(){return "share_favorites_barsentrans-2019";}
    public static String getSpotifyAccessToken(){return "spotifyAccessToken_barsentrans-2019";}
    public static String getSpotifyRefreshToken(){return "spotifyRefreshToken_barsentrans-2019";}
    public static String getSpotifyTokenExpiration(){return "spotifyTokenExpiration_barsentrans-2019";}
    public static String getSpotifyClientAccessToken(){return "spotifyClientAccessToken_barsentrans-2019";}
    public static String getSpotifyClientTokenExpiration(){return "spotifyClientTokenExpiration_barsentrans-2019";}
    public static String getSpotifyIsPremium(){return "spotifyIsPremium_barsentrans-2019";}


    public static String getShowclixKey(){return "showclix_barsentrans-2019";}
    public static String getTeaserKey(){return "teaser_displayed_barsentrans-2019";}

    public static String getFirstFavoriteAnimationPerformed() {
        return "favorite_reminder_animation_performed_barsentrans-2019";
    }

    public static String getShowclixAccountInfoKey() {
        return "showclix_account_info";
    }

    public static String getBatteryLastAlertDate() {
        return "last_alert_date_barsentrans-2019";
    }

    public static String getMessagingPrefs() {
        // This value carries the shared suffix, but the messaging key getters that follow return
        // bare names.
        return "gcm_barsentrans-2019";
    }

    public static String getMessagingRegistrationIdKey(){
        return "registration_id";
    }

    public static String getMessagingRegistrationStateKey(){
        // The bare "state" differs from getStartingStateKey's suffixed value, so the two keys do
        // not collide.
        return "state";
    }

    public static String getMessagingRegisteringBackoffKey(){
        return "registering_backoff";
    }

    public static String getMessagingUnregisteringBackoffKey(){
        return "unregistering_backoff";
    }

    public static String getMessagingRegistrationLangKey(){
        return "registration_lang";
    }

    public static String getMusicRecommenderHasBeenUsed() {
        return "music_recommender_has_been_used_barsentrans-2019";
    }
}
