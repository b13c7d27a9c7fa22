package com.allevan.android.goevent.modules.base.discover.models

import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import java.util.Date

/**
 * A discover cell: a show, artist or venue (type: its base type, id: its id) with its photo, title,
 * subtitle, tag colour (0: none), where it stands against now (onAir: a GOSchedulePeriod value),
 * its audio if it has some, and its play button's status (0 stopped, 1 playing, 2 loading).
 */
class CellModel(
        val type: Int,
        val id: Int,
        val photoSuffix: String,
        val title: String?,
        val subtitle: String?,
        val onAir: Int,
        val tagColor: Int,
        val audioUrl: String?,
        val audioType: GOAudioConstants.AudioType?,
        val startDateTime: Date?,
        /** The day it starts, at midnight. */
        val startDate: Date?,
        override val modelType: Int) : Model() {

    /**
     * Starts at 0 (stopped). It is the one value that changes after loading, following the
     * player's status while the rest stays as loaded.
     */
    var playerButtonStatus = 0
}
