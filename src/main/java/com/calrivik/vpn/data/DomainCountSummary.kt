/*
 * Pairs a domain string with a total count; equality compares both fields.
 */
package com.calrivik.vpn.data

data class DomainCountSummary(
    val domain: String,
    val totalCount: Long,
)
