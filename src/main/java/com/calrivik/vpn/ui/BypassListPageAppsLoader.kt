/*
 * Builds, off the main thread, the list of installed apps that have a launcher entry, leaving out
 * this app, as BypassApp items sorted by label without regard to case. If the package query
 * throws, the result is an empty list.
 */
package com.calrivik.vpn.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.calrivik.vpn.ui.components.BypassApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadInstalledApps(context: Context): List<BypassApp> =
    withContext(Dispatchers.IO) {
        val pm = context.packageManager
        val ownPkg = context.packageName
        val all =
            runCatching {
                // Any exception from the query is caught here and replaced by an empty list, so
                // callers get no apps rather than an error.
                pm.getInstalledApplications(
                    PackageManager.GET_META_DATA
                )
            }.getOrDefault(
                emptyList<ApplicationInfo>()
            )
        // Skip this app itself and apps without a launcher entry
        all.asSequence()
            .filter { it.packageName != ownPkg }
            .filter { pm.getLaunchIntentForPackage(it.packageName) != null }
            .map {
                // Labels and icons are loaded for every kept app before sorting, so "alpha" sorts
                // ahead of "Beta" after lowercasing.
                BypassApp(
                    packageName = it.packageName,
                    label = it.loadLabel(pm).toString(),
                    icon = it.loadIcon(pm)
                )
            }
            .sortedBy { it.label.lowercase() }
            .toList()
    }
