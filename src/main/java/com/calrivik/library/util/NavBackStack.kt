/*
 * Holds the routes in a snapshot list that add pushes onto. The factory function copies its vararg
 * into a fresh state list, so later pushes and pops never touch the caller's array.
 */
package com.calrivik.library.util

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

/**
 * The app's back stack: [backend] is a snapshot list whose last item is the current route, so
 * composables that read it follow each push and pop.
 */
class NavBackStack(val backend: SnapshotStateList<Any>) {
    fun add(route: Any) {
        backend.add(route)
    }
}

/** Makes a back stack that starts with [initial]. */
fun <T : Any> NavBackStack(vararg initial: T): NavBackStack = NavBackStack(initial.toList<Any>().toMutableStateList())
