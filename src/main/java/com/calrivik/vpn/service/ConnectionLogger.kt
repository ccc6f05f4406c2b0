/*
 * Turns raw IP packets from the tunnel into connection log rows. splitPackets cuts a read into
 * whole packets, parsePacket reads the IPv4 or IPv6 addresses and the TCP or UDP ports, and
 * dnsQueryName takes the asked name out of a DNS query. ConnectionLogger.record then picks the
 * local end from the direction and either adds to the matching row or creates one tagged with the
 * owning app.
 */
package com.calrivik.vpn.service

import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import com.calrivik.vpn.data.ConnectionLogDao_Impl
import com.calrivik.vpn.data.ConnectionLogEntity
import java.net.InetAddress
import java.net.InetSocketAddress

/** What the log needs of one IP packet: its protocol, both ends, its size and a DNS query's name. */
internal class PacketInfo(
    val protocol: String,
    val sourceIp: String,
    val sourcePort: Int,
    val destinationIp: String,
    val destinationPort: Int,
    val length: Int,
    val dnsName: String?,
)

/**
 * Counts each packet in the connection log: the row found by remote IP, remote port, protocol and
 * local port gets its bytes and request count, else a new row with the owning app where the
 * platform tells it.
 */
internal class ConnectionLogger(private val context: Context, private val dao: ConnectionLogDao_Impl) {
    fun record(packet: ByteArray, outgoing: Boolean) {
        val info = parsePacket(packet) ?: return
        val now = System.currentTimeMillis()
        // An outgoing packet's source is the device side and an incoming packet's destination is,
        // so both directions of one flow find the same row.
        val localIp = if (outgoing) info.sourceIp else info.destinationIp
        val localPort = if (outgoing) info.sourcePort else info.destinationPort
        val remoteIp = if (outgoing) info.destinationIp else info.sourceIp
        val remotePort = if (outgoing) info.destinationPort else info.sourcePort
        // The whole packet length, headers included, counts once: a 60-byte outgoing packet adds
        // tx 60 and rx 0.
        val tx = if (outgoing) info.length.toLong() else 0L
        val rx = info.length.toLong() - tx
        val found = dao.findConnection(remoteIp, remotePort, info.protocol, localPort)
        if (found != null) {
            // Only outgoing packets raise requestCount, and a stored domain is never replaced by a
            // later name.
            dao.upsert(
                found.copy(
                    timestampLast = now,
                    txBytes = found.txBytes + tx,
                    rxBytes = found.rxBytes + rx,
                    requestCount = found.requestCount + if (outgoing) 1 else 0,
                    domain = found.domain ?: info.dnsName,
                )
            )
            return
        }
        // The owner lookup runs only when a row is created; a uid with no packages leaves
        // packageName null and the label "Unknown".
        val uid = ownerUid(info.protocol, localIp, localPort, remoteIp, remotePort)
        val packageName = context.packageManager.getPackagesForUid(uid)?.firstOrNull()
        val label = packageName?.let {
            runCatching { context.packageManager.getApplicationInfo(it, 0).loadLabel(context.packageManager).toString() }.getOrNull()
        }
        dao.upsert(
            ConnectionLogEntity(
                timestampStart = now, timestampLast = now, uid = uid, packageName = packageName,
                appLabel = label ?: "Unknown", protocol = info.protocol, localIp = localIp, localPort = localPort,
                remoteIp = remoteIp, remotePort = remotePort, domain = info.dnsName, txBytes = tx, rxBytes = rx,
                requestCount = if (outgoing) 1 else 0,
            )
        )
    }

    /** The uid of the app that owns the connection, or INVALID_UID where the platform can't tell. */
    private fun ownerUid(protocol: String, localIp: String, localPort: Int, remoteIp: String, remotePort: Int): Int =
        runCatching {
            // A missing ConnectivityManager, an unparsable address or a platform refusal all give
            // INVALID_UID instead of an exception.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            connectivity!!.getConnectionOwnerUid(
                if (protocol == "TCP") PROTOCOL_TCP else PROTOCOL_UDP,
                InetSocketAddress(InetAddress.getByName(localIp), localPort),
                InetSocketAddress(InetAddress.getByName(remoteIp), remotePort),
            )
        }.getOrDefault(Process.INVALID_UID)
}

/**
 * IP protocol numbers, as in the header's protocol field; getConnectionOwnerUid takes the same
 * values.
 */
private const val PROTOCOL_TCP = 6
private const val PROTOCOL_UDP = 17

/** An IPv4 or IPv6 packet carrying TCP or UDP, else null. */
internal fun parsePacket(packet: ByteArray): PacketInfo? {
    if (packet.isEmpty()) return null
    val version = (packet[0].toInt() shr 4) and 0xF
    val protocol: Int
    val headerLength: Int
    val addressLength: Int
    val sourceOffset: Int
    when (version) {
        4 -> {
            if (packet.size < 20) return null
            // The low nibble counts 32-bit words, so a first byte 0x45 gives a 20-byte header.
            headerLength = (packet[0].toInt() and 0xF) * 4
            protocol = packet[9].toInt() and 0xFF
            addressLength = 4
            sourceOffset = 12
        }
        6 -> {
            if (packet.size < 40) return null
            // Only the fixed IPv6 header is assumed, so the next-header byte must name TCP or UDP
            // directly.
            headerLength = 40
            protocol = packet[6].toInt() and 0xFF
            addressLength = 16
            sourceOffset = 8
        }
        else -> return null
    }
    val name = when (protocol) {
        PROTOCOL_TCP -> "TCP"
        PROTOCOL_UDP -> "UDP"
        else -> return null
    }
    // TCP and UDP both keep their two ports in the first 4 bytes after the IP header.
    if (packet.size < headerLength + 4) return null
    val source = InetAddress.getByAddress(packet.copyOfRange(sourceOffset, sourceOffset + addressLength))
    val destination = InetAddress.getByAddress(packet.copyOfRange(sourceOffset + addressLength, sourceOffset + 2 * addressLength))
    val destinationPort = readShort(packet, headerLength + 2)
    // Queries are UDP to port 53, read past the 8-byte UDP header; replies come from port 53, so
    // their destination port is the local one and they carry no name here.
    val dnsName = if (name == "UDP" && destinationPort == 53) dnsQueryName(packet, headerLength + 8) else null
    return PacketInfo(
        name, source.hostAddress!!, readShort(packet, headerLength), destination.hostAddress!!, destinationPort,
        packet.size, dnsName,
    )
}

/** The name that the DNS message at [offset] asks for first, or null. */
internal fun dnsQueryName(packet: ByteArray, offset: Int): String? {
    // The DNS header is 12 bytes, and its question count at offset 4 must be nonzero.
    if (packet.size < offset + 12 || readShort(packet, offset + 4) == 0) return null
    val labels = ArrayList<String>()
    var position = offset + 12
    while (position < packet.size) {
        val length = packet[position].toInt() and 0xFF
        if (length == 0) return labels.joinToString(".").ifEmpty { null }
        // A compression pointer or a label past the end is not a plain question name.
        if (length > 63 || position + 1 + length > packet.size) return null
        labels.add(String(packet, position + 1, length, Charsets.US_ASCII))
        position += 1 + length
    }
    return null
}

/**
 * The IP packets in the first [length] bytes of [buffer], split by their own length fields; an
 * interface read gives one, a stream may give several.
 */
internal fun splitPackets(buffer: ByteArray, length: Int): List<ByteArray> {
    val packets = ArrayList<ByteArray>()
    var start = 0
    while (start < length) {
        // IPv4 gives its total length at bytes 2–3; IPv6 gives only the payload length at bytes
        // 4–5, so the 40-byte header is added.
        val size = when ((buffer[start].toInt() shr 4) and 0xF) {
            4 -> if (start + 4 <= length) readShort(buffer, start + 2) else 0
            6 -> if (start + 6 <= length) 40 + readShort(buffer, start + 4) else 0
            else -> 0
        }
        // An unknown version, a zero length or an overrun keeps the rest as one chunk: 100 bytes
        // holding a 60-byte packet and then one claiming 50 give chunks of 60 and 40.
        if (size <= 0 || start + size > length) {
            packets.add(buffer.copyOfRange(start, length))
            break
        }
        packets.add(buffer.copyOfRange(start, start + size))
        start += size
    }
    return packets
}

/**
 * Big-endian unsigned 16-bit value, 0 to 65535, as network headers store it.
 */
private fun readShort(bytes: ByteArray, offset: Int) =
    ((bytes[offset].toInt() and 0xFF) shl 8) or (bytes[offset + 1].toInt() and 0xFF)
