/*
 * Connects the screens to stored tunnels and the connection log: DAO queries become StateFlows for
 * the UI, and user actions become DAO writes on the IO dispatcher or intents to VpnTunnelService.
 * An imported document passes through documentName and parseWireGuardConfig before it is stored.
 * connect either asks for VPN consent, keeping the config in pendingConfig, or starts the service
 * with the config's id, and disconnect sends the stop action.
 */
package com.calrivik.vpn.platform

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calrivik.vpn.data.AppUsageSummary
import com.calrivik.vpn.data.ConnectionLogDao_Impl
import com.calrivik.vpn.data.DomainBytesSummary
import com.calrivik.vpn.data.DomainCountSummary
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.data.VpnConfigDao_Impl
import com.calrivik.vpn.service.VpnTunnelService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VpnViewModel(
    application: Application,
    private val configDao: VpnConfigDao_Impl,
    private val logDao: ConnectionLogDao_Impl,
) : AndroidViewModel(application) {
    /**
     * Eagerly collects from creation for the life of viewModelScope, so the list is current before
     * any screen subscribes; it reads as empty until the database first emits.
     */
    val configs: StateFlow<List<VpnConfig>> = configDao.getAll().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val topAppsFlow: StateFlow<List<AppUsageSummary>> = logDao.topApps().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val domainsByCountFlow: StateFlow<List<DomainCountSummary>> =
        logDao.domainsByCount().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val domainsByBytesFlow: StateFlow<List<DomainBytesSummary>> =
        logDao.domainsByBytes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The tunnel being connected or connected; it stays set until disconnect. */
    val _connectingId = MutableStateFlow<Long?>(null)
    val connectingId: StateFlow<Long?> = _connectingId

    /** A message for the snackbar, null once shown. */
    val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status

    /** The tunnel that waits for the VPN permission screen's answer. */
    var pendingConfig: VpnConfig? = null

    fun clearStatus() {
        _status.value = null
    }

    /** Reads the picked document off the main thread and stores it when it is a WireGuard config. */
    fun importConfig(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val name = documentName(context, uri)
            // A failure to open or read the document, or a null stream, gives a null config and is
            // reported like a file that fails to parse.
            val config = runCatching {
                context.contentResolver.openInputStream(uri)?.use { parseWireGuardConfig(name, it.reader().readText()) }
            }.getOrNull()
            if (config == null) {
                _status.value = "Not a WireGuard config: $name"
            } else {
                configDao.upsert(config)
                _status.value = "Imported $name"
            }
        }
    }

    /**
     * Asks for the VPN permission where the system wants it (request code 1001); else starts the
     * tunnel service for [config], off the main thread.
     */
    fun connect(activity: Activity, config: VpnConfig) {
        val app = getApplication<Application>()
        // prepare returns an intent while the user has not yet consented to this app acting as the
        // VPN, and null once consent is held.
        val prepareIntent = VpnService.prepare(app)
        if (prepareIntent != null) {
            pendingConfig = config
            activity.startActivityForResult(prepareIntent, 1001)
            _status.value = "Granting VPN permission…"
        } else {
            // Set on the calling thread before the service starts, so the screen marks this tunnel
            // at once.
            _connectingId.value = config.id
            viewModelScope.launch(Dispatchers.IO) {
                app.startService(Intent(app, VpnTunnelService::class.java).putExtra(VpnTunnelService.EXTRA_CONFIG_ID, config.id))
            }
        }
    }

    fun disconnect() {
        val app = getApplication<Application>()
        // The service's onStartCommand handles this action by closing the tunnel and stopping
        // itself.
        app.startService(Intent(app, VpnTunnelService::class.java).setAction(VpnTunnelService.ACTION_DISCONNECT))
        // Connection state is reset at once, without waiting for the service to stop.
        _connectingId.value = null
        _status.value = "Disconnected"
    }

    fun deleteConfig(config: VpnConfig) {
        viewModelScope.launch(Dispatchers.IO) { configDao.delete(config) }
    }

    /** Empties the connection log. */
    fun clear() {
        viewModelScope.launch(Dispatchers.IO) { logDao.clear() }
    }
}

/** The document's display name without ".conf", else the last part of its path. */
private fun documentName(context: Context, uri: Uri): String {
    // A failing query or an empty cursor leaves displayName null, so the uri's path segment is
    // used instead.
    val displayName = runCatching {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }.getOrNull()
    // A display name "home.conf" gives "home"; without one, a segment such as
    // "primary:Download/home.conf" is cut after its last slash to the same "home".
    return (displayName ?: uri.lastPathSegment ?: "tunnel").substringAfterLast('/').removeSuffix(".conf")
}

/**
 * Reads a WireGuard config: [Interface] PrivateKey, Address, DNS, MTU and [Peer] PublicKey,
 * PresharedKey, AllowedIPs, Endpoint, PersistentKeepalive. Null unless it has a private key, an
 * address and a peer's public key.
 */
internal fun parseWireGuardConfig(name: String, text: String): VpnConfig? {
    // Keys are stored as "section.key" in lowercase, so "PrivateKey" under "[Interface]" lands at
    // "interface.privatekey"; a repeated key or a second [Peer] section overwrites the earlier
    // value.
    val values = HashMap<String, String>()
    var section = ""
    for (raw in text.lineSequence()) {
        val line = raw.substringBefore('#').trim()
        if (line.isEmpty()) continue
        if (line.startsWith("[") && line.endsWith("]")) {
            section = line.substring(1, line.length - 1).trim().lowercase()
            continue
        }
        val key = line.substringBefore('=', "").trim().lowercase()
        // A line without '=', or a key line before any section header, rejects the whole document.
        if (key.isEmpty() || section.isEmpty()) return null
        // Only the first '=' splits the line, so the '=' padding at the end of a base64 key stays
        // in the value.
        values["$section.$key"] = line.substringAfter('=').trim()
    }
    val privateKey = values["interface.privatekey"] ?: return null
    val address = values["interface.address"] ?: return null
    val peerPublicKey = values["peer.publickey"] ?: return null
    // An MTU or keepalive that is missing or not a number becomes 0, and absent optional strings
    // become empty.
    return VpnConfig(
        name = name,
        privateKey = privateKey,
        address = address,
        dns = values["interface.dns"].orEmpty(),
        mtu = values["interface.mtu"]?.toIntOrNull() ?: 0,
        peerPublicKey = peerPublicKey,
        peerPresharedKey = values["peer.presharedkey"].orEmpty(),
        peerAllowedIPs = values["peer.allowedips"].orEmpty(),
        peerEndpoint = values["peer.endpoint"].orEmpty(),
        peerKeepalive = values["peer.persistentkeepalive"]?.toIntOrNull() ?: 0,
    )
}
