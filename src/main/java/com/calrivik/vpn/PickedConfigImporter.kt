/*
 * Implements (Uri?) -> Unit so that an instance can be passed wherever a picker result callback is
 * expected. Each non-null uri is forwarded, with the stored context, to the model.
 */
package com.calrivik.vpn

import android.content.Context
import android.net.Uri
import com.calrivik.vpn.platform.VpnViewModel

// Imports the configuration picked by the user; a cancelled pick (null uri) is ignored.
class PickedConfigImporter(private val model: VpnViewModel, private val context: Context) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri != null) {
            // Import uses the context captured at construction.
            model.importConfig(context, uri)
        }
    }
}
