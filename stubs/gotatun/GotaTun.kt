/*
 * STAND-IN for the GotaTun WireGuard engine (native code), which can't be had here.
 * It takes the interface's packets and the peer settings and keeps them; it does no
 * cryptography and no network I/O, so it never hands a packet back.
 */
package gotatun

/** The one peer of a tunnel, as the engine is given it. */
class Peer(
    val publicKey: String,
    val presharedKey: String,
    val endpoint: String,
    val allowedIps: String,
    val persistentKeepalive: Int,
)

/**
 * A WireGuard device for the interface's [privateKey] and [peer]. [send] takes a packet read from
 * the interface; the real engine would hand decrypted packets from the peer to [onReceive].
 */
class GotaTun(val privateKey: String, val peer: Peer, val onReceive: (ByteArray) -> Unit) {
    private var open = true

    fun send(packet: ByteArray) {
        check(open) { "device closed" }
    }

    fun close() {
        open = false
    }
}
