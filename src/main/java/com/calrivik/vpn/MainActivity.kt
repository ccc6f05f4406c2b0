/*
 * Hosts the app's Compose UI and owns the one VpnViewModel that every page receives. onCreate
 * opens the process-wide database and builds the model through a factory that hands it both DAOs.
 * Only after that does it set the content, so Navigation always gets a ready model.
 * onActivityResult finishes a connect that waited for VPN permission by reading the model's
 * pendingConfig. mainContent draws the bottom bar for the three top-level routes, and it swaps the
 * top route rather than pushing a new one.
 */
package com.calrivik.vpn

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.calrivik.library.util.NavBackStack
import com.calrivik.vpn.data.VpnDatabase
import com.calrivik.vpn.platform.VpnViewModel

class MainActivity : ComponentActivity() {
    private lateinit var model: VpnViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = VpnDatabase.getInstance(this)
        val factory = viewModelFactory {
            initializer { VpnViewModel(application, database.vpnConfigDao(), database.connectionLogDao()) }
        }
        // A ViewModelProvider tied to this activity returns the model it already holds across
        // configuration changes, so the initializer runs only when there is none yet.
        model = ViewModelProvider(this, factory)[VpnViewModel::class.java]
        setContent { MaterialTheme { Navigation(model) } }
    }

    /** The VPN permission screen's answer: once granted, the tunnel that asked for it connects. */
    @Deprecated("The VPN permission screen answers through startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val pending = model.pendingConfig
        // pendingConfig is cleared before connect, so a repeated result cannot connect the same
        // config twice. A refusal or any other request code leaves it set.
        if (requestCode == 1001 && resultCode == RESULT_OK && pending != null) {
            model.pendingConfig = null
            model.connect(this, pending)
        }
    }
}

/** The bar below the top-level pages: Tunnels, Logging and Settings, the current one marked. */
@Composable
fun mainContent(route: Any, backStack: NavBackStack) {
    val tabs = listOf(
        Triple(Route.List, "Tunnels", Icons.Filled.Lock),
        Triple(Route.Logging, "Logging", Icons.AutoMirrored.Filled.List),
        Triple(Route.Settings, "Settings", Icons.Filled.Settings),
    )
    // On a route outside the three tabs, such as Route.Detail, the bar is not drawn at all.
    if (tabs.none { it.first == route }) return
    NavigationBar {
        for ((target, label, icon) in tabs) {
            NavigationBarItem(
                selected = route == target,
                // The bar's pages replace one another, so back from any of them leaves the app.
                onClick = { backStack.backend[backStack.backend.lastIndex] = target },
                icon = { Icon(icon, null) },
                label = { Text(label) },
            )
        }
    }
}
