package com.calrivik.vpn.ui

/**
 * A display row for the leaderboard. [subtitle] is an optional secondary line;
 * [monospaceTitle] renders the title in a monospace face.
 */
data class LeaderboardEntry(
    val key: String,
    val title: String,
    val subtitle: String? = null,
    val value: String,
    val weight: Long,
    val monospaceTitle: Boolean = false,
)
