package com.allevan.android.goevent.modules.googlemap.friends

import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager

/**
 * The friends finder's manager keeps the first context it is given for the JVM's life, while each test has an
 * application of its own: a test starts with none, so the app makes it anew.
 */
fun forgetFriendsFinderManager() {
    FriendsFinderManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
