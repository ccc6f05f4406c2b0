/*
 * Renders a Switch for one app, checked when isBypassed is true, whose change handler comes from
 * bypassToggle for this context and app.
 */
package com.calrivik.vpn.ui

import android.content.Context
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.vpn.ui.components.BypassApp

internal class BypassSwitchContent(
    private val isBypassed: Boolean,
    private val context: Context,
    private val app: BypassApp
) {
    @Composable
    operator fun invoke() {
        // Keyed on context and app only, so the handler is rebuilt when either changes but is kept
        // across recompositions caused by isBypassed.
        val onCheckedChange = remember(context, app) {
            bypassToggle(
                context,
                app
            )
        }
        Switch(
            isBypassed,
            onCheckedChange
        )
    }
}
