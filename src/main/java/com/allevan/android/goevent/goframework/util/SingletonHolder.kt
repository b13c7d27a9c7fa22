package com.allevan.android.goevent.goframework.util

/**
 * Companion base for a class with one instance, made on the first from(arg) with that argument;
 * later calls return the same instance whatever they pass.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    @Suppress("UNCHECKED_CAST")
    fun from(arg: A?): T = instance ?: synchronized(this) {
        // Checked again under the lock, so two threads that both saw null before locking still
        // create only one instance.
        instance ?: creator!!(arg as A).also {
            instance = it
            creator = null
        }
    }
}
