/*
 * Renders the logging page: a top bar with a clear action over one lazy list that holds three
 * ranked boards. LoggingContent maps each summary list to LeaderboardEntry values, and the private
 * leaderboard extension adds a header and one row per entry to the shared list scope. Rows keep
 * the order of the lists passed in, because nothing here sorts them.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.calrivik.vpn.data.AppUsageSummary
import com.calrivik.vpn.data.DomainBytesSummary
import com.calrivik.vpn.data.DomainCountSummary

/** The connection log's three leaderboards, and the action that clears the log. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoggingContent(
    topApps: List<AppUsageSummary>,
    domainsByCount: List<DomainCountSummary>,
    domainsByBytes: List<DomainBytesSummary>,
    onClear: () -> Unit,
) {
    // Only the top inset from the Scaffold is applied to the list, and the bottom keeps a fixed 16
    // dp.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Logging") },
                actions = { IconButton(onClick = onClear) { Icon(Icons.Filled.Delete, "Clear log") } },
            )
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = padding.calculateTopPadding(), bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Apps are keyed by package name, or by label when the package name is null. The
            // weight is the app's total bytes, also shown as the value with a B suffix.
            leaderboard("Top apps", topApps.map {
                LeaderboardEntry(it.packageName ?: it.appLabel, it.appLabel, it.packageName, "${it.totalBytes} B", it.totalBytes)
            })
            leaderboard("Domains by count", domainsByCount.map {
                // The domain boards use the domain as both key and title, and monospaceTitle draws
                // the name in a monospace font.
                LeaderboardEntry(it.domain, it.domain, value = "${it.totalCount}", weight = it.totalCount, monospaceTitle = true)
            })
            leaderboard("Domains by bytes", domainsByBytes.map {
                LeaderboardEntry(it.domain, it.domain, value = "${it.totalBytes} B", weight = it.totalBytes, monospaceTitle = true)
            })
        }
    }
}

/**
 * Emits a header item, then one row per entry with its title, its value, an optional subtitle and
 * a bar scaled to the board's largest weight.
 */
private fun LazyListScope.leaderboard(title: String, entries: List<LeaderboardEntry>) {
    // The header is emitted even when entries is empty, so a cleared log still shows all three
    // titles.
    item(key = title) { Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp)) }
    // The largest weight fills the bar completely. coerceAtLeast(1) and the fallback for an empty
    // list keep the divisor at 1 or more, so zero weights give empty bars. For example, weights
    // 350 and 100 give bars of 1.0 and about 0.29.
    val maxWeight = entries.maxOfOrNull { it.weight }?.coerceAtLeast(1) ?: 1
    // Keys carry the board title as a prefix because the same domain appears on both domain
    // boards, and Compose rejects duplicate keys within one lazy list.
    items(entries, key = { "$title/${it.key}" }) { entry ->
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    entry.title,
                    modifier = Modifier.weight(1f),
                    fontFamily = if (entry.monospaceTitle) FontFamily.Monospace else null,
                )
                Text(entry.value)
            }
            entry.subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            LinearProgressIndicator(
                progress = { entry.weight.toFloat() / maxWeight },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            )
        }
    }
}
