/*
 * Wraps one BypassApp so that a list row can place its package name, icon and label as separate
 * composables.
 */
package com.calrivik.vpn.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrivik.vpn.ui.components.AppIconImage
import com.calrivik.vpn.ui.components.BypassApp

internal class BypassListPageItemContent(private val app: BypassApp) {

    @Composable
    fun PackageName() {
        Text(app.packageName)
    }

    @Composable
    fun AppIcon() {
        AppIconImage(app.icon)
    }

    @Composable
    fun Label() {
        Text(app.label)
    }
}
