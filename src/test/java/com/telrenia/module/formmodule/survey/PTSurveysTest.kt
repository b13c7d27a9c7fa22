/*
 * Runs the survey preload and the submission through the form module, against StandInServer's
 * surveys handler. The first test checks that a successful preload leaves the survey's style
 * images in Glide's cache, and that a failing one caches nothing. The second test loads a survey,
 * answers two items and submits the answers JSON. SurveysHandler must then hold that same object,
 * and a request for another app id must be refused with 404.
 */
package com.telrenia.module.formmodule.survey

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonParser
import com.telrenia.module.formmodule.survey.support.PTSurveyPreload
import com.telrenia.module.formmodule.survey.support.PTSurveysRepository
import com.telrenia.module.formmodule.survey.support.SURVEYS_OS
import com.telrenia.module.formmodule.survey.support.api
import com.telrenia.module.ptcore.PTPreload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import standin.StandInServer
import standin.SurveysHandler
import java.util.concurrent.ExecutionException

/**
 * The form module against the stand-in surveys server (stubs/data/surveys.json): the preload the OTA update runs,
 * and answers submitted through PTSurveysApi.
 */
@RunWith(RobolectricTestRunner::class)
class PTSurveysTest {

    init {
        StandInServer.start() // before the clients read the trust store the server writes
    }

    private val context = RuntimeEnvironment.getApplication()
    private val media = "https://surveys.vendor.example/media/"

    /**
     * Looks in Glide's cache only. A miss fails the future with an ExecutionException and returns
     * false. The IO dispatcher keeps Glide's blocking get() off the main thread.
     */
    private fun cached(url: String): Boolean = runBlocking(Dispatchers.IO) {
        try {
            Glide.with(context).downloadOnly().load(url).apply(RequestOptions().onlyRetrieveFromCache(true)).submit().get()
            true
        } catch (e: ExecutionException) {
            false
        }
    }

    @Test
    fun thePreloadLoadsTheSurveyAndCachesItsStyleImages() {
        // runAll returns true here, with the preload built for a known survey.
        assertTrue(PTPreload.runAll(context, "barsentrans-2019", listOf { PTSurveyPreload(null, "survey-config-1", "festival-2019") }))
        for (name in listOf("survey-bg.png", "survey-header.png", "multi-selected.png", "multi-unselected.png")) {
            assertTrue(name, cached(media + name))
        }

        // a survey the server doesn't have fails its preload; a URL never fetched is not cached
        assertFalse(PTPreload.runAll(context, "barsentrans-2019", listOf { PTSurveyPreload("e1", "survey-config-1", "none") }))
        assertFalse(cached(media + "none.png"))
    }

    @Test
    fun submittedAnswersReachTheServerAsTheFormsJsonObject() = runBlocking {
        // A preload run with no items comes before the API is used.
        PTPreload.runAll(context, "barsentrans-2019", emptyList())
        val endpoint = api("e1")
        val form = PTSurveysRepository(endpoint).loadSurvey("survey-config-1", "festival-2019").form
        // Items 0 and 2 are answered, and item 1 is left empty, so the JSON holds two keys.
        form.formItems[0].answer = "4"
        form.formItems[2].answer = "Très bien"
        val answers = JsonParser.parseString(form.getAnswersJson()).asJsonObject

        val result = withContext(Dispatchers.IO) {
            endpoint.service.submitSurvey(endpoint.mobileAppId, answers, endpoint.eventId, SURVEYS_OS, endpoint.deviceId, "").await()
        }
        assertTrue(result.success)
        // The body the server received must equal the JSON that was sent.
        assertEquals(answers, JsonParser.parseString(SurveysHandler.submissions().last()))

        // Holds the HTTP status of the refused call, or null if the call went through.
        val refused = try {
            endpoint.service.submitSurvey("other-app", answers, endpoint.eventId, SURVEYS_OS, endpoint.deviceId, "").await()
            null
        } catch (e: HttpException) {
            e.code()
        }
        assertEquals(404, refused)
    }
}
