/*
 * Brings one WireGuard tunnel up and down as a VpnService. A start intent launches startTunnel on
 * an IO coroutine, which loads the config and bypass set, establishes the interface, starts the
 * GotaTun engine and then blocks in readPackets, logging and sending each outgoing packet while
 * the engine's callback logs and writes incoming ones. The tunnel field marks the live interface:
 * closeTunnel clears it, which ends the read loop, and a new start closes the previous tunnel
 * first.
 */
package com.calrivik.vpn.service

import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.data.VpnDatabase
import gotatun.GotaTun
import gotatun.Peer
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs one tunnel: builds the interface from the stored config, hands it to the WireGuard engine,
 * and logs each connection that passes through it until DISCONNECT.
 */
class VpnTunnelService : VpnService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile
    private var tunnel: ParcelFileDescriptor? = null
    private var engine: GotaTun? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_DISCONNECT) {
            stopTunnel()
            return START_NOT_STICKY
        }
        // A null intent, or one without the extra, asks for id -1.
        val id = intent?.getLongExtra(EXTRA_CONFIG_ID, -1L) ?: -1L
        scope.launch { startTunnel(id) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopTunnel()
        // Cancelling the scope does not interrupt a blocking read, so the tunnel is closed first.
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun startTunnel(id: Long) {
        val database = VpnDatabase.getInstance(this)
        val config = database.vpnConfigDao().getById(id) ?: return fail("No tunnel with id $id")
        val bypassed = DataStoreUtils.getInstance(this).getStringSetAwait("bypass_packages")
        // establish returns null when the app lacks VPN consent, and the builder calls may throw;
        // both end in fail.
        val iface = runCatching { buildInterface(config, bypassed).establish() }.getOrNull()
            ?: return fail("The VPN interface could not be set up")
        // The previous tunnel is closed only after the new interface exists; its read loop then
        // finds that tunnel no longer matches and exits.
        closeTunnel()
        tunnel = iface
        val output = FileOutputStream(iface.fileDescriptor)
        val logger = ConnectionLogger(this, database.connectionLogDao())
        // Packets that the engine hands back go to the interface and count as received bytes.
        val device = GotaTun(config.privateKey, peerOf(config)) { packet ->
            logger.record(packet, outgoing = false)
            output.write(packet)
        }
        engine = device
        isRunning = true
        database.vpnConfigDao().updateLastUsed(id, System.currentTimeMillis())
        readPackets(iface, logger, device)
    }

    /** The interface: addresses, DNS servers, MTU, a route per allowed IP, bypassed apps left out. */
    private fun buildInterface(config: VpnConfig, bypassed: Set<String>): Builder {
        val builder = Builder().setSession(config.name)
        for ((address, prefix) in cidrs(config.address)) builder.addAddress(address, prefix)
        for (dns in list(config.dns)) builder.addDnsServer(InetAddress.getByName(dns))
        // 0 is the parser's value for a missing or unreadable MTU, and it leaves the platform
        // default.
        if (config.mtu > 0) builder.setMtu(config.mtu)
        for ((address, prefix) in cidrs(config.peerAllowedIPs)) builder.addRoute(address, prefix)
        for (packageName in bypassed) {
            try {
                builder.addDisallowedApplication(packageName)
            } catch (_: PackageManager.NameNotFoundException) {
                // A bypassed app that is no longer installed has nothing to leave out.
            }
        }
        return builder
    }

    private fun peerOf(config: VpnConfig) = Peer(
        publicKey = config.peerPublicKey,
        presharedKey = config.peerPresharedKey,
        endpoint = config.peerEndpoint,
        allowedIps = config.peerAllowedIPs,
        persistentKeepalive = config.peerKeepalive,
    )

    /** Reads the interface until it is closed: each packet is logged, then sent on by the engine. */
    private fun readPackets(iface: ParcelFileDescriptor, logger: ConnectionLogger, device: GotaTun) {
        val input = FileInputStream(iface.fileDescriptor)
        val buffer = ByteArray(MAX_PACKET)
        try {
            // Identity is compared, so a loop for an older interface stops once a new one replaces
            // it or closeTunnel clears the field.
            while (tunnel === iface) {
                val length = input.read(buffer)
                // Checked again after the blocking read, so bytes read just as the tunnel changed
                // are not sent through the closed engine.
                if (length < 0 || tunnel !== iface) break
                for (packet in splitPackets(buffer, length)) {
                    logger.record(packet, outgoing = true)
                    device.send(packet)
                }
            }
        } catch (_: IOException) {
            // The interface was closed by a disconnect.
        }
    }

    private fun stopTunnel() {
        closeTunnel()
        stopSelf()
    }

    private fun closeTunnel() {
        isRunning = false
        engine?.close()
        engine = null
        // Errors while closing are ignored, and clearing the field makes the read loop's identity
        // check fail.
        tunnel?.let { runCatching { it.close() } }
        tunnel = null
    }

    private fun fail(message: String) {
        isRunning = false
        // fail runs on the IO coroutine and a Toast needs a Looper thread, so it is posted to the
        // main one.
        Handler(Looper.getMainLooper()).post { Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
        stopSelf()
    }

    companion object {
        const val ACTION_DISCONNECT = "com.example.vpn.DISCONNECT"
        const val EXTRA_CONFIG_ID = "config_id"
        private const val MAX_PACKET = 65535

        /** True while a tunnel's interface is up; Compose state, so the screens follow it. */
        var isRunning by mutableStateOf(false)
    }
}

private fun list(value: String) = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** "10.0.0.2/32, fd00::2/128" as addresses with prefix lengths; an address alone is a host. */
private fun cidrs(value: String) = list(value).map { entry ->
    val address = InetAddress.getByName(entry.substringBefore('/'))
    // Without "/" the prefix is the full width: 4 bytes × 8 = 32 for IPv4, 16 × 8 = 128 for IPv6.
    address to (entry.substringAfter('/', "").toIntOrNull() ?: (address.address.size * 8))
}
