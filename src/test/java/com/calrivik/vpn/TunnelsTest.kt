/*
 * Covers importing, rejecting, showing, connecting and deleting tunnels through the main activity,
 * plus the config DAO's upsert and lookups. Imports go through pickDocument, which answers the
 * app's open-document request with a file in the cache folder. Results are checked both on screen
 * and in the database.
 */
package com.calrivik.vpn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.data.VpnDatabase
import com.calrivik.vpn.platform.parseWireGuardConfig
import com.calrivik.vpn.service.VpnTunnelService
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class TunnelsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    /**
     * A getter, because FreshApp drops the database instance before each test.
     */
    private val dao get() = VpnDatabase.getInstance(ApplicationProvider.getApplicationContext()).vpnConfigDao()

    /**
     * Takes the first list the getAll flow emits, which is the set of configs stored at that
     * moment.
     */
    private fun storedConfigs() = offMain { runBlocking { dao.getAll().first() } }

    /** Taps [button] and answers the document picker with a document named [name] holding [text]. */
    private fun pickDocument(button: String, name: String, text: String) {
        compose.onNodeWithText(button).performClick()
        // Settles the click, so the picker request has been started before the test reads it.
        compose.waitForIdle()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val file = File(compose.activity.cacheDir, name).apply { writeText(text) }
        // The answer carries a file URI, which the app reads as the chosen document.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun importedConfigIsListedAndStoredWithItsSettings() {
        pickDocument("Import tunnel", "home.conf", HOME_CONF)
        // The tunnel takes its name from the file name without the .conf suffix.
        compose.waitForText("Imported home")
        compose.onNodeWithText("home").assertIsDisplayed()
        val stored = storedConfigs().single()
        // The expected id is copied from the stored row because the database assigns it; every
        // other field must match the file's values.
        assertEquals(
            VpnConfig(
                id = stored.id, name = "home", privateKey = "yAup8SN+mJEFao15oed8vzBId+xv2aVTQvLJtJ7mBbs=",
                address = "10.0.0.2/32", dns = "10.0.0.1", mtu = 1420,
                peerPublicKey = "xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg=",
                peerPresharedKey = "4f8fJv4tXlBpvf1G2xJQ3eCtNvXXhYhLlmnHhA2S2pI=", peerAllowedIPs = "0.0.0.0/0",
                peerEndpoint = "127.0.0.1:51820", peerKeepalive = 25,
            ),
            stored,
        )
    }

    @Test
    fun documentsThatAreNotConfigsAreRefused() {
        pickDocument("Import tunnel", "notes.conf", "shopping list\nmilk = 2\n")
        // A rejected file gets a message naming it, again without .conf, and nothing is stored.
        compose.waitForText("Not a WireGuard config: notes")
        assertEquals(emptyList<VpnConfig>(), storedConfigs())
        // A config without its peer, its address or its private key is none, nor is a key outside a section.
        assertNull(parseWireGuardConfig("half", HOME_CONF.substringBefore("[Peer]")))
        assertNull(parseWireGuardConfig("half", HOME_CONF.replace("Address = 10.0.0.2/32", "")))
        assertNull(parseWireGuardConfig("half", HOME_CONF.replace("PrivateKey", "# PrivateKey")))
        // As the last check shows, a PrivateKey line placed before the first section makes the
        // whole text invalid.
        assertNull(parseWireGuardConfig("loose", "PrivateKey = a\n$HOME_CONF"))
        compose.onNodeWithText("No tunnels yet").assertIsDisplayed()
    }

    @Test
    fun detailPageShowsTheTunnelAndDeletesIt() {
        offMain { dao.upsert(VpnConfig(name = "office", address = "10.8.0.5/24", peerAllowedIPs = "10.8.0.0/16", peerEndpoint = "127.0.0.1:51000")) }
        compose.waitForText("office")
        compose.onNodeWithText("office").performClick()
        compose.waitForText("Tunnel office")
        compose.onNodeWithText("127.0.0.1:51000").assertIsDisplayed()
        compose.onNodeWithText("Address: 10.8.0.5/24").assertIsDisplayed()
        compose.onNodeWithText("Allowed IPs: 10.8.0.0/16").assertIsDisplayed()
        // Permission counts as held, so Connect starts the service without a consent screen.
        ShadowVpnService.setPrepareResult(null)
        compose.onNodeWithText("Connect").performClick()
        val app = ApplicationProvider.getApplicationContext<Application>()
        compose.waitUntil(5000) { shadowOf(app).peekNextStartedService() != null }
        assertEquals(storedConfigs().single().id, shadowOf(app).nextStartedService.getLongExtra(VpnTunnelService.EXTRA_CONFIG_ID, -1))
        // On the detail page, the delete button is the only icon button with neither text nor a
        // description.
        compose.onNode(isBareIconButton).performClick()
        compose.waitForText("No tunnels yet")
        assertEquals(emptyList<VpnConfig>(), storedConfigs())
    }

    @Test
    fun deleteOnTheRowRemovesTheTunnel() {
        offMain { dao.upsert(VpnConfig(name = "office")) }
        compose.waitForText("office")
        // Each row holds both a switch and a bare delete button, so asking for a switch sibling
        // picks the row's own delete button.
        compose.onNode(isBareIconButton and hasAnySibling(isToggleable())).performClick()
        compose.waitForText("No tunnels yet")
        assertEquals(emptyList<VpnConfig>(), storedConfigs())
    }

    @Test
    fun upsertUpdatesTheStoredTunnelInsteadOfAddingOne() = offMain {
        val id = dao.upsert(VpnConfig(name = "home"))
        // Upserting an existing id updates that row and returns -1 instead of a new id.
        assertEquals(-1L, dao.upsert(VpnConfig(id = id, name = "home 2", mtu = 1280)))
        assertEquals(listOf(VpnConfig(id = id, name = "home 2", mtu = 1280)), runBlocking { dao.getAll().first() })
        // updateLastUsed sets lastUsed, which getById reads back, and an unknown id reads as null.
        dao.updateLastUsed(id, 42L)
        assertEquals(42L, dao.getById(id)!!.lastUsed)
        assertNull(dao.getById(id + 1))
    }
}
