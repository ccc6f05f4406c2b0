/*
 * Pairs a domain string with its total byte count as one value.
 */
package com.calrivik.vpn.data

data class DomainBytesSummary(
    val domain: String,
    val totalBytes: Long,
)
