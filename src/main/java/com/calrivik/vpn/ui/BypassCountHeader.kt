/*
 * Draws the line above the bypass list that states how many packages are in the bypass set, read
 * from the shared bypassed state.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrivik.vpn.R

// Header showing how many apps currently bypass the VPN
internal class BypassCountHeader(
    private val bypassed: State<Set<String>>
) {
    /**
     * The count is the size of the bypass set, not of the loaded list, so it can include packages
     * that the app list leaves out.
     */
    @Composable
    operator fun invoke() {
        // Reading bypassed.value during composition subscribes the header to the set, so the count
        // updates when a package is added or removed.
        Text(
            stringResource(R.string.bypass_selected_count, bypassed.value.size),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
