/*
 * Fetches one survey by module config and platform survey id, then passes each image reference in
 * the form's style to the media loader so it is fetched before display.
 */
package com.telrenia.module.formmodule.survey.support

import com.telrenia.module.ptcore.PTPreload
import com.telrenia.module.ptcore.media.PTMediaLoader
import com.telrenia.module.ptcore.models.PTMedia

class PTSurveyPreload(
    eventId: String? = null,
    private val moduleConfigId: String,
    private val platformSurveyId: String,
) : PTPreload() {

    private val repository = PTSurveysRepository(api(eventId))

    private val mediaLoader = ml()

    override suspend fun run() {
        // Loading must finish first, because every asset reference below comes from the returned
        // form.
        val survey = repository.loadSurvey(moduleConfigId, platformSurveyId)

        // A null style or asset skips only that preload, so at most four preloads are requested.
        survey.form.style?.bg?.let { mediaLoader.preload(PTMedia(it)) }
        survey.form.style?.header?.let { mediaLoader.preload(PTMedia(it)) }
        survey.form.style?.multiTemplate?.selectedAsset?.let {
            mediaLoader.preload(
                PTMedia(
                    it
                )
            )
        }
        survey.form.style?.multiTemplate?.unselectedAsset?.let {
            mediaLoader.preload(
                PTMedia(
                    it
                )
            )
        }
    }
}
