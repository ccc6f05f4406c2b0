package com.calrivik.vpn.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One connection seen on the tunnel's interface, found again by remote IP, remote port, protocol
 * and local port. Bytes and the request count add up over the connection's packets.
 */
@Entity
data class ConnectionLogEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Long = 0,
    @JvmField val timestampStart: Long,
    @JvmField val timestampLast: Long,
    @JvmField val uid: Int,
    @JvmField val packageName: String?,
    @JvmField val appLabel: String,
    @JvmField val protocol: String,
    @JvmField val localIp: String,
    @JvmField val localPort: Int,
    @JvmField val remoteIp: String,
    @JvmField val remotePort: Int,
    @JvmField val domain: String?,
    @JvmField val txBytes: Long,
    @JvmField val rxBytes: Long,
    @JvmField val requestCount: Long,
)
