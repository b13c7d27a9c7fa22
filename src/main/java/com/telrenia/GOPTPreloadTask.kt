package com.telrenia

import android.content.Context
import com.allevan.android.goevent.goframework.ota.GOAbstractUpdaterTask

/**
 * The update's last task: the form module's preload (its surveys and their images). It has no
 * version of its own: the images task before it has already stored the key they share.
 */
class GOPTPreloadTask(
    context: Context,
    @Suppress("UNUSED_PARAMETER") versionUrl: String,
    @Suppress("UNUSED_PARAMETER") zipFormat: String,
    @Suppress("UNUSED_PARAMETER") key: String,
) : GOAbstractUpdaterTask(context) {

    override fun getOTAType() = 2

    override fun getLogTag(): String = GOPTPreloadTask::class.java.simpleName

    override fun prepare() = Result.DONE

    // The form module's preload (ptcore.PTPreload, issue 17) runs here once it is in the build.
    override fun doWork() = Result.NOTHING_TO_DO
}
