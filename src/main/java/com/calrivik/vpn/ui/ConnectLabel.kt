/*
 * Button text that shows "Disconnect" when connected and "Connect" otherwise.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ConnectLabel(connected: Boolean) {
    Text(if (connected) "Disconnect" else "Connect")
}
