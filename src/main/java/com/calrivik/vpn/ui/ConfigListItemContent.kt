/*
 * Adapts one lazy-list slot to ConfigRow by taking the config at the given index, working out by
 * id whether it is the active or connecting one, and binding each list-level callback to that
 * config.
 */
package com.calrivik.vpn.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.vpn.data.VpnConfig

@Composable
fun LazyItemScope.ConfigListItemContent(
    index: Int,
    items: List<VpnConfig>,
    activeId: Long?,
    connectingId: Long?,
    onToggleConnect: (VpnConfig) -> Unit,
    onOpen: (VpnConfig) -> Unit,
    onDelete: (VpnConfig) -> Unit
) {
    val cfg  = items[index]
    // A null activeId matches no row, so nothing is shown as active.
    val active = activeId != null && activeId == cfg.id
    val connecting = connectingId != null && connectingId == cfg.id
    // The bound lambdas keep their identity across recompositions until the callback or cfg
    // changes; a new cfg instance produces new lambdas.
    val onToggleC  = remember(onToggleConnect, cfg) { { onToggleConnect(cfg) } }
    val onOpenC    = remember(onOpen, cfg)          { { onOpen(cfg) } }
    val onDeleteC  = remember(onDelete, cfg)        { { onDelete(cfg) } }
    ConfigRow(
        cfg,
        active,
        connecting,
        onToggleC,
        onOpenC,
        onDeleteC
    )
}
