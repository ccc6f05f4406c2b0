/*
 * Closed, serializable set of route values: Main and Detail carry arguments (a tab index
 * defaulting to 0, an id), the rest are singleton objects.
 */
package com.calrivik.vpn

import kotlinx.serialization.Serializable

@Serializable
sealed interface Route {
    @Serializable data class Main(val initialTab: Int = 0) : Route
    @Serializable data object List : Route
    @Serializable data object Logging : Route
    @Serializable data object Settings : Route
    @Serializable data object BypassList : Route
    @Serializable data class Detail(val id: Long) : Route
}
