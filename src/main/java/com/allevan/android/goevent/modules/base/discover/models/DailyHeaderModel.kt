package com.allevan.android.goevent.modules.base.discover.models

/** The header over one day's cells: the day told in words. */
class DailyHeaderModel : Model() {
    @JvmField
    var text: String = ""

    override val modelType = 0
}
