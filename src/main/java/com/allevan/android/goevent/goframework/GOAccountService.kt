package com.allevan.android.goevent.goframework

import android.app.IntentService
import android.content.Context
import com.allevan.android.goevent.BuildConfig
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils
import com.facebook.AccessToken
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Base of the background services that call the festival's account server (api3) for the user: their
 * HTTP client, and the sign-in that gets the user's project id (upid) for the Facebook session.
 */
abstract class GOAccountService(name: String) : IntentService(name) {

    fun getHttpClient(): OkHttpClient = httpClient

    /**
     * Signs the Facebook user in on the account server (GC_ACCOUNT_LOGIN_BASE), which answers
     * {"upid": <id>}; the account manager keeps that id.
     * @return true when the user has an account
     */
    fun doGCLogin(): Boolean {
        // Without a Facebook session there is no account, and no request is sent.
        val token = AccessToken.getCurrentAccessToken() ?: return false
        val form = FormBody.Builder()
                .add("service", "facebook")
                .add("user_id", token.userId)
                .add("token", token.token)
        // The common fields go into the same form, after the Facebook ones.
        addBasePostParams(form, this)
        val request = Request.Builder().url(GOWebServiceUtils.GC_ACCOUNT_LOGIN_BASE).post(form.build()).build()
        return try {
            // execute blocks the calling thread. use closes the response on every path, including
            // the early return.
            getHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                // A body without an integer upid throws, and the catch turns that into false. The
                // user is stored only on success.
                GOAccountManager.from(this).setUser(JSONObject(response.body!!.string()).getInt("upid"), "facebook")
                true
            }
        } catch (e: Exception) {
            // Network, HTTP and JSON failures all read as no account.
            false
        }
    }

    companion object {
        // made on first use, so a test's trust store is read as it is then
        private val httpClient by lazy { OkHttpClient() }
    }
}

/**
 * Adds what every request to the account server carries: the app, its version, the platform and
 * the user's language.
 */
fun addBasePostParams(builder: FormBody.Builder, context: Context) {
    builder.add("app", BuildConfig.APPLICATION_ID)
            .add("version", BuildConfig.VERSION_NAME)
            .add("platform", "android")
            .add("lang", GOLocaleManager.from(context).language)
}
