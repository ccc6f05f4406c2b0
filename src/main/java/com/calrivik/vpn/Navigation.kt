/*
 * Builds the app's navigation. It keeps one remembered NavBackStack seeded with Route.List, feeds
 * the top route to the bottom bar, and maps each route type to its page through one entry per
 * type. Every page gets the same backStack to push or pop, and all of them except BypassListPage
 * share the VpnViewModel.
 */
package com.calrivik.vpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.library.util.MainNavigation
import com.calrivik.library.util.NavBackStack
import com.calrivik.vpn.ui.BypassListPage
import com.calrivik.vpn.ui.ConfigDetailPage
import com.calrivik.vpn.ui.ConfigListPage
import com.calrivik.vpn.ui.LoggingPage
import com.calrivik.vpn.ui.SettingsPage
import com.calrivik.vpn.platform.VpnViewModel

@Composable
fun Navigation(model: VpnViewModel) {
    // Remembered so the stack survives recomposition; seeding it with Route.List means it is not
    // empty when last() is first read.
    val backStack = remember { NavBackStack<Route>(Route.List) }
    // last() throws on an empty list, so the stack must always keep at least one route.
    val route = backStack.backend.last()

    // mainContent gets the top route, so it follows each push or pop.
    MainNavigation(backStack, { mainContent(route, backStack) }) {
        entry<Route.List> {
            ConfigListPage(backStack, model)
        }
        // Only Detail carries data: the config id for the page.
        entry<Route.Detail> { route ->
            ConfigDetailPage(backStack, model, route.id)
        }
        entry<Route.Logging> {
            LoggingPage(backStack, model)
        }
        entry<Route.Settings> {
            SettingsPage(backStack, model)
        }
        entry<Route.BypassList> {
            BypassListPage(backStack)
        }
    }
}
