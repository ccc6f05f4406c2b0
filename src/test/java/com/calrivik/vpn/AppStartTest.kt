/*
 * Starts the main activity on fresh app data and checks the first screen: the tunnel list title,
 * the empty-state card and the Tunnels entry of the navigation bar.
 */
package com.calrivik.vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * FreshApp is the outer rule, so the stored singletons are dropped before the activity
     * launches.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    @Test
    fun startsOnTheTunnelListWithTheEmptyCard() {
        compose.onNodeWithText("WireGuard tunnels").assertIsDisplayed()
        compose.onNodeWithText("No tunnels yet").assertIsDisplayed()
        compose.onNodeWithText("Tunnels").assertIsDisplayed()
    }
}
