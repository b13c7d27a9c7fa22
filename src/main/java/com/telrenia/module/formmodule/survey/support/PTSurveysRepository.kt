package com.telrenia.module.formmodule.survey.support

import android.provider.Settings
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.telrenia.module.formmodule.survey.types.RawSurvey
import com.telrenia.module.ptcore.PTPreload
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The surveys server (paths of PTSurveysApi). */
const val SURVEYS_BASE_URL = "https://surveys.vendor.example/"

/** The OS the requests name in their Thuzi-OS header. */
const val SURVEYS_OS = "android"

/**
 * Built at the first api() call and shared by every endpoint; Gson maps the replies, and the
 * coroutine adapter lets the repository await them. api() reads PTPreload.context and mobileAppId,
 * so runAll must have set them first, or the lateinit access throws.
 */
private val surveysApi: PTSurveysApi by lazy {
    Retrofit.Builder()
        .baseUrl(SURVEYS_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(PTSurveysApi::class.java)
}

/**
 * The surveys API as one event reaches it: the service and the ids its requests carry.
 */
class PTSurveysEndpoint(val service: PTSurveysApi, val mobileAppId: String, val eventId: String, val deviceId: String)

/**
 * The surveys API for an event (none: an empty eventId, which every request still sends), with the app's
 * Telrenia id and this device's id from PTPreload's setup.
 */
fun api(eventId: String?): PTSurveysEndpoint = PTSurveysEndpoint(surveysApi, PTPreload.mobileAppId, eventId ?: "",
    Settings.Secure.getString(PTPreload.context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")

/**
 * Loads the surveys of one endpoint.
 */
class PTSurveysRepository(private val endpoint: PTSurveysEndpoint) {

    /** The survey of a module config; failures of the request propagate. No QR code: opened from the app. */
    suspend fun loadSurvey(moduleConfigId: String, platformSurveyId: String): RawSurvey =
        endpoint.service.getSurveys(endpoint.mobileAppId, moduleConfigId, platformSurveyId, endpoint.eventId,
            SURVEYS_OS, endpoint.deviceId, "").await()
}
