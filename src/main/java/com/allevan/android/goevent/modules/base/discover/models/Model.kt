package com.allevan.android.goevent.modules.base.discover.models

/**
 * A row of a discover list: its kind (DiscoverAdapter's types: 0 daily header, 1 cell, 2 festival
 * header, 3 headliner cell, 8 the app's ad, 9 LiveNation ad) and its stable id in the list.
 */
abstract class Model {
    /**
     * Stays 0 unless the row sets it, and all rows that keep 0 share it.
     */
    var internalId: Int = 0

    abstract val modelType: Int
}
