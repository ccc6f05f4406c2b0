/*
 * Stacks the current navigation page above a fixed bottom area. NavDisplay renders
 * backStack.backend through the entry provider built from the caller's entries block, and
 * mainContent is composed beneath it in the same Column.
 */
package com.calrivik.library.util

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay

/**
 * Shows the page of the top route, built by [entries], with [mainContent] below it. Back pops the
 * top route while there is one under it.
 */
@Composable
fun MainNavigation(
    backStack: NavBackStack,
    mainContent: @Composable () -> Unit,
    entries: EntryProviderScope<Any>.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // Weight 1f lets the page take whatever height mainContent leaves. The size check in
        // onBack keeps the root route, so system back never removes the last remaining entry.
        NavDisplay(
            backStack = backStack.backend,
            modifier = Modifier.weight(1f),
            onBack = { if (backStack.backend.size > 1) backStack.backend.removeAt(backStack.backend.lastIndex) },
            entryProvider = entryProvider(builder = entries),
        )
        mainContent()
    }
}
