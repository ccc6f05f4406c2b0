/*
 * Holds totals of bytes and count per app; packageName may be null.
 */
package com.calrivik.vpn.data

data class AppUsageSummary(
    val packageName: String?,
    val appLabel: String,
    val totalBytes: Long,
    val totalCount: Long,
)
