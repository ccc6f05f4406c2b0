/*
 * Chooses between a loading view and the app list for the bypass screen from the apps state, and
 * builds the list from a count header plus one BypassListItem per app. The bypassed set and
 * context are passed unchanged to the header and rows, which read the set themselves.
 */
package com.calrivik.vpn.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrivik.vpn.R
import com.calrivik.vpn.ui.components.BypassApp

/**
 * Screen body for the bypass list. apps stays null while loading; an empty list still shows the
 * header with no rows.
 */
internal class BypassListContent(
    private val bypassed: State<Set<String>>,
    private val context: Context,
    private val apps: State<List<BypassApp>?>
) {
    @Composable
    operator fun invoke(values: PaddingValues) {
        // The state is read once into a local, so the null check smart-casts it for the list
        // branch, which two reads of apps.value would not allow.
        val appList = apps.value
        if (appList == null) {
            // Apps are still being loaded
            Box(Modifier.fillMaxSize().padding(values), contentAlignment = Alignment.Center) {
                // The spinner and its caption are stacked and centred as one group inside the
                // padded box.
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    Text(
                        stringResource(R.string.bypass_loading_apps),
                        modifier = Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        } else {
            // The given PaddingValues are applied in both branches, so neither the list nor the
            // loading view draws inside those insets.
            LazyColumn(Modifier.fillMaxSize().padding(values)) {
                // The header is its own lazy item, so it scrolls with the rows and row indices
                // still start at appList[0].
                item { BypassCountHeader(bypassed)() }
                // Rows index into the list snapshot read above, so a newly loaded list replaces
                // every row.
                items(appList.size, contentType = BypassRowContentType(appList)) { index ->
                    BypassListItem(appList, bypassed, context)(index)
                }
            }
        }
    }
}
