/*
 * Wraps Google Analytics in one lazily built instance that every caller reaches through from(). On
 * the first call it takes the application context, reads the stored metrics choice from secure
 * preferences, applies it as the library's opt-out, creates the tracker, starts a background
 * advertising-id fetch and chains a crash reporter into the default uncaught-exception handler.
 * Event, view, social, exception and timing hits all come from private builder factories that
 * share lastSessionTime, which decides when a hit opens a new session. setActive keeps the
 * in-memory flag, the stored preference and the opt-out in step, while static helpers and nested
 * constant interfaces supply the strings callers send.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOLinkRecognizer;
import com.allevan.android.goevent.goframework.util.GOUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class manages all metrics operations for GOEvent apps.
 * - Events
 * - Exceptions
 * - Dispatching
 * - Opt-In/out
 * - View Tracking
 * - Social interactions
 */
public class GOMetricsManager implements GOManager {
    /**
     * Library singleton used here for the dispatch period, dry-run mode, opt-out and immediate
     * dispatch; hits themselves go through tracker.
     */
    private GoogleAnalytics analytics;
    // The tracker is used to sent metrics up to google analytics.
    // Each tracker has it's own namespace
    private Tracker tracker;
    /**
     * Mirrors the stored preference and changes only in the constructor and setActive. The send
     * methods do not read it; hits are held back by the opt-out set on analytics.
     */
    private boolean metricsEnabled; // If metrics are enabled
    /**
     * Created by the first from() call and never cleared, so every later call returns the same
     * object.
     */
    private static GOMetricsManager instance = null; // Singleton
    /**
     * Application context, so the long-lived instance does not hold on to whatever Activity or
     * Service called from() first.
     */
    private Context context;

    public final static String NO_ANALYTICS = "NO_ANALYTICS";
    /**
     * Joins two strings with a spaced dash, e.g. String.format(TWO_SEPARATED_STRING_FMT, "a", "b")
     * gives "a - b".
     */
    public final static String TWO_SEPARATED_STRING_FMT = "%s - %s";
    /**
     * A string and an integer joined by a slash, e.g. ("media", 12) gives "media/12"; a
     * non-integer second argument makes String.format throw.
     */
    public final static String OBJECT_TYPE_ID = "%s/%d";
    /**
     * Same shape as OBJECT_TYPE, but both parts are strings, e.g. ("media", "x") gives "media/x".
     */
    public final static String OBJECT_TYPE = "%s/%s";
    /**
     * Three integers joined by slashes, e.g. (1, 2, 3) gives "1/2/3".
     */
    public final static String MAP_TYPE_ID = "%d/%d/%d";

    // Session variables
    private long lastSessionTime = 0;

    /**
     * The order of steps matters: the opt-out is applied before the tracker exists, and the
     * exception handler is installed last because it needs the tracker.
     */
    private GOMetricsManager(Context c) {
        // Only the application context is stored; the caller's context is used just for the
        // library instance and the preference read below.
        context = c.getApplicationContext();

        // Returns the library's shared instance, so the settings below apply to it process-wide.
        analytics = GoogleAnalytics.getInstance(c);
        // Queued hits are sent in batches every 120 seconds, which is two minutes, unless
        // dispatchMetrics forces a send sooner.
        analytics.setLocalDispatchPeriod(120); // In secondes (On sping les infos toutes les 2 minutes)
        analytics.setDryRun(false); // If true, these metrics will not be sent up to google analytics !
        // With no stored value the default is true, so metrics are on until the user turns them
        // off through setActive.
        metricsEnabled = new SecureSharedPreferences("goevent", c).getBoolean(GOUtils.getMetricsKey(), true);
        // Analytics keeps no opt-out across launches, so the stored choice is applied at each start.
        analytics.setAppOptOut(!metricsEnabled);

        // Every hit this class sends goes through this one tracker.
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // Asks the tracker to attach the device advertising identifier to its hits.
        tracker.enableAdvertisingIdCollection(true);

        // Runs asynchronously and only writes the id to preferences; nothing in this class waits
        // for or reads the result.
        new AdvertisingIdFetcher(context).execute();

        // Installed once per instance; because the instance is a singleton, this runs once per
        // process unless called again by hand.
        setDefaultUncaughtExceptionHandlerToCurrentThread();
    }

    /**
     * The context is used only on the first call; contexts passed on later calls are ignored.
     */
    public static GOMetricsManager from(Context c) {
        if (instance == null) {
            instance = new GOMetricsManager(c);
        }

        return instance;
    }

    /**
     * URL-encodes the given string as UTF-8, with spaces written as %20.
     * The string is returned unchanged if it cannot be encoded.
     */
    public static String encodeUrlTheMetricsWay(String url) {
        // For example "a b+c" is encoded as "a+b%2Bc", and the replace turns it into "a%20b%2Bc".
        // A literal plus is already %2B at that point, so only spaces are affected.
        try {
            url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            // keep the original string
        }
        // On failure the input comes back unchanged; a null input falls into the catch as well and
        // yields null.
        return url;
    }

    /**
     * Maps each recognised link type to the network name passed to sendSocial. UNKNOWN and any
     * type not listed fall back to WEBSITE, and a null linkType throws NullPointerException at the
     * switch.
     */
    public static String getNetworkByLinkType(GOLinkRecognizer.LinkType linkType) {
        switch (linkType) {
            case ARTE_LIVE_WEB:
                return Social.Network.ARTELIVEWEB;
            case DAILYMOTION:
                return Social.Network.DAILYMOTION;
            case DEEZER:
                return Social.Network.DEEZER;
            case FACEBOOK:
                return Social.Network.FACEBOOK;
            case MAIL:
                return Social.Network.MAIL;
            case MY_SPACE:
                return Social.Network.MYSPACE;
            case SOUNDCLOUD:
                return Social.Network.SOUNDCLOUD;
            case SPOTIFY:
                return Social.Network.SPOTIFY;
            case TEL:
                return Social.Network.TEL;
            case TWITTER:
                return Social.Network.TWITTER;
            case UNKNOWN:
                return Social.Network.WEBSITE;
            case VIMEO:
                return Social.Network.VIMEO;
            case YOUTUBE:
                return Social.Network.YOUTUBE;
            case BANDCAMP:
                return Social.Network.BANDCAMP;
            case BANDPAGE:
                return Social.Network.BANDPAGE;
            case BEATPORT:
                return Social.Network.BEATPORT;
            case CULTUREBOX:
                return Social.Network.CULTURE_BOX;
            case LASTFM:
                return Social.Network.LAST_FM;
            case MIXCLOUD:
                return Social.Network.MIXCLOUD;
            case MUSICBRAINZ:
                return Social.Network.MUSICBRAINZ;
            case NAPSTER:
                return Social.Network.NAPSTER;
            case OPENAURA:
                return Social.Network.OPENAURA;
            case PANDORA:
                return Social.Network.PANDORA;
            case REDBULLMUSICACADEMY:
                return Social.Network.REDBULL_MUSIC_ACADEMY;
            case RESIDENTADVISOR:
                return Social.Network.RESIDENT_ADVISOR;
            case VEVO:
                return Social.Network.VEVO;
            case WIKIPEDIA:
                return Social.Network.WIKIPEDIA;
            default:
                return Social.Network.WEBSITE;
        }
    }

    /**
     * Converts a user property value to the string sent to Google Analytics.
     * Null and empty strings become {@link User.Property#VALUE_EMPTY}.
     */
    public static String processUserMetricsValue(Object value) {
        // Strings pass through unless empty, e.g. "" gives "NULL" (VALUE_EMPTY), "abc" stays
        // "abc".
        if (value instanceof String) {
            String stringValue = (String) value;
            return TextUtils.isEmpty(stringValue) ? User.Property.VALUE_EMPTY : stringValue;
        }
        // Integers become their decimal text, e.g. 42 gives "42".
        if (value instanceof Integer) {
            return Integer.toString((Integer) value);
        }
        // Any other object uses toString(), e.g. Boolean.TRUE gives "true", and null gives
        // VALUE_EMPTY.
        return value != null ? value.toString() : User.Property.VALUE_EMPTY;
    }

    public static final void sendMetricsForUrlClicked(Context c, String url) {
        if (url.startsWith("tel:")) {
            from(c).sendEvent(Event.Category.EXTERNAL_PHONE, Event.Action.OPEN, url, null);
        } else if (url.startsWith("sms:")) {
            from(c).sendEvent(Event.Category.EXTERNAL_SMS, Event.Action.OPEN, url, null);
        } else if (url.startsWith("mailto:")) {
            from(c).sendEvent(Event.Category.EXTERNAL_EMAIL, Event.Action.OPEN, url, null);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            from(c).sendView(String.format(Locale.US, View.Other.EXTERNAL_FMT, encodeUrlTheMetricsWay(url)));
        }
    }

    /**
     * Turns a Social.Action share constant into a short share type such as "media" for
     * SHARE_MEDIA. The comparison calls equals on the argument, so a null action is returned as
     * null first, and any action not listed also gives null.
     */
    public static final String userMetricsShareTypeForAction(String action) {
        if (action == null) {
            return null;
        }
        if (action.equals(Social.Action.SHARE_DETAIL)) {
            return "detail";
        }
        if (action.equals(Social.Action.SHARE_MEDIA)) {
            return "media";
        }
        if (action.equals(Social.Action.SHARE_GAME)) {
            return "game";
        }
        if (action.equals(Social.Action.SHARE_FAVORITES)) {
            return "favorites";
        }
        if (action.equals(Social.Action.SHARE_TRACK)) {
            return "track";
        }
        if (action.equals(Social.Action.SHARE_RADIO)) {
            return "radio";
        }
        if (action.equals(Social.Action.SHARE_APP)) {
            return "app";
        }
        if (action.equals(Social.Action.TWEET)) {
            return "tweet";
        }
        return null;
    }

    /**
     * Nothing is buffered in this class, so there is nothing to flush; hits already queued in the
     * library are sent by its own dispatch timer.
     */
    @Override
    public void flush(Context c) { }

    /**
     * To dispatch immediately metrics
     * There is no need to call this generally, unless necessary
     */
    @Deprecated
    public void dispatchMetrics() {
        // Sends queued hits now instead of waiting up to the 120 second dispatch period.
        analytics.dispatchLocalHits();
    }

    /**
     * Reports the in-memory flag, which matches the stored choice once the constructor or
     * setActive has run.
     */
    public boolean isMetricsEnabled() {
        return metricsEnabled;
    }

    /**
     * Make sure that user session is taken into account when calling OnResume
     */
    public void onResume() {
        // Stamps the current time, so the next hit within four minutes of resuming continues the
        // current session.
        lastSessionTime = System.currentTimeMillis();
    }

    /**
     * Zero makes the next hit's elapsed time far larger than 240000 ms, so that hit always starts
     * a new session.
     */
    public void restartSession() {
        lastSessionTime = 0;
    }

    /**
     * 60000 * 4 is 240000 ms. For example, with the last hit at time t, a hit at t + 300000 gets
     * setNewSession while one at t + 200000 does not.
     */
    private HitBuilders.ExceptionBuilder createExceptionBuilder() {
        HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();

        // Once every 4 min, if no rendez-vous, we will start a new session
        if (System.currentTimeMillis() - lastSessionTime > 60000 * 4) {
            exceptionBuilder.setNewSession();
        }
        // Every hit moves the clock, so only 4 minutes without any hit open a new session.
        lastSessionTime = System.currentTimeMillis();

        return exceptionBuilder;
    }

    /**
     * Same four-minute rule as the exception builder, and it shares lastSessionTime, so a hit of
     * any type keeps the session open for all the others.
     */
    private HitBuilders.AppViewBuilder createAppViewBuilder() {
        HitBuilders.AppViewBuilder viewBuilder = new HitBuilders.AppViewBuilder();

        // Once every 4 min, if no rendez-vous, we will start a new session
        if (System.currentTimeMillis() - lastSessionTime > 60000 * 4) {
            viewBuilder.setNewSession();
        }
        lastSessionTime = System.currentTimeMillis();

        return viewBuilder;
    }

    /**
     * Same four-minute session rule and shared clock as the other builder factories.
     */
    private HitBuilders.EventBuilder createEventBuilder() {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        // Once every 4 min, if no rendez-vous, we will start a new session
        if (System.currentTimeMillis() - lastSessionTime > 60000 * 4) {
            eventBuilder.setNewSession();
        }
        lastSessionTime = System.currentTimeMillis();

        return eventBuilder;
    }

    /**
     * Same four-minute session rule and shared clock as the other builder factories.
     */
    private HitBuilders.SocialBuilder createSocialBuilder() {
        HitBuilders.SocialBuilder socialBuilder = new HitBuilders.SocialBuilder();

        // Once every 4 min, if no rendez-vous, we will start a new session
        if (System.currentTimeMillis() - lastSessionTime > 60000 * 4) {
            socialBuilder.setNewSession();
        }
        lastSessionTime = System.currentTimeMillis();

        return socialBuilder;
    }

    /**
     * Same four-minute session rule and shared clock as the other builder factories.
     */
    private HitBuilders.TimingBuilder createTimingBuilder() {
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();

        // Once every 4 min, if no rendez-vous, we will start a new session
        if (System.currentTimeMillis() - lastSessionTime > 60000 * 4) {
            timingBuilder.setNewSession();
        }
        lastSessionTime = System.currentTimeMillis();

        return timingBuilder;
    }

    /**
     *
     * @param category    The category property for the event. (REQUIRED)
     * @param action      The action property for the event. (REQUIRED)
     * @param label       The label property for the event. (OPTIONAL)
     * @param value       The value property for the event. This is an integer value, and must be non-negative. (OPTIONAL)
     */
    @Deprecated
    public void sendEvent(String category, String action, String label, Long value) {
        // The builder is built in two branches because setValue takes a primitive long; passing a
        // null Long to it would unbox and throw NullPointerException.
        tracker.send((value != null) ?
                this.createEventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build() :
                this.createEventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     *
     * @param category  The network property for the social interaction. (REQUIRED)
     * @param action    The action property for the social interaction. (REQUIRED)
     * @param target    The target property for the social interaction. (REQUIRED)
     */
    @Deprecated
    public void sendSocial(String category, String action, String target) {
        // The category argument fills the network field of the social hit, e.g. a Social.Network
        // value such as the one from getNetworkByLinkType.
        tracker.send(this.createSocialBuilder()
                .setNetwork(category)
                .setAction(action)
                .setTarget(target)
                .build());
    }

    /**
     *
     * @param screenName The screenName parameter to be sent to Google Analytics.
     */
    @Deprecated
    public void sendView(String screenName) {
        // The screen name is set on the tracker itself, so it stays attached to later hits from
        // this tracker until another view replaces it.
        tracker.setScreenName(screenName);
        tracker.send(this.createAppViewBuilder().build());
    }

    /**
     *
     * @param description An arbitrary exception description to send to Google Analytics.
     * @param throwable An arbitrary Throwable to send to Google Analytics.
     * @param fatal Set to true if the exception was fatal.
     */
    public void sendException(String description, Throwable throwable, boolean fatal) {
        // With no description the parser text is sent alone; otherwise it is appended, e.g. "Load
        // failed" becomes "Load failed : " followed by the parser's summary of the throwable and
        // the current thread name.
        if (TextUtils.isEmpty(description)) {
            description = new StandardExceptionParser(context, null).getDescription(Thread.currentThread().getName(), throwable);
        }
        else {
            description += " : " + new StandardExceptionParser(context, null).getDescription(Thread.currentThread().getName(), throwable);
        }
        tracker.send(this.createExceptionBuilder().setDescription(description).setFatal(fatal).build());
    }

    /**
     *
     * @param description An arbitrary exception description to send to Google Analytics.
     * @param fatal Set to true if the exception was fatal.
     */
    public void sendException(String description, boolean fatal) {
        // The description is sent as given, with no throwable to parse.
        tracker.send(this.createExceptionBuilder().setDescription(description).setFatal(fatal).build());
    }

    /**
     * Called only from stopTiming, with value as the elapsed time in milliseconds.
     */
    @Deprecated
    private void sendTiming(
            String category,
            long value,
            String name,
            String label) {

        tracker.send(createTimingBuilder()
                .setCategory(category)
                .setValue(value)
                .setVariable(name)
                .setLabel(label)
                .build());
    }

    /**
     * The steps run in a set order. When disabling, the off event is sent and dispatched while the
     * opt-out is still lifted, so it still leaves the device. When enabling, the opt-out is lifted
     * first so the on event can be sent. A null argument throws on unboxing at the first check.
     */
    public void setActive(Boolean active) {
        if (!active) {
            this.sendEvent(GOMetricsManager.Event.Category.USER_SETTINGS_METRICS, GOMetricsManager.Event.Action.CHANGE, GOMetricsManager.Event.Label.OFF, null);
            this.dispatchMetrics();
        }

        metricsEnabled = active;

        // Reads the stored value with the same key and default as the constructor, so an unset
        // value counts as true.
        SecureSharedPreferences sharedPref = new SecureSharedPreferences("goevent", context);
        //do we have something different to store ?
        if (sharedPref.getBoolean(GOUtils.getMetricsKey(), true) != active) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(GOUtils.getMetricsKey(), active);
            // Also raises a second flag whenever the choice changes, alongside the new value.
            editor.putBoolean(GOUtils.getNewBasicMetrics(), true);
            // apply() commits asynchronously, so this method does not wait on disk.
            editor.apply();
        }

        // Done after the off event was dispatched, and before the on event is sent.
        analytics.setAppOptOut(!active);

        if (active) {
            this.sendEvent(GOMetricsManager.Event.Category.USER_SETTINGS_METRICS, GOMetricsManager.Event.Action.CHANGE, GOMetricsManager.Event.Label.ON, null);
            this.dispatchMetrics();
        }
    }

    /**
     * If the default UncaughtExceptionHandler ever changes (if exceptions are sent to another place for instance),
     * we need to call this function as soon as possible in the new Thread beginning. This will probably be done in onCreate().
     * If no other UncaughtExceptionHandler modifies this way, no call to this is necessary. By default, the setup is already done.
     */
    public void setDefaultUncaughtExceptionHandlerToCurrentThread() {
        // The reporter sends the crash through the tracker and then passes it to the handler that
        // was the default before, so any earlier crash handling still runs.
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(this.tracker, Thread.getDefaultUncaughtExceptionHandler(), this.context);
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
    }


    //////////////////////////////////
    // TIMINGS
    //////////////////////////////////

    private final HashMap<String, Long> mTimingStarts = new HashMap<>();

    /**
     * Start a timing associated with its parameters. The timing will ONLY be sent if stopTiming is called afterwards with the same parameters
     */
    public void startTiming(
            String category,
            String name,
            String label) {

        // The key is built from all three parameters, e.g. ("load", "home", null) gives
        // "load_home_null". Starting again with the same parameters overwrites the earlier start
        // time.
        mTimingStarts.put(buildTimingKey(category, name, label), System.currentTimeMillis());
    }

    /**
     * Send the timing associated with these parameters and whose start time was added by startTiming
     */
    public void stopTiming(
            String category,
            String name,
            String label) {

        // remove() means each start is reported at most once; a second stop with the same
        // parameters finds nothing and sends nothing.
        Long startTime = mTimingStarts.remove(buildTimingKey(category, name, label));

        // A missing start (stop without start, or a repeated stop) sends no hit.
        if (startTime != null && startTime != 0) {
            sendTiming(category,
                    System.currentTimeMillis() - startTime,
                    name,
                    label);
        }
    }

    private String buildTimingKey(
            String category,
            String name,
            String label) {

        // String.format prints a null part as "null", so null and the text "null" give the same
        // key.
        return String.format(Locale.US, "%s_%s_%s", category, name, label);
    }


    //////////////////////////////////
    // ADVERTISING ID
    //////////////////////////////////

    /**
     * Fetches the advertising id in the background and stores it in the secure preferences.
     */
    private static class AdvertisingIdFetcher extends AsyncTask<Void, Void, String> {
        /**
         * The application context handed over by the constructor, used both for the id lookup and
         * for the preference write.
         */
        Context context;

        AdvertisingIdFetcher(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread, as the blocking advertising-id lookup needs.
            AdvertisingIdClient.Info advertisingIdInfo;
            try {
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as the lookup being unavailable, gives null, and onPostExecute
                // then stores nothing.
                return null;
            }
            return advertisingIdInfo.getId();
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            // Runs on the main thread after the lookup. A null id leaves any previously stored
            // value in place.
            if (advertisingId != null) {
                // Written under the key from GOUtils in the same "goevent" preferences file used
                // for the metrics flag.
                new SecureSharedPreferences("goevent", context).putString(GOUtils.getAdvertisingIdKey(), advertisingId);
            }
        }
    }


    //////////////////////////////////
    // USERS
    //////////////////////////////////

    /**
     * GoogleAnalytics can associate keys and value to given user
     */
    public interface User {

        /**
         * The "NULL" text that processUserMetricsValue sends in place of null or empty values.
         */
        interface Property {
            String VALUE_EMPTY = "NULL";
        }

    }

    //////////////////////////////////
    // SOCIAL
    //////////////////////////////////
    public interface Social {
        /**
         * The SHARE_* and TWEET values here are the ones userMetricsShareTypeForAction recognises.
         */
        interface Action {
            String LIKE = "like";
            String VIEW_LINK = "view_link";

            String SHARE_APP = "share_app";
            String SHARE_DETAIL = "share_detail";
            String SHARE_MEDIA = "share_media";
            String SHARE_GAME = "share_game";
            String SHARE_FAVORITES = "share_favorites";
            String SHARE_TRACK = "share_track";
            String SHARE_RADIO = "share_radio";

            String TWEET = "tweet";
            String RECOMMAND_APP = "recommend_app";
        }

        /**
         * Value for the target field of a social hit.
         */
        interface Target {
            String GOOGLE_PLAY = "googleplay";
        }

        /**
         * Network names returned by getNetworkByLinkType and passed as the first argument of
         * sendSocial.
         */
        interface Network {
            String MAIL = "mail";
            String EMAIL = "email";
            String TEL = "tel";
            String FACEBOOK = "facebook";
            String TWITTER = "twitter";
            String YOUTUBE = "youtube";
            String WEBSITE = "website";
            String OTHER = "other";
            String GOMANAGER = "gomanager";
            String SPOTIFY = "spotify";
            String APPS_PLATFORM = "apps_platforms";//meta for apps within dailymotion, deezer, soundcloud
            String DEEZER = "deezer";
            String PANDORA = "pandora";
            String SOUNDCLOUD = "soundcloud";
            String MYSPACE = "myspace";
            String NAPSTER = "napster";
            String DAILYMOTION = "dailymotion";
            String VEVO = "vevo";
            String CULTURE_BOX = "culturebox";
            String MIXCLOUD = "mixcloud";
            String ARTELIVEWEB = "arteliveweb";
            String REDBULL_MUSIC_ACADEMY = "redbullmusicacademy";
            String VIMEO = "vimeo";
            String WIKIPEDIA = "wikipedia";
            String LAST_FM = "lastfm";
            String BANDCAMP = "bandcamp";
            String MUSICBRAINZ = "musicbrainz";
            String OPENAURA = "openaura";
            String RESIDENT_ADVISOR = "residentadvisor";
            String BEATPORT = "beatport";
            String BANDPAGE = "bandpage";
        }

    }

    //////////////////////////////////
    // EVENTS
    //////////////////////////////////
    public interface Event {
        /**
         * The *_FMT categories take one string, e.g. String.format(GAME_FMT, GameType.AUDIO_QUIZ)
         * gives "game_audioquiz". USER_SETTINGS_METRICS is the category that setActive sends.
         */
        interface Category {
            String USER_FB = "user_fb";
            String USER_DEEZER = "user_deezer";

            String USER_FORM = "user_form";
            String USER_SPOTIFY = "user_spotify";

            String USER_MAP_PIN = "user_map_pin";

            String USER_STREAMING = "user_streaming";

            String USER_FAVORITE = "user_favorite";

            String MEDIA_VIDEO_FMT = "media_video_%s";
            String DEEZER_LOUNGE = "deezer_lounge";

            String SPONSOR_RIGHT_MENU = "sponsor_right_menu";
            String SPONSOR_LEFT_MENU = "sponsor_left_menu";

            String MEDIA_AUDIO_RADIO_FMT = "media_audio_radio_%s";
            String MEDIA_AUDIO_TRACK_FMT = "media_audio_track_%s";

            String GAME_FMT = "game_%s";

            String FAVORITES = "favorites";

            //SETTINGS
            String USER_SETTINGS_METRICS = "user_settings_metrics";
            String USER_SETTINGS_LANGUAGE = "user_settings_language";
            String USER_SETTINGS_REMINDER = "user_settings_reminder";
            String USER_SETTINGS_NOTIF = "user_settings_notif";
            String USER_SETTINGS_NOTIF_SOUND = "user_settings_notif_sound";
            String USER_SETTINGS_VIBRATE = "user_settings_notif_vibrate";
            String USER_SETTINGS_SOUND = "user_settings_sound";
            String USER_SETTINGS_GEOLOC = "user_settings_geoloc";
            String USER_SETTINGS_COLOCATOR = "user_settings_colocator";

            String PARTNER = "partner";

            String BATTERY_POP_UP = "battery_pop_up";

            //ONBOARDING
            String PERMISSIONS = "permissions";

            String FEATURE_PUSHINFOS = "feature_pushinfos";
            String FEATURE_INTERACTIVEMAP = "feature_interactivemap";
            String FEATURE_AUDIOPLAYER = "feature_audioplayer";
            String FEATURE_MUSICRECOMMENDER = "feature_musicrecommender";
            String FEATURE_AD = "feature_ad";
            String FEATURE_FAVREMINDER = "feature_favreminder";
            String FEATURE_MONTH = "feature_month";
            String FEATURE_WHATSON = "feature_whatson";
            String FEATURE_FRIEND_FINDER = "feature_friends_finder";
            String BEACONS = "feature_beacon";

            String NOTIFICATION = "feature_notification_inbox";

            String FAN_JOURNEY = "fan_journey";
            String HEADER_DISCOVER = "header_discover";
            String ORDERING = "ordering";

            // ENTERTAINMENT
            String ENTERTAINMENT_PUB = "entertainment_pub";
            String ENTERTAINMENT_QRCODE = "entertainment_qrcode";

            // PHOTO
            String USER_PHOTO = "user_photo";
            String USER_PHOTOFRAME = "user_photoframe";

            // CALENDAR
            String USER_CALENDAR = "user_phone_calendar";

            // EXTERNAL LINK
            String EXTERNAL_EMAIL = "external_email";
            /**
             * EXTERNAL_PHONE, EXTERNAL_SMS and EXTERNAL_EMAIL are the categories
             * sendMetricsForUrlClicked uses for tel:, sms: and mailto: links.
             */
            String EXTERNAL_PHONE = "external_phone";
            String EXTERNAL_MAPS = "external_maps";
            String EXTERNAL_SMS = "external_sms";

            String ORDERING_UPDATE = "ordering_update";
        }

        /**
         * CHANGE is the action setActive sends, and OPEN is the one sendMetricsForUrlClicked
         * sends.
         */
        interface Action {
            String LOGIN = "login";
            String LOGOUT = "logout";

            String LOCATION = "set_location";
            String NOTIFICATION = "set_notification";
            String CAMERA = "set_camera";
            String BLUETOOTH = "set_bluetooth";

            String UPDATE_FRIENDS_MARKERS = "update_friends_markers";
            String UPDATE_FRIENDS_INFOS = "update_friends_infos";
            String REGION_ENTER = "region_enter";
            String REGION_LEAVE = "region_leave";
            String REGION_TIMING = "region_timing";

            String SHARE = "share";

            String NOTIFICATIONS_RECEIVED = "inbox_received";

            String ZONE_CLIC = "zone_clic";
            String MORE_CLIC = "more_clic";
            String TIMETABLE_CLIC = "timetable_clic";
            String NOTIF_CLIC = "notif_clic";
            String MONTH_CLICKED = "month_clic";

            String COUNT = "count";
            String GO_BUTTON = "go_button";

            String FULL_PLAYER_CLIC = "full_player_clic";
            String PLAY = "play";
            String ITEM_CLIC = "item_clic";
            String CREATE = "create";
            String CREATE_NAME = "create_name";
            String DELETE = "delete";
            String DELETE_NAME = "delete_name";
            String REMOVE_CLICK = "remove_click";

            String CHANGE = "change";
            String FORM_SENT = "form_sent";
            String COMPLETE = "complete";
            String OPEN = "open";
            String TAKE = "take";
            String SCAN = "scan";

            String ENTER_CONTEXT_CLICK = "enter_contest_click";

            String TRIGGER = "trigger";

            String DEEZER_MR_TRACK_COUNT = "deezer_recommended_track_count";
            String DEEZER_ARTIST_COUNT = "deezer_fetched_artist_count";

            String DEEZER = "deezer";

            String TAP_FRIEND_BADGE = "tap_friend_badge";

            String CLIC = "clic";
            String START = "start";
            String ACTIVATE_SHARING = "activate_sharing";

            String LANDING_BEGIN_CLICK = "landing_begin_click";

            String SPOTIFY = "spotify";

            String ITEMS_LIST_VIEW_ORDER_CLICK = "items_list_view_order_click";
            String UPDATE_ORDER_CLICK = "update_order_click";
            String MY_ORDERS_ORDER_DETAIL_CLICK = "my_orders_order_detail_click";

            String CONFIRMATION_DONE_CLICK = "confirmation_done_click";
            String CONFIRMATION_LOCATE_CLICK ="confirmation_locate_click";
            String CONFIRMATION_CONTACT_CLICK = "confirmation_contact_click";
            String CONFIRMATION_VIEW_RECEIPT_CLICK ="confirmation_view_receipt_click";
            String CONFIRMATION_ORDER_DETAIL_CLICK = "confirmation_order_detail_click";

            String ORDER_DETAIL_LOCATE_CLICK = "order_detail_locate_click";
            String ORDER_DETAIL_CONTACT_CLICK = "order_detail_contact_click ";
            String ORDER_DETAIL_VIEW_RECEIPT_CLICK = "order_detail_view_receipt_click";

            String ITEM_DETAIL_CLOSE_CLICK = "item_detail_close_click";
            String ITEM_DETAIL_ADD_CART_CLICK = "item_detail_add_cart_click";

            String CHECKOUT_PAY_CLICK = "checkout_pay_click";
            String CHECKOUT_ITEM_CLICK = "checkout_item_click";
            String CHECKOUT_CLOSE_CLICK = "checkout_close_click";
            String CHECKOUT_ITEM_REMOVE_SWIPE = "checkout_item_remove_swipe";

            String VENDORS_LIST_VIEW_ORDER_CLICK = "vendors_list_view_order_click";
            String SELECT_SOURCE_BUTTON = "select_sources_button";

            String VENDOR_LIST_LOCATE_CLICK = "vendor_list_locate_click";
        }

        /**
         * ON and OFF are the labels setActive sends; values starting with "/" are path-style
         * labels.
         */
        interface Label {
            String ONBOARDING = "onboarding";
            String ON = "on";
            String OFF = "off";
            //default labels
            String ALWAYS = "always";
            String DENIED = "denied";
            String LOGIN = "login";
            String FACEBOOK = "facebook";
            String FAVORITE = "favorite";
            String POPUP = "popup";
            String ADD_MIX = "/addmixtofavorites";
            String WELCOME_SCREEN = "/welcomescreen";
            String WELCOME_SCREEN_LOGIN = "/welcomescreen/login";
            String WELCOME_SCREEN_SIGNUP = "/welcomescreen/signup";
            String WELCOME_SCREEN_CLOSE = "/welcomescreen/close";
            String REDIRECT_APP = "/redirect_app/";
            String REDIRECT_STORE = "/redirect_store/";
            String FORM_PARTICIPATE = "/form/participate";
            String FORM_CONNECT_FORM = "/form/connect";
            String MUSIC_RECOMMENDER_ADD_RECOMMENDED_PLAYLIST = "/musicrecommender/recommended_playlist/add";
            String MUSIC_RECOMMENDER_LISTEN_EDITORIAL_PLAYLIST = "/musicrecommender/editorial_playlist/listen";
            String MUSIC_RECOMMENDER_LISTEN_RECOMMENDED_PLAYLIST = "/musicrecommender/recommended_playlist/listen";

            String CLIC_PLAYER_LOGIN = "/clic/player/login";
            String CLIC_WIDGET_PLAYER = "/clic/widget/display_player";
            String CLIC_CONTEST_RULES = "/clic/contest/rules";
            String CLIC_CONTEST_PARTICIPATE = "/clic/contest/participate";

            String SHOW_POPUP_30SEC = "/show/popup_30sec";
            String SHOW_POPUP_FIRSTLOGIN = "/show/popup_firstlogin";
            String CLIC_POPUP_30SEC = "/clic/popup_30sec/login";
        }

    }

    /**
     * Plain string names with no placeholders, for use as parts of other metric strings.
     */
    public interface Platform {

        String SPOTIFY = "spotify";
        String YOUTUBE = "youtube";
        String DAILYMOTION = "dailymotion";
        String VIMEO = "vimeo";
        String SOUNDCLOUD = "soundcloud";
        String APPLEMUSIC = "applemusic";
        String DEEZER = "deezer";
        String QOBUZ	= "qobuz";
        String TIDAL = "tidal";
        String FACEBOOK = "facebook";
        String TEASER = "teaser";

        String CUSTOM = "custom";
    }

    /**
     * Values that fit the single placeholder of Event.Category.GAME_FMT and View.Other.GAME_FMT,
     * e.g. "/game/slidingpuzzle".
     */
    public interface GameType {

        String SLIDING_PUZZLE = "slidingpuzzle";
        String AUDIO_QUIZ = "audioquiz";
    }

    /**
     * Screen names passed to sendView; constants ending in _FMT go through String.format first, as
     * sendMetricsForUrlClicked does with EXTERNAL_FMT.
     */
    public interface View {

        String RIGHT_MENU = "/rightmenu";

        interface Other {

            String SETTINGS = "/settings";
            String WELCOME_SCREEN = "/welcomescreen";

            String TICKETS_LINK = "/tickets/%s";

            /**
             * Takes two strings, e.g. ("a", "b") gives "/notifications/a/b".
             */
            String NOTIFICATIONS		                            = "/notifications/%s/%s";

            String AD_VIEW_FMT                                      = "/allevanAd/%s";
            String GAME_FMT                                         = "/game/%s";
            /**
             * Built at compile time as "/game/%s/contest", so it still takes a single argument.
             */
            String GAME_CONTEST_FMT                                 = GAME_FMT + "/contest";

            String EXTERNAL_FMT = "/external/%s";
            /**
             * %d needs an integer argument; passing a String makes String.format throw
             * IllegalFormatConversionException.
             */
            String FORM_FMT = "/form/%d";
            String QRCODE = "/qrcode";
            String QRCODE_CAPTURE = "/qrcode/capture";
            String PUB_VIEW_FMT                                     = "/pub/view/%s";
        }

        /**
         * Each path is BASE plus a suffix, joined at compile time, e.g. MUSIC_RECOMMENDER_RESULTS
         * is "/musicrecommender/results".
         */
        interface MusicRecommender {

            String BASE                                             = "/musicrecommender";
            String MUSIC_RECOMMENDER_INTRO                          = BASE + "/welcome";
            String MUSIC_RECOMMENDER_PLAYLIST                       = BASE + "/playlist_processor";
            String MUSIC_RECOMMENDER_RESULTS                        = BASE + "/results";
        }

        interface Fanjourney {

            String BASE                                             = "/fanjourney";
            String LANDING                                             = BASE + "/landing";
            String WEB                                              = "journey";

            String SUBSCRIBE                                             = BASE + "/subscribe";
        }

        interface Ordering {

            String BASE                                             = "/ordering";
            String LANDING                                          = BASE + "/welcome_page";
            String VENDOR                                           = BASE + "/vendor_list";
            /**
             * One string argument, e.g. "12" gives "/ordering/vendor_detail/12".
             */
            String VENDOR_ITEMS_FMT                                 = BASE + "/vendor_detail/%s";
            String EDIT_ITEM                                        = BASE + "/edit_item_detail";
            String CHECKOUT                                         = BASE + "/my_cart";
            String MY_ORDERS                                        = BASE + "/my_orders";
            String CONFIRMATION                                     = BASE + "/confirmation";
            String ORDER_DETAILS                                    = BASE + "/order_details";
        }

        /**
         * Inside View, the simple name Social means this nested interface, not the outer
         * GOMetricsManager.Social with its actions and networks.
         */
        interface Social {

            String BASE = "/social";

            String FACEBOOK_PAGE                                    = BASE + "/facebook/page";
            String FACEBOOK_SHARE                                   = BASE + "/facebook/share";

            String INSTAGRAM_PAGE                                   = BASE + "/instagram/page";

            String TWITTER_LIST                                     = BASE + "/twitter/list";

            String RSS_LIST_FMT                                     = BASE + "/rss/%s";
            /**
             * Two arguments, e.g. (RssType.CUSTOM, "7") gives "/social/rss/custom/item/7".
             */
            String RSS_ITEM_FMT                                     = BASE + "/rss/%s/item/%s";

            interface RssType {

                String GOMANAGER                                    = "gomanager";
                String CUSTOM                                       = "custom";
            }

        }

        interface Login {

            String LOGIN                                           = "/login";
            /**
             * One argument, e.g. "email" gives "/login/email".
             */
            String LOGIN_FMT                                       = "/login/%s";
        }

        interface Media {

            String BASE                                             = "/media";

            String PLAYER_BASE                                      = BASE + "/player";
            String PLAYER_POP_UP                                    = BASE + "/player/popup";
            String RADIO_FMT                                        = BASE + "/player/radio/%s";
            String PLAYLIST_FEATURE_FMT                             = BASE + "/player/playlist/%s";

            String ALBUM_BASE                                       = BASE + "/album";
            String ALBUMS                                           = BASE + "/albums";
            String PHOTOS_LIST_FMT                                  = BASE + "/album/%s";
            /**
             * Built from PHOTOS_LIST_FMT, so it keeps its single %s, e.g. "5" gives
             * "/media/album/5/post".
             */
            String PHOTOS_LIST_FMT_POST                             = PHOTOS_LIST_FMT + "/post";
            String PHOTOS_LIST_FMT_TOU                              = PHOTOS_LIST_FMT + "/terms-of-use";
            /**
             * Two arguments, album then photo, e.g. ("5", "9") gives "/media/album/5/photo/9".
             */
            String PHOTOS_LIST_FMT_PHOTO_FMT                        = PHOTOS_LIST_FMT + "/photo/%s";

            String PHOTOFRAME                                       = BASE + "/photoframe";
            String PHOTOFRAME_CAPTURE                               = PHOTOFRAME + "/capture";
            String PHOTOFRAME_SHARE                                 = PHOTOFRAME + "/share";

            String VIDEOS                                           = BASE + "/videos";
            /**
             * Takes an integer, e.g. 3 gives "/media/video/3".
             */
            String VIDEO_FMT                                        = BASE + "/video/%d";

            String YOUTUBE                                          = BASE + "/youtube";
            String SPOTIFY                                          = BASE + "/spotify";
        }

        interface Schedule {

            String BASE                                             = "/schedule";
            String DISCOVER                                         = BASE + "/discover";

            String SHOWS_FMT                                        = BASE + "/shows/%s";
            String TIMELINE                                         = BASE + "/timeline";
            /**
             * One argument appended to the timeline path, e.g. "day1" gives
             * "/schedule/timeline/day1".
             */
            String TIMELINE_DATE_FMT                                = TIMELINE + "/%s";

            /**
             * One argument after the schedule base, e.g. String.format(LIST_FMT, Type.ARTISTS)
             * gives "/schedule/artists".
             */
            String LIST_FMT                                         = BASE + "/%s";
            String WO                                               = BASE + "/whatson";

            String AR                                               = BASE + "/ar";

            /**
             * Two arguments, e.g. ("events", "4") gives "/schedule/detail/events/4".
             */
            String DETAIL_FMT                                       = BASE + "/detail/%s/%s";
            String HTML_FMT                                         = BASE + "/html/%s";
            String HTMLLIST_FMT                                     = BASE + "/htmllist/%s";
            String VENUE_SCHEDULE_FMT                               = BASE + "/venue/%s";

            String CREDITS                                          = BASE + "/credits";

            String SEARCH_ARTIST                                    = BASE + "/search/artist";
            String SEARCH_EVENT                                     = BASE + "/search/event";
            String SEARCH_SHOWS                                     = BASE + "/search/show";

            interface Type {
                String ARTISTS = "artists";
                String EVENTS  = "events";
                String VENUES  = "venues";
            }
        }

        /**
         * The *_FMT paths take an integer, e.g. METRICS_VIEW_MAP_IMAGE_FMT with 2 gives
         * "/map/image/2"; MAPS and SEARCH_MAPS are not built from BASE.
         */
        interface Map {

            String BASE                                        = "/map";
            String MAPS                                        = "/maps";

            String METRICS_VIEW_MAP_GEOLOC_FMT                 = BASE + "/geoloc/%d";
            String METRICS_VIEW_MAP_GEOLOC_IMAGE_FMT           = BASE + "/geoloc/image/%d";
            String METRICS_VIEW_MAP_GEOLOC_VENUE_FMT           = BASE + "/geoloc/venue/%d";
            String METRICS_VIEW_MAP_GEOLOC_CUSTOM              = BASE + "/geoloc/custom";

            String SEARCH_MAPS                                 = "/search/map";
            String METRICS_VIEW_MAP_IMAGE_FMT = BASE + "/image/%d";
        }

        /**
         * These paths do not start with View.RIGHT_MENU; each is a standalone screen name.
         */
        interface RightMenu {
            String FAVORITE = "/favorites";
            String NOTIFICATIONS_INBOX = "/notificationinbox";
        }

        String MENU = "/menu";

        /**
         * Each path stands alone, with no shared base.
         */
        interface Onboarding {
            String ONBOARDING = "/onboarding";
            String FACEBOOK_LOGIN = "/facebook_login";
            String FRIEND_FINDER_ONBOARDING = "/friend_finder_onboarding";
            String FRIEND_FINDER_FACEBOOK_LOGIN = "/friend_finder_facebook_login";
            String FRIEND_FINDER_FACEBOOK_SHARING = "/friend_finder_facebook_sharing";
            String FRIEND_FINDER_LOCATION = "/friend_finder_location";
            String LOCATION = "/location";
            String WRISTBAND = "/wristband";
            String SUBSCRIBE = "/subscribe";
        }

    }

}
