/*
 * Builds one analytics metric: a name, a flag telling a screen view from an event, and string
 * properties filled from alternating key and value arguments. The nested classes are factories
 * that each fix a metric's name, its screen view flag and its property keys. The providers read
 * the name, the flag and the Bundle to send it, as Firebase and Segment do with screen views.
 */
package com.allevan.android.goevent.goframework.metrics;

import android.os.Bundle;

/**
 * One metric for the analytics providers: an event, or a screen view, by name with its properties.
 * The nested classes build the app's metrics, area by area; null property values are left out.
 */
public class GOMetrics {

    private final String name;
    private final boolean screenView;
    /**
     * getProperties returns this same Bundle, so a change made by a caller shows in the metric.
     */
    private final Bundle properties = new Bundle();

    private GOMetrics(String name, boolean screenView, String... keysAndValues) {
        this.name = name;
        this.screenView = screenView;
        // Pairs are read two at a time and a key left without a value is dropped: ("a", "1", "b",
        // null, "c") gives only a = "1", b being skipped for its null value and c having no pair.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                properties.putString(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
    }

    public String getName() {
        return name;
    }

    public boolean isScreenView() {
        return screenView;
    }

    public Bundle getProperties() {
        return properties;
    }

    public static class Authentication {

        /**
         * login takes the provider's name as text, which FACEBOOK gives as "facebook".
         */
        public enum AuthenticationProviders {
            FACEBOOK("facebook");

            private final String authenticatorName;

            AuthenticationProviders(String authenticatorName) {
                this.authenticatorName = authenticatorName;
            }

            public String getAuthenticatorName() {
                return authenticatorName;
            }
        }

        public static GOMetrics login(String authenticatorName) {
            // A null provider name gives a login event with no properties.
            return new GOMetrics("login", false, "authentication_provider", authenticatorName);
        }
    }

    public static class Ad {

        public static GOMetrics featureAdClick(String adId, String link, String label) {
            return new GOMetrics("feature_ad_click", false, "ad_id", adId, "link", link, "label", label);
        }
    }

    public static class Discover {

        public static GOMetrics discoverHeaderClick(String link) {
            return new GOMetrics("discover_header_click", false, "link", link);
        }
    }

    public static class FriendFinder {

        public static GOMetrics updateFriendInfo(String friendsCount) {
            return new GOMetrics("friends_finder_update_friends_infos", false, "friends_count", friendsCount);
        }
    }

    public static class Map {

        public static GOMetrics screenViewDetail(String mapId) {
            // A screen view, which providers send as a screen and not only as an event.
            return new GOMetrics("map_detail", true, "map_id", mapId);
        }

        public static GOMetrics mapPinClicked(String pinId, String pinName, String mapId) {
            return new GOMetrics("map_pin_click", false, "pin_id", pinId, "pin_name", pinName, "map_id", mapId);
        }
    }

    public static class Menu {

        public static GOMetrics menuItemSelected(String feature, int index) {
            // The index goes out as text, so it is always present, e.g. 0 becomes "0".
            return new GOMetrics("menu_item_selected", false, "menu_feature", feature, "menu_index", Integer.toString(index));
        }
    }

    public static class Onboarding {

        public static GOMetrics screenView(String stepName) {
            return new GOMetrics("onboarding", true, "onboarding_step", stepName);
        }
    }

    public static class Permissions {

        public enum PermissionTypes {
            /**
             * Each type's key is the text permission expects as permissionKey.
             */
            Location("location"),
            Notifications("notification"),
            Camera("camera"),
            Bluetooth("bluetooth");

            private final String key;

            PermissionTypes(String key) {
                this.key = key;
            }

            public String getKey() {
                return key;
            }
        }

        public static GOMetrics permission(String permissionKey, String status, String origin) {
            return new GOMetrics("permission", false, "permission_type", permissionKey, "permission_status", status, "origin", origin);
        }
    }
}
