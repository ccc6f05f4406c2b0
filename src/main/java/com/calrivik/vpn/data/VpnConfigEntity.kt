package com.calrivik.vpn.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored WireGuard tunnel: its [Interface] and its one [Peer]. An id of 0 means not stored yet. */
@Entity
data class VpnConfigEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Long = 0,
    @JvmField val name: String = "",
    @JvmField val privateKey: String = "",
    @JvmField val publicKey: String = "",
    @JvmField val address: String = "",
    @JvmField val dns: String = "",
    @JvmField val mtu: Int = 0,
    @JvmField val peerPublicKey: String = "",
    @JvmField val peerPresharedKey: String = "",
    @JvmField val peerAllowedIPs: String = "",
    @JvmField val peerEndpoint: String = "",
    @JvmField val peerKeepalive: Int = 0,
    @JvmField val lastUsed: Long = 0,
)

/** The UI's name for a stored tunnel. */
typealias VpnConfig = VpnConfigEntity
