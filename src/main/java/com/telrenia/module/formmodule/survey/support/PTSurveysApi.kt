/*
 * Retrofit declarations for two survey endpoints: a GET that fetches a survey's raw definition and
 * a POST that submits a survey as a JSON body. Both return Deferred results, so callers await them
 * inside a coroutine, and both send the same OS, device and QR headers.
 */
package com.telrenia.module.formmodule.survey.support

import com.google.gson.JsonObject
import com.telrenia.module.formmodule.survey.types.RawSurvey
import com.telrenia.module.formmodule.survey.types.SurveyResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PTSurveysApi {

    /**
     * The app id and config id fill the URL path, while the platform survey id and event id go in
     * the query string.
     */
    @GET("config/MobileApp/{mobileAppid}/Survey/{platformConfigId}")
    @Headers("Content-type: application/json")
    fun getSurveys(
        @Path("mobileAppid") mobileAppid: String,
        @Path("platformConfigId") platformConfigId: String,
        @Query("eventsPlatformSurveyId") eventsPlatformSurveyId: String,
        @Query("eventId") eventId: String,
        @Header("Thuzi-OS") os: String,
        @Header("DeviceId") deviceId: String,
        @Header("Thuzi-QR") qrcode: String
    ): Deferred<RawSurvey>

    @Headers("Content-type: application/json")
    @POST("services/MobileApp/{mobileAppid}/Survey/Submit")
    fun submitSurvey(
        @Path("mobileAppid") mobileAppid: String,
        @Body body: JsonObject,
        @Query("eventId") evId: String,
        @Header("Thuzi-OS") os: String,
        @Header("DeviceId") dId: String,
        @Header("Thuzi-QR") qr: String
    ): Deferred<SurveyResult>

}
