package com.calrivik.vpn.ui.components

import android.graphics.drawable.Drawable

/**
 * An app identified by its package name, with a label and an optional icon.
 */
data class BypassApp(
    val packageName: String,
    val label: String,
    val icon: Drawable?,
)
