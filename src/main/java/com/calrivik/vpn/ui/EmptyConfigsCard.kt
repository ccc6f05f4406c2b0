/*
 * Shows a full-width card saying there are no tunnels yet, with one button that calls onAdd when
 * tapped; the card keeps no state of its own.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Stands in the tunnel list while it is empty; its button imports a config like the add button. */
@Composable
fun EmptyConfigsCard(onAdd: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        // The 16 dp padding keeps the text off the card's edge, and the 8 dp spacing spaces the
        // title, the hint and the button evenly.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("No tunnels yet", style = MaterialTheme.typography.titleMedium)
            Text("Import a WireGuard .conf file to add one.", style = MaterialTheme.typography.bodyMedium)
            // TunnelsTest finds this button by its label through pickDocument, so changing the
            // text breaks those tests.
            Button(onClick = onAdd) { Text("Import tunnel") }
        }
    }
}
