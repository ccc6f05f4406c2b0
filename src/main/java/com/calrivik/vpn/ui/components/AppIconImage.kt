/*
 * Turns an optional Drawable into a 40 dp icon and falls back to a circle in the theme's secondary
 * container colour.
 */
package com.calrivik.vpn.ui.components

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

/** An app's icon at list size; a plain circle where the app has none. */
@Composable
fun AppIconImage(drawable: Drawable?) {
    // The conversion is remembered per drawable, so it reruns only when a different drawable
    // arrives. A failure in toBitmap gives null and the fallback circle instead of a crash.
    val bitmap = remember(drawable) { drawable?.let { runCatching { it.toBitmap().asImageBitmap() }.getOrNull() } }
    if (bitmap == null) {
        // The circle has the same 40 dp size as the image, so rows with and without an icon line
        // up.
        Box(Modifier.size(40.dp).background(MaterialTheme.colorScheme.secondaryContainer, CircleShape))
    } else {
        Image(bitmap, contentDescription = null, modifier = Modifier.size(40.dp))
    }
}
