// Stand-in for ReKotlin's Store and Reducer (org.rekotlin), which no registry serves: a store that
// reduces each dispatched action into its state.
package org.rekotlin

/** Gives the state that follows an action from the current one (null before the first action). */
typealias Reducer<S> = (action: Action, state: S?) -> S

class Store<S>(private val reducer: Reducer<S>, state: S?) {

    private var current: S? = state

    /** The current state; reading it before a state exists is an error. */
    val state: S
        @Synchronized get() = current ?: throw IllegalStateException("the store has no state yet")

    /**
     * No subscribers are notified here, unlike ReKotlin's store.
     */
    @Synchronized
    fun dispatch(action: Action) {
        current = reducer(action, current)
    }
}
