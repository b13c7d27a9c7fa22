package com.allevan.android.goevent.modules.base.discover.models

/** The festival's header: a design image. */
class FestivalHeaderModel : Model() {
    @JvmField
    var imageName: String = ""

    override val modelType = 2
}
