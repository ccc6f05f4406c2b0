/*
 * Holds the shared test helpers: a rule that resets process-wide singletons, functions that read
 * and wait on the Compose screen, a sample WireGuard config, and a way to run blocking calls off
 * the main thread.
 */
package com.calrivik.vpn

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.vpn.data.VpnDatabase
import com.calrivik.vpn.service.VpnTunnelService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Robolectric keeps static state from one test to the next while each test gets a new app and
 * files folder: this rule drops the process-wide instances first.
 */
class FreshApp : ExternalResource() {
    override fun before() {
        // Each of these classes keeps its singleton in a static field named instance. The database
        // is closed before its field is nulled, so getInstance opens a new one in this test's
        // files folder.
        for (type in listOf(VpnDatabase::class.java, DataStoreUtils::class.java)) {
            val field = type.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as? VpnDatabase)?.close()
            field.set(null, null)
        }
        // The service's running flag is static too, and a true left over from an earlier test
        // would show a tunnel as connected.
        VpnTunnelService.isRunning = false
    }
}

/** The texts on the screen in the order they are laid out. */
fun SemanticsNodeInteractionsProvider.screenTexts(): List<String> {
    val texts = ArrayList<String>()
    fun collect(node: SemanticsNode) {
        // Walks the unmerged tree depth first, parent before children, so each Text inside a
        // merged row is listed on its own.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
        node.children.forEach(::collect)
    }
    collect(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return texts
}

/** Waits until some node on the screen shows [text]. */
fun ComposeTestRule.waitForText(text: String) = waitUntil(5000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** An icon button with neither text nor description, such as a row's delete button. */
val isBareIconButton = SemanticsMatcher("bare icon button") {
    // Requiring a Role but no ToggleableState leaves out switches, which carry both.
    it.config.contains(SemanticsProperties.Role) && !it.config.contains(SemanticsProperties.Text) &&
        !it.config.contains(SemanticsProperties.ContentDescription) &&
        !it.config.contains(SemanticsProperties.ToggleableState)
}

/**
 * A complete config with an interface and one peer. It is used whole for the import test, and cut
 * or altered for the parser's rejection checks.
 */
const val HOME_CONF = """[Interface]
PrivateKey = yAnz5TF+lXXJte14tji3zlMNq+hd2rYUIgJBgB3fBmk=
Address = 10.0.0.2/32
DNS = 10.0.0.1
MTU = 1420

[Peer]
PublicKey = xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg=
PresharedKey = 4f8fJv4tXlBpvf1G2xJQ3eCtNvXXhYhLlmnHhA2S2pI=
AllowedIPs = 0.0.0.0/0
Endpoint = 127.0.0.1:51820
PersistentKeepalive = 25
"""

/** Runs [block] off the main thread, as Room asks of database calls. */
fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
