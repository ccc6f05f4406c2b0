package com.calrivik.vpn.ui

import android.content.Context
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.vpn.ui.components.BypassApp

/** The switch handler of [app]'s row: on adds its package to the bypass set, off removes it. */
fun bypassToggle(context: Context, app: BypassApp): (Boolean) -> Unit = { bypass ->
    val store = DataStoreUtils.getInstance(context)
    if (bypass) store.addStringToSet(app.packageName) else store.removeStringFromSet(app.packageName)
}
