/*
 * Runs VpnTunnelService under Robolectric and checks connecting, disconnecting, the permission
 * request, the interface settings and per-connection logging. ShadowVpnBuilder replaces the
 * builder's establish(), so each test chooses the descriptor the service reads packets from, and
 * the builder is kept for later inspection. Robolectric only records the services an app starts,
 * so the tests take the started intent and run it themselves through a ServiceController. The
 * private helpers at the end build the packets: ports, then a UDP header where needed, wrapped in
 * an IPv4 or IPv6 header.
 */
package com.calrivik.vpn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.vpn.data.ConnectionLogEntity
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.data.VpnDatabase
import com.calrivik.vpn.service.VpnTunnelService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** The host's part: establish() hands out [tunnel], one end of a pipe, and keeps the builder's settings. */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    protected fun establish(): ParcelFileDescriptor? {
        // Keeps the builder so setting() can read what the service configured, and returns null
        // when no tunnel was set.
        built = builder
        return tunnel
    }

    /** The platform asks its package service, which Robolectric lacks, whether a package is installed. */
    @Implementation
    protected fun verifyApp(packageName: String) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, so
        // the builder refuses such a package.
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    companion object {
        /**
         * Both fields are process-wide: closePipe clears tunnel after each test, while built holds
         * the last builder until the next establish().
         */
        var tunnel: ParcelFileDescriptor? = null
        var built: VpnService.Builder? = null

        /**
         * Reads a private field declared on the object's own class. setting() uses it twice; for
         * "mtu", for example, it tries the builder's mMtu and, if that lookup throws, reads mtu
         * from the builder's mConfig. built must be set, or built!! throws.
         */
        private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

        /** A setting of the last interface built: the builder's own list where it keeps one, else its config's. */
        fun setting(name: String): Any? = runCatching { field(built!!, "m" + name.replaceFirstChar(Char::uppercase)) }
            .getOrElse { field(field(built!!, "mConfig")!!, name) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class ServiceTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * FreshApp runs before the activity starts, so the stores and the service's isRunning flag
     * begin empty.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val database get() = VpnDatabase.getInstance(app)
    /**
     * pipe[0], the read end, serves as the tunnel interface, and the tests write packets into
     * pipe[1].
     */
    private val pipe = ParcelFileDescriptor.createPipe()
    /**
     * One controller per test, reused so that a later intent reaches the same service instance.
     */
    private var service: ServiceController<VpnTunnelService>? = null

    @After
    fun closePipe() {
        // The service is destroyed first, then the write end is closed and the shared tunnel field
        // is cleared for the next test.
        service?.destroy()
        pipe[1].close()
        ShadowVpnBuilder.tunnel = null
    }

    /**
     * Stores a config with one IPv4 and one IPv6 address, a DNS server, MTU 1420 and a default
     * route, and returns the id that upsert assigns.
     */
    private fun storeHome(): Long = offMain {
        database.vpnConfigDao().upsert(
            VpnConfig(name = "home", address = "10.0.0.2/32, fd00::2/128", dns = "10.0.0.1", mtu = 1420, peerAllowedIPs = "0.0.0.0/0")
        )
    }

    /** Waits for [condition], running what other threads posted to the main looper meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5000) {
        // Robolectric's main looper runs posted work only when idled, so each poll flushes that
        // work before checking.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** The service intent that the app started last, once the app has started one. */
    private fun startedService(): Intent {
        waitFor { shadowOf(app).peekNextStartedService() != null }
        // The peek leaves the intent queued, and nextStartedService then removes it, so a later
        // call waits for a newer intent.
        return shadowOf(app).nextStartedService
    }

    /** Runs the tunnel service with [intent], as the system would, the interface being [iface]. */
    private fun runService(intent: Intent, iface: ParcelFileDescriptor = pipe[0]) {
        ShadowVpnBuilder.tunnel = iface
        // startCommand with flags 0 and start id 1 delivers the intent to onStartCommand; the
        // first call also creates the service.
        service = (service ?: Robolectric.buildService(VpnTunnelService::class.java, intent).create()).withIntent(intent).startCommand(0, 1)
    }

    @Test
    fun switchConnectsTheTunnelAndTappingAgainDisconnects() {
        // A null prepare result means permission is already held, so tapping the switch starts the
        // service directly.
        ShadowVpnService.setPrepareResult(null)
        val id = storeHome()
        compose.waitForText("home")
        compose.onNode(isToggleable()).performClick()
        val start = startedService()
        assertEquals(id, start.getLongExtra(VpnTunnelService.EXTRA_CONFIG_ID, -1))
        runService(start)
        waitFor { VpnTunnelService.isRunning }
        compose.onNode(isToggleable()).assertIsOn()
        // Connecting records a lastUsed time for the config, so the value turns positive.
        waitFor { offMain { database.vpnConfigDao().getById(id)!!.lastUsed } > 0 }

        compose.onNode(isToggleable()).performClick()
        // The Disconnected text appears before the test has run the stop intent.
        compose.waitForText("Disconnected")
        val stop = startedService()
        assertEquals(VpnTunnelService.ACTION_DISCONNECT, stop.action)
        // The stop intent goes to the same service instance, and isRunning is already false when
        // startCommand returns.
        runService(stop)
        assertFalse(VpnTunnelService.isRunning)
        compose.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun aPacketThatArrivesAfterDisconnectIsNeitherLoggedNorSent() {
        // A FIFO blocks its reader until the next packet, as a phone's interface does.
        val fifo = File(app.cacheDir, "tun").apply { ProcessBuilder("mkfifo", path).start().waitFor() }
        // Opening the FIFO read-write keeps the open call from blocking while no other writer
        // exists.
        val iface = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE)
        val logs = database.connectionLogDao()
        FileOutputStream(fifo).use { out ->
            runService(Intent(app, VpnTunnelService::class.java).putExtra(VpnTunnelService.EXTRA_CONFIG_ID, storeHome()), iface)
            // The first TCP packet, from local port 40000, must be logged while the tunnel is up.
            out.write(ipv4("10.0.0.2", "127.0.0.1", 6, transport(40000, 443, ByteArray(20))))
            waitFor { offMain { logs.findConnection("127.0.0.1", 443, "TCP", 40000) } != null }

            runService(Intent(VpnTunnelService.ACTION_DISCONNECT))
            // A second packet, from port 40001, wakes the reader, which was still blocked on the
            // FIFO after the disconnect.
            out.write(ipv4("10.0.0.2", "127.0.0.1", 6, transport(40001, 443, ByteArray(20))))
            // The loop that read the interface has ended; an exception it threw would fail the test through the rule.
            val scope = VpnTunnelService::class.java.getDeclaredField("scope").apply { isAccessible = true }
            // The service's private scope is read by reflection, and an empty list of child jobs
            // means every coroutine it launched has finished.
            waitFor { (scope.get(service!!.get()) as CoroutineScope).coroutineContext.job.children.none() }
        }
        assertEquals(null, offMain { logs.findConnection("127.0.0.1", 443, "TCP", 40001) })
        assertFalse(VpnTunnelService.isRunning)
        // The service called stopSelf itself rather than being stopped from outside.
        assert(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun permissionIsAskedWith1001AndTheTunnelConnectsOnceGranted() {
        val id = storeHome()
        compose.waitForText("home")
        // prepare has not been set to null in this test, and the app starts the consent activity
        // for a result instead of the service.
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Granting VPN permission…")
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(1001, request.requestCode)
        assertEquals(null, shadowOf(app).peekNextStartedService())

        ShadowVpnService.setPrepareResult(null)
        // Answering RESULT_OK, with permission now held, must start the service for the same
        // config.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(id, startedService().getLongExtra(VpnTunnelService.EXTRA_CONFIG_ID, -1))
    }

    @Test
    fun interfaceCarriesTheConfigAndLeavesBypassedAppsOut() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.browser" })
        DataStoreUtils.getInstance(app).addStringToSet("com.example.browser")
        // A bypassed app that is no longer installed is passed over.
        DataStoreUtils.getInstance(app).addStringToSet("com.example.removed")
        // The service is started only once both additions can be read back, so it sees the full
        // set.
        waitFor { offMain { runBlocking { DataStoreUtils.getInstance(app).getStringSetAwait("bypass_packages") } }.size == 2 }
        runService(Intent(app, VpnTunnelService::class.java).putExtra(VpnTunnelService.EXTRA_CONFIG_ID, storeHome()))
        waitFor { VpnTunnelService.isRunning }

        // Only the installed package reaches the disallowed list.
        assertEquals(listOf("com.example.browser"), ShadowVpnBuilder.setting("disallowedApplications"))
        // The IPv6 address appears in InetAddress's uncompressed form, so fd00::2 becomes
        // fd00:0:0:0:0:0:0:2.
        assertEquals("[10.0.0.2/32, fd00:0:0:0:0:0:0:2/128]", ShadowVpnBuilder.setting("addresses").toString())
        assertEquals(listOf("10.0.0.1"), ShadowVpnBuilder.setting("dnsServers"))
        assertEquals(1420, ShadowVpnBuilder.setting("mtu"))
        assert(ShadowVpnBuilder.setting("routes").toString().startsWith("[0.0.0.0/0"))
    }

    @Test
    fun withoutAnInterfaceTheServiceStopsWithAMessage() {
        // tunnel is null here, so establish() returns null and the service has no interface.
        service = Robolectric.buildService(VpnTunnelService::class.java).create()
            .withIntent(Intent().putExtra(VpnTunnelService.EXTRA_CONFIG_ID, storeHome())).startCommand(0, 1)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The VPN interface could not be set up", ShadowToast.getTextOfLatestToast())
        assertFalse(VpnTunnelService.isRunning)
        assert(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun packetsThroughTheInterfaceAreLoggedPerConnection() {
        // Each TCP packet is 44 bytes: a 20-byte IPv4 header, 4 bytes of ports and 20 more bytes.
        val tcp = ipv4("10.0.0.2", "127.0.0.1", 6, transport(40000, 443, ByteArray(20)))
        // The DNS packet asks for example.com, from local port 5353 to the configured DNS server
        // on port 53.
        val dns = ipv4("10.0.0.2", "10.0.0.1", 17, udp(5353, 53, dnsQuery("example.com")))
        val v6 = ipv6("fd00::2", "::1", 17, udp(6000, 8443, ByteArray(12)))
        val out = ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])
        // All four packets are in the pipe before the service starts, and the service reads them
        // in this order.
        for (packet in listOf(tcp, dns, tcp, v6)) out.write(packet)
        out.flush()
        runService(Intent(app, VpnTunnelService::class.java).putExtra(VpnTunnelService.EXTRA_CONFIG_ID, storeHome()))

        val logs = database.connectionLogDao()
        fun find(ip: String, port: Int, protocol: String, local: Int): ConnectionLogEntity? =
            offMain { logs.findConnection(ip, port, protocol, local) }
        // The expected address is formatted by InetAddress, so it has the same form as the logged
        // IPv6 address it is compared with.
        val loopback6 = InetAddress.getByName("::1").hostAddress!!
        waitFor { find(loopback6, 8443, "UDP", 6000) != null }
        val web = find("127.0.0.1", 443, "TCP", 40000)!!
        // The repeated TCP packet lands on one row: 2 × 44 = 88 bytes sent, nothing received and
        // two requests.
        assertEquals(listOf(2L * tcp.size, 0L, 2L, "10.0.0.2"), listOf(web.txBytes, web.rxBytes, web.requestCount, web.localIp))
        assertEquals(null, web.domain)
        // No app is resolved for this connection, so its label is Unknown.
        assertEquals("Unknown", web.appLabel)
        val query = find("10.0.0.1", 53, "UDP", 5353)!!
        // The DNS row takes its domain from the query and records 57 bytes sent (20 IPv4 + 8 UDP +
        // 29 DNS) in one request.
        assertEquals(listOf("example.com", dns.size.toLong(), 1L), listOf(query.domain, query.txBytes, query.requestCount))
        // Protocol is part of a connection's identity, so the TCP connection has no UDP row.
        assertEquals(null, find("127.0.0.1", 443, "UDP", 40000))
    }
}

/**
 * Puts the source and destination ports, big-endian, in front of rest.
 */
private fun transport(source: Int, destination: Int, rest: ByteArray) =
    byteArrayOf((source shr 8).toByte(), source.toByte(), (destination shr 8).toByte(), destination.toByte()) + rest

/**
 * After the ports, adds the length field, which covers the 8-byte UDP header plus the payload, and
 * two zero bytes.
 */
private fun udp(source: Int, destination: Int, payload: ByteArray): ByteArray {
    val length = 8 + payload.size
    return transport(source, destination, byteArrayOf((length shr 8).toByte(), length.toByte(), 0, 0) + payload)
}

/**
 * Builds a 20-byte IPv4 header carrying the total length, TTL 64 and the protocol number, followed
 * by the two 4-byte addresses. The tests pass 6 for TCP and 17 for UDP.
 */
private fun ipv4(source: String, destination: String, protocol: Int, payload: ByteArray): ByteArray {
    val length = 20 + payload.size
    val header = byteArrayOf(0x45, 0, (length shr 8).toByte(), length.toByte(), 0, 0, 0, 0, 64, protocol.toByte(), 0, 0)
    return header + InetAddress.getByName(source).address + InetAddress.getByName(destination).address + payload
}

/**
 * Builds the 40-byte IPv6 header with the payload length, the next-header protocol and hop limit
 * 64, followed by the two 16-byte addresses.
 */
private fun ipv6(source: String, destination: String, protocol: Int, payload: ByteArray): ByteArray {
    val header = byteArrayOf(0x60, 0, 0, 0, (payload.size shr 8).toByte(), payload.size.toByte(), protocol.toByte(), 64)
    return header + InetAddress.getByName(source).address + InetAddress.getByName(destination).address + payload
}

/**
 * Writes a one-question DNS header, then the name as length-prefixed labels (example.com becomes 7
 * "example", 3 "com"), then a zero terminator and the query type and class.
 */
private fun dnsQuery(name: String): ByteArray {
    val message = ByteArrayOutputStream()
    message.write(byteArrayOf(0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0))
    for (label in name.split('.')) {
        message.write(label.length)
        message.write(label.toByteArray())
    }
    message.write(byteArrayOf(0, 0, 1, 0, 1))
    return message.toByteArray()
}
