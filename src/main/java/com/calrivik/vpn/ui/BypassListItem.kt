/*
 * Draws one app row of the bypass list: label, package name and icon from
 * BypassListPageItemContent, and a trailing switch that gets the row's current bypass flag.
 */
package com.calrivik.vpn.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.calrivik.vpn.ui.components.BypassApp

internal class BypassListItem(
    private val items: List<BypassApp>,
    private val bypassed: State<Set<String>>,
    private val context: Context
) {

    @Composable
    operator fun invoke(index: Int) {
        // index comes from items(appList.size) over this same list, so it is always in range.
        val app = items[index]
        // Reading the state here recomposes the row when the bypass set changes, so the switch
        // shows the current value.
        val isBypassed = bypassed.value.contains(app.packageName)
        val content = BypassListPageItemContent(app)
        ListItem(
            headlineContent = { content.Label() },
            modifier = Modifier.fillMaxWidth(),
            supportingContent = { content.PackageName() },
            leadingContent = { content.AppIcon() },
            trailingContent = { BypassSwitchContent(isBypassed, context, app)() }
        )
    }
}
