/*
 * Draws the detail panel for one VPN config: the name (or "Unnamed" when blank) and endpoint in a
 * header row with an optional spinner, a connect toggle and a delete icon, then the status,
 * address and allowed-IP lines. All state comes from the caller, and taps are passed back only
 * through the two callbacks.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrivik.vpn.R
import com.calrivik.vpn.data.VpnConfig

/**
 * The connected and connecting flags are independent, so both can be true at once, showing the
 * spinner next to a Disconnect label.
 */
@Composable
fun ColumnScope.ConfigDetails(
    connected: Boolean,
    config: VpnConfig,
    connecting: Boolean,
    onToggleConnect: () -> Unit,
    onDelete: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column {
                // isBlank also catches whitespace-only names, so "  " is shown as "Unnamed".
                Text(
                    if (config.name.isBlank()) "Unnamed" else config.name,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                // While connected, the endpoint takes the same onPrimaryContainer color as the
                // status line below.
                Text(
                    config.peerEndpoint,
                    color = if (connected) MaterialTheme.colorScheme.onPrimaryContainer
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
            // SpaceBetween pushes the 20dp spinner to the right edge; when it is absent, the text
            // column stays at the start.
            if (connecting) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The same callback serves both connect and disconnect; only the label follows
            // connected, and the caller decides which action to take.
            Button(onClick = onToggleConnect) { ConnectLabel(connected) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, null) }
        }

        if (connected) {
            Text(stringResource(R.string.connected_via_gotatun_wireguard), color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }

        // The raw config strings are inserted into the formatted resources unchanged.
        Text(stringResource(R.string.address, config.address), fontSize = 11.sp, fontFamily = FontFamily.Monospace)
        Text(stringResource(R.string.allowed, config.peerAllowedIPs), fontSize = 11.sp, fontFamily = FontFamily.Monospace)
    }
}
