package com.allevan.android.goevent.goframework.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Other apps the app hands work to: which Twitter apps may share, and whether an app is installed.
 */
class GOApps {

    companion object {

        /**
         * These are the package names of the Twitter app and its lite version, in that order.
         */
        fun buildTwitterApps(): List<String> = listOf("com.twitter.android", "com.twitter.android.lite")

        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                // Flag 0 asks for no extra data, only whether the package exists. A missing
                // package throws NameNotFoundException, which is read as not installed.
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
