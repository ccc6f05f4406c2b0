/*
 * Compose screens for managing VPN tunnels: a three-tab pager (tunnel list, logging statistics,
 * settings), plus a tunnel detail page and a bypass list page that are pushed onto a NavBackStack.
 * The tunnel screens collect the configs and connectingId flows from VpnViewModel, and their
 * toggles call connect or disconnect. A config counts as connected only when connectingId equals
 * its id and VpnTunnelService.isRunning is true; with a matching id but no running service, it
 * counts as connecting. Connecting needs the context to be an Activity; otherwise a message is
 * shown instead. Model status messages appear in a snackbar and are then cleared.
 */
package com.calrivik.vpn.ui

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrivik.library.ui.AppScaffold
import com.calrivik.library.ui.DetailScaffold
import com.calrivik.library.ui.LazyListScaffold
import com.calrivik.library.ui.PagerTab
import com.calrivik.library.ui.TabStyle
import com.calrivik.library.ui.TabbedPagerScaffold
import com.calrivik.library.ui.appBarScrollBehavior
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.library.util.NavBackStack
import com.calrivik.vpn.PickedConfigImporter
import com.calrivik.vpn.R
import com.calrivik.vpn.Route
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.platform.VpnViewModel
import com.calrivik.vpn.service.VpnTunnelService
import com.calrivik.vpn.ui.components.BypassApp
import kotlinx.coroutines.launch

@Composable
fun BypassListPage(backStack: NavBackStack) {
    val context = LocalContext.current
    // Reads the string set stored under the "bypass_packages" key; until DataStore emits, the page
    // sees an empty set.
    val bypassPackages = DataStoreUtils.getInstance(context).stringSetFlow("bypass_packages")
        .collectAsState(initial = emptySet())
    // Installed apps are loaded off the main thread; null until loaded
    val installedApps = produceState<List<BypassApp>?>(initialValue = null) {
        // produceState has no keys here, so the apps load once while the page stays in
        // composition, not on every recomposition.
        value = loadInstalledApps(context)
    }

    AppScaffold(stringResource(R.string.bypass_list_title), backStack, scrollBehavior = appBarScrollBehavior()) { top, bottom ->
        BypassListContent(bypassPackages, context, installedApps)(PaddingValues(top = top, bottom = bottom))
    }
}

@Composable
fun ConfigDetailPage(backStack: NavBackStack, model: VpnViewModel, id: Long) {
    val configs by model.configs.collectAsStateWithLifecycle()
    // If no config has this id, for example right after a delete, a default VpnConfig is used so
    // the page still renders.
    val config = configs.firstOrNull { it.id == id } ?: VpnConfig()
    // This remembered message lives only while the page is composed; only the missing-Activity
    // case sets it.
    val message = remember { mutableStateOf<String?>(null) }
    val connectingId by model.connectingId.collectAsStateWithLifecycle()
    // Null when the composition's context is not an Activity, which blocks connecting from this
    // page.
    val activity = LocalContext.current as? Activity
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the click lambda.
    val needActivityMessage = stringResource(R.string.need_activity_to_grant_vpn_permission)

    DetailScaffold(
        stringResource(R.string.tunnel, config.name),
        backStack,
        scrollBehavior = appBarScrollBehavior(),
    ) { top, bottom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, top = top, bottom = bottom),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(config.name, style = MaterialTheme.typography.titleMedium)
            // Both flags need connectingId to match; isRunning splits them. For example, with
            // connectingId = 5, config.id = 5 and isRunning false, the row shows connecting; once
            // the service runs, it shows connected.
            ConfigDetails(
                connected = connectingId == config.id && VpnTunnelService.isRunning,
                config = config,
                connecting = connectingId == config.id && !VpnTunnelService.isRunning,
                onToggleConnect = {
                    when {
                        // This check comes first, so disconnecting a connecting or connected
                        // tunnel works even without an Activity.
                        connectingId == config.id -> model.disconnect()
                        activity == null -> message.value = needActivityMessage
                        else -> model.connect(activity, config)
                    }
                },
                onDelete = {
                    model.deleteConfig(config)
                    backStack.backend.removeAt(backStack.backend.lastIndex)
                },
            )
            message.value?.let {
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun ConfigListContent(
    configs: List<VpnConfig>,
    connectingId: Long?,
    connectedId: Long?,
    snackbarHostState: SnackbarHostState,
    onImport: () -> Unit,
    onToggle: (VpnConfig) -> Unit,
    onOpen: (VpnConfig) -> Unit,
    onDelete: (VpnConfig) -> Unit,
) {
    LazyListScaffold(
        title = stringResource(R.string.vpn_wireguard_gotatun),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        scrollBehavior = appBarScrollBehavior(),
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = onImport) {
                Icon(Icons.Filled.Add, null)
            }
        },
        horizontalPadding = 16.dp,
    ) {
        // Builds the list items inside the scaffold's list scope and forwards all the callbacks
        // and both ids.
        configListScopeContent(configs, onImport, connectedId, connectingId, onToggle, onOpen, onDelete)
    }
}

@Composable
fun ConfigListPage(backStack: NavBackStack, model: VpnViewModel) {
    val configs by model.configs.collectAsState()
    val connectingId by model.connectingId.collectAsState()
    val status by model.status.collectAsState()
    val context = LocalContext.current
    val activity = context as? Activity
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val needActivityMessage = stringResource(R.string.need_activity_to_grant_vpn_permission)
    // The OpenDocument result, the picked Uri or null, goes to PickedConfigImporter together with
    // the model and context.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), PickedConfigImporter(model, context))

    // Keyed on status, so each new non-null status shows once. showSnackbar suspends until the
    // snackbar is dismissed, and clearStatus then resets status, which restarts the effect with
    // null and does nothing. A status change during display cancels and restarts the effect.
    LaunchedEffect(status) {
        status?.let {
            snackbarHostState.showSnackbar(it)
            model.clearStatus()
        }
    }

    ConfigListContent(
        configs,
        connectingId,
        // Only reported as connected while the tunnel service is running
        connectingId?.takeIf { VpnTunnelService.isRunning },
        snackbarHostState,
        onImport = { importLauncher.launch(arrayOf("*/*")) },
        onToggle = { config ->
            if (connectingId == config.id) {
                // The list decides direction from the model, not from the switch's new value: a
                // matching connectingId always means disconnect.
                model.disconnect()
            } else if (activity == null) {
                // showSnackbar is a suspend function, so it runs in the composition's coroutine
                // scope from this non-suspending callback.
                scope.launch { snackbarHostState.showSnackbar(needActivityMessage) }
            } else {
                model.connect(activity, config)
            }
        },
        onOpen = { config -> backStack.add(Route.Detail(config.id)) },
        onDelete = { config -> model.deleteConfig(config) },
    )
}

@Composable
fun ConfigRow(
    config: VpnConfig,
    active: Boolean,
    connecting: Boolean,
    onToggle: () -> Unit,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onOpen),
        shape = RoundedCornerShape(16.dp),
        colors = if (active) {
            // Active rows are highlighted with the primary container color.
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(config.name, style = MaterialTheme.typography.titleSmall)
            }
            // The spinner replaces the switch only while connecting and not active; an active row
            // always shows a checked switch.
            if (connecting && !active) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            } else {
                // The new checked value is ignored; the caller's onToggle decides whether to
                // connect or disconnect.
                Switch(checked = active, onCheckedChange = { onToggle() })
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, null)
            }
        }
    }
}

@Composable
fun LoggingPage(backStack: NavBackStack, model: VpnViewModel) {
    val topApps by model.topAppsFlow.collectAsState()
    val domainsByCount by model.domainsByCountFlow.collectAsState()
    val domainsByBytes by model.domainsByBytesFlow.collectAsState()
    // The trailing lambda lets LoggingContent call model.clear.
    LoggingContent(topApps, domainsByCount, domainsByBytes) { model.clear() }
}

@Composable
fun SettingsPage(backStack: NavBackStack, model: VpnViewModel) {
    val context = LocalContext.current

    AppScaffold(stringResource(R.string.settings_about), backStack, scrollBehavior = appBarScrollBehavior()) { top, bottom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = top, bottom = bottom),
        ) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.bypass_list_title)) },
                modifier = Modifier.clickable { backStack.add(Route.BypassList) },
            )
            ListItem(
                headlineContent = { Text(context.applicationInfo.loadLabel(context.packageManager).toString()) },
            )
        }
    }
}

@Composable
fun VpnTabs(backStack: NavBackStack, model: VpnViewModel, initialPage: Int) {
    // The page count is fixed at 3 and must match the number of tabs below; initialPage is an
    // index into that list.
    val pagerState = rememberPagerState(initialPage) { 3 }
    TabbedPagerScaffold(
        listOf(
            PagerTab("Tunnels", { Icon(Icons.Filled.Lock, null) }) { ConfigListPage(backStack, model) },
            PagerTab("Logging", { Icon(Icons.AutoMirrored.Filled.List, null) }) { LoggingPage(backStack, model) },
            PagerTab("Settings", { Icon(Icons.Filled.Settings, null) }) { SettingsPage(backStack, model) },
        ),
        pagerState = pagerState,
        tabStyle = TabStyle.BottomNav,
    )
}
