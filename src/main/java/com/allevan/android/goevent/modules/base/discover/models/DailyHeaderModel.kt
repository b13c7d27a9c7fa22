package com.allevan.android.goevent.modules.base.discover.models

import com.allevan.android.goevent.modules.base.discover.DiscoverAdapter

/** The header over one day's cells: the day told in words. */
class DailyHeaderModel : Model() {
    /**
     * A plain field, so Java code reads and writes text directly.
     */
    @JvmField
    var text: String = ""

    override val modelType = DiscoverAdapter.DAILY_HEADER_TYPE
}
