/*
 * Fills a lazy list's builder scope with one row per config, or with a single empty-state card
 * when there are no configs.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.calrivik.vpn.data.VpnConfig

/**
 * This is not a composable; it runs inside the LazyListScope builder block.
 */
fun LazyListScope.configListScopeContent(
    list: List<VpnConfig>,
    onAdd: () -> Unit,
    activeId: Long?,
    connectingId: Long?,
    onToggleConnect: (VpnConfig) -> Unit,
    onOpen: (VpnConfig) -> Unit,
    onDelete: (VpnConfig) -> Unit
) {
    if (list.isEmpty()) {
        item { EmptyConfigsCard(onAdd) }
        // Returning here keeps the items block from running, so an empty list emits exactly one
        // item.
        return
    }
    // Items are keyed per config so rows keep their state when the list changes.
    items(list.size, key = { configIndex -> list[configIndex].id }) { configIndex ->
        ConfigListItemContent(
            index = configIndex,
            items = list,
            activeId = activeId,
            connectingId = connectingId,
            onToggleConnect = onToggleConnect,
            onOpen = onOpen,
            onDelete = onDelete
        )
    }
}
