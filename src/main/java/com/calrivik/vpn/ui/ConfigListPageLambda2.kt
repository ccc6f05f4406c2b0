/*
 * Works as a one-argument function that dispatches on classId. With id 0, it toggles a VPN
 * connection for the given VpnConfig: it either disconnects the running tunnel, asks for VPN
 * consent, connects, or shows a snackbar message when no Activity is available. With any other id,
 * it places each measured child of a box layout, using a placement scope as the argument.
 */
package com.calrivik.vpn.ui

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.viewModelScope
import com.calrivik.vpn.data.VpnConfig
import com.calrivik.vpn.platform.VpnViewModel
import com.calrivik.vpn.service.VpnTunnelService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// classId selects which of the merged lambda bodies runs.
class ConfigListPageLambda2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (classId.toInt()) {
        0 -> {
                val viewModel = first as VpnViewModel
                val activity = second as Activity?
                val snackbarScope = third as CoroutineScope
                val active = fourth as MutableState<Long?>
                val snackbarState = fifth as SnackbarHostState
                val message = sixth as String
                val config = argument as VpnConfig
                // Disconnect is chosen only when both the tracked value is non-null and the
                // service reports running. If either is false, control falls to the connect path
                // instead.
                if (active.value != null &&
                    VpnTunnelService.isRunning
                ) {
                    val application = viewModel.application
                    val intent = Intent(application, VpnTunnelService::class.java)
                    // Disconnect is requested through an intent action sent to the service. The
                    // connecting id and status are reset right away, without waiting for the
                    // service to act.
                    intent.action = "com.example.vpn.DISCONNECT"
                    application.startService(intent)
                    viewModel._connectingId.value = null
                    viewModel._status.value = "Disconnected"
                } else if (activity != null) {
                    val ctx = viewModel.application
                    // VpnService.prepare returns an Intent while the user has not yet granted VPN
                    // consent, and null once consent is granted, so null means connecting can
                    // start at once.
                    val prepareIntent = VpnService.prepare(ctx)
                    if (prepareIntent != null) {
                        // Request code 1001 tags this consent request in the activity's result
                        // callback. No connect is started in this branch.
                        activity.startActivityForResult(prepareIntent, 1001)
                        viewModel._status.value = "Granting VPN permission…"
                    } else {
                        // connect runs on the IO dispatcher inside viewModelScope, so it is
                        // cancelled along with the view model.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.connect(config, ctx)
                        }
                    }
                } else {
                    // Without an Activity, no consent screen can be launched, so only the supplied
                    // message is shown, in a coroutine on snackbarScope.
                    snackbarScope.launch {
                        snackbarState.showSnackbar(message)
                    }
                }
                Unit
            }
        else -> {
                val placeables = first as Array<Placeable>
                val measurables = second as List<Measurable>
                val layoutDirection = third as MeasureScope
                val contentWidth = fourth as Ref.IntRef
                val contentHeight = fifth as Ref.IntRef
                val boxMeasurePolicy = sixth as BoxMeasurePolicy
                val placementScope = argument as Placeable.PlacementScope
                // placeables and measurables are paired by index, so they must be in the same
                // order, and measurables must hold at least as many entries. Each child is
                // positioned within contentWidth by contentHeight using the policy's alignment and
                // the scope's layout direction.
                placeables.forEachIndexed { index, placeable ->
                    placementScope.placeInBox(
                        placeable,
                        measurables[index],
                        layoutDirection.layoutDirection,
                        contentWidth.element,
                        contentHeight.element,
                        boxMeasurePolicy.alignment,
                    )
                }
            }
    }
}
