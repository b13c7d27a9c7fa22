package com.telrenia

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.ota.GOAbstractUpdaterTask
import com.telrenia.module.formmodule.survey.support.PTSurveyPreload
import com.telrenia.module.ptcore.PTPreload

/**
 * The update's last task: the form module's preload of the survey the content names (its form and
 * images). It has no version of its own: the images task before it has already stored the key they
 * share, so it runs at each update.
 */
class GOPTPreloadTask(
    context: Context,
    @Suppress("UNUSED_PARAMETER") versionUrl: String,
    @Suppress("UNUSED_PARAMETER") zipFormat: String,
    @Suppress("UNUSED_PARAMETER") key: String,
) : GOAbstractUpdaterTask(context) {

    override fun getOTAType() = 2

    override fun getLogTag(): String = GOPTPreloadTask::class.java.simpleName

    /**
     * Nothing to prepare; doWork does all the work.
     */
    override fun prepare() = Result.DONE

    override fun doWork(): Result {
        val config = GOConfigManager.from(mContext)
        // Without a survey module config id there is nothing to preload.
        val moduleConfigId = config.getString("survey_module_config_id") ?: return Result.NOTHING_TO_DO
        // A factory, which runAll calls inside its try, so a failing construction also counts as a
        // failed preload.
        val preloads = listOf<() -> PTPreload> { PTSurveyPreload(null, moduleConfigId, config.getString("survey_platform_survey_id")) }
        // Any failed preload makes the task fail.
        return if (PTPreload.runAll(mContext, config.getString("telrenia_mobile_app_id"), preloads)) Result.DONE else Result.ERROR
    }
}
