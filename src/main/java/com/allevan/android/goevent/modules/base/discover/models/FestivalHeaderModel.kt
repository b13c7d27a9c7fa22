/*
 * Holds the name of the design image the festival header row shows.
 */
package com.allevan.android.goevent.modules.base.discover.models

import com.allevan.android.goevent.modules.base.discover.DiscoverAdapter

/** The festival's header: a design image. */
class FestivalHeaderModel : Model() {
    @JvmField
    var imageName: String = ""

    override val modelType = DiscoverAdapter.FESTIVAL_HEADER_TYPE
}
