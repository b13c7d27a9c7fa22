package com.allevan.android.goevent.modules.base.discover.models

/** The row of a LiveNation ad, which its holder loads. */
class LivenationAdModel : Model() {

    init {
        // A fixed id shared by all rows of this kind; the app's own ad uses -2.
        internalId = -1
    }

    /**
     * 9 is the LiveNation ad in the list of Model's kinds.
     */
    override val modelType = 9
}
