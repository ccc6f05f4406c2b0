/*
 * Lays out the body of the tunnel list screen as a single lazy list. configListScopeContent fills
 * it with the empty-state card or one row per config, and every user action goes back to the
 * caller as a callback.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.calrivik.vpn.data.VpnConfig

/**
 * The list holds no selection state; active and connecting rows come from the caller as config
 * ids.
 */
@Composable
private fun ConfigListContent(
    list: List<VpnConfig>,
    activeId: Long?,
    connectingId: Long?,
    snackbarState: SnackbarHostState,
    onAdd: () -> Unit,
    onToggleConnect: (VpnConfig) -> Unit,
    onOpen: (VpnConfig) -> Unit,
    onDelete: (VpnConfig) -> Unit
) {
    // The empty-state card and the config rows share this one LazyColumn.
    LazyColumn {
        // The list and all four callbacks pass through unchanged, and nothing here filters or
        // reorders the configs.
        configListScopeContent(
            list = list,
            onAdd = onAdd,
            activeId = activeId,
            connectingId = connectingId,
            onToggleConnect = onToggleConnect,
            onOpen = onOpen,
            onDelete = onDelete
        )
    }
}
