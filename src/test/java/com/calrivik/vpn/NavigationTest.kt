/*
 * Drives the main activity through its navigation bar and sub-pages, then checks the logging and
 * app-bypass pages against data written straight into the database, the data store and
 * Robolectric's package manager. Each step waits for text to appear or disappear rather than
 * sleeping, because the UI picks up stored changes only after it reads them back.
 */
package com.calrivik.vpn

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.vpn.data.ConnectionLogEntity
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.data.VpnDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen gives the lazy lists room to lay out every row the tests read, since lazy lists
 * compose only the items that fit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class NavigationTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Waits up to 5000 ms until no node shows the text, which is how the tests see that a page has
     * closed.
     */
    private fun waitForNoText(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Sends a back press through the activity's dispatcher, which reaches whatever back handlers
     * the screens registered.
     */
    private fun back() = compose.activity.onBackPressedDispatcher.onBackPressed()

    /**
     * Reads the stored bypass set: runBlocking waits on the suspending read, and offMain keeps it
     * off the main thread.
     */
    private fun bypassed() = offMain { runBlocking { DataStoreUtils.getInstance(app).getStringSetAwait("bypass_packages") } }

    @Test
    fun barOpensThePagesAndBackLeavesDetailAndBypassPages() {
        // The logging page shows its board headers even when the log is empty, so seeing Top apps
        // proves the page opened.
        compose.onNodeWithText("Logging").performClick()
        compose.waitForText("Top apps")
        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("Calrivik VPN")
        compose.onNodeWithText("Apps that bypass the VPN").performClick()
        compose.waitForText("0 apps bypass the VPN")
        back()
        waitForNoText("0 apps bypass the VPN")
        compose.onNodeWithText("Calrivik VPN").assertIsDisplayed()

        compose.onNodeWithText("Tunnels").performClick()
        // The row appears only after the list picks up the inserted config from the database.
        offMain { VpnDatabase.getInstance(app).vpnConfigDao().upsert(VpnConfig(name = "home")) }
        compose.waitForText("home")
        compose.onNodeWithText("home").performClick()
        compose.waitForText("Tunnel home")
        back()
        waitForNoText("Tunnel home")
        compose.onNodeWithText("WireGuard tunnels").assertIsDisplayed()
        // This time the detail page is left through its top-bar Back button instead of a system
        // back press.
        compose.onNodeWithText("home").performClick()
        compose.waitForText("Tunnel home")
        compose.onNodeWithContentDescription("Back").performClick()
        waitForNoText("Tunnel home")
    }

    @Test
    fun loggingPageRanksTheLogAndClearsIt() {
        val logs = VpnDatabase.getInstance(app).connectionLogDao()
        // Builds a log row whose localPort is 40000 plus count, so each of the three rows is its
        // own connection.
        fun row(label: String, packageName: String?, domain: String?, bytes: Long, count: Long) = ConnectionLogEntity(
            timestampStart = 1, timestampLast = 2, uid = 10001, packageName = packageName, appLabel = label, protocol = "TCP",
            localIp = "10.0.0.2", localPort = 40000 + count.toInt(), remoteIp = "127.0.0.1", remotePort = 443,
            domain = domain, txBytes = bytes, rxBytes = 0, requestCount = count,
        )
        offMain {
            // Beta's two rows total 350 bytes against Alpha's 100, and a.example has 5 requests
            // against b.example's 1. By bytes, b.example has 300 against a.example's 100. The row
            // with no domain counts only toward its app.
            logs.upsert(row("Alpha", "com.example.alpha", "a.example", 100, 5))
            logs.upsert(row("Beta", "com.example.beta", "b.example", 300, 1))
            logs.upsert(row("Beta", "com.example.beta", null, 50, 2))
        }
        compose.onNodeWithText("Logging").performClick()
        compose.waitForText("Alpha")
        // Only the listed texts are kept, in layout order, so the assertion checks which board
        // holds each name and how the names rank within it.
        val ranked = compose.screenTexts().filter {
            it in setOf("Top apps", "Domains by count", "Domains by bytes", "Alpha", "Beta", "a.example", "b.example", "350 B", "5")
        }
        assertEquals(
            listOf(
                "Top apps", "Beta", "350 B", "Alpha",
                "Domains by count", "a.example", "5", "b.example",
                "Domains by bytes", "b.example", "a.example",
            ),
            ranked,
        )
        // After clearing, the board headers stay on screen and the DAO's top-apps query comes back
        // empty.
        compose.onNodeWithContentDescription("Clear log").performClick()
        waitForNoText("Alpha")
        compose.onNodeWithText("Top apps").assertIsDisplayed()
        assertEquals(emptyList<Any>(), offMain { runBlocking { logs.topApps().first() } })
    }

    /**
     * Registers a package with a label and a launcher activity in Robolectric's package manager,
     * so the bypass page lists it as an installed app.
     */
    private fun installLauncherApp(packageName: String, label: String) {
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
            }
        })
        val main = ComponentName(packageName, "$packageName.Main")
        packages.addActivityIfNotPresent(main)
        packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun bypassSwitchAddsAndRemovesTheApp() {
        installLauncherApp("com.example.zeta", "Zeta Browser")
        installLauncherApp("com.example.alpha", "alpha Mail")
        // This package has no launcher activity, so the page must leave it out.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.service" })
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Apps that bypass the VPN").performClick()
        compose.waitForText("0 apps bypass the VPN")
        // Sorted by label whatever its case; apps without a launcher and this app itself are left out.
        assertEquals(listOf("alpha Mail", "com.example.alpha", "Zeta Browser", "com.example.zeta"),
            compose.screenTexts().filter { it.contains("alpha", ignoreCase = true) || it.contains("zeta", ignoreCase = true) })
        // The first switch belongs to alpha Mail, which sorts before Zeta Browser even though
        // uppercase Z comes before lowercase a in plain character order.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.waitForText("1 apps bypass the VPN")
        // Turning the switch on adds its package to bypass_packages, and turning it off again
        // leaves an empty set.
        assertEquals(setOf("com.example.alpha"), bypassed())
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.waitForText("0 apps bypass the VPN")
        assertEquals(emptySet<String>(), bypassed())
    }
}
