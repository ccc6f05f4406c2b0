/*
 * Works as a one-argument function that dispatches on classId. With id 0, it takes a possibly null
 * Uri and, when the Uri is present, imports a config from it for the given view model and context.
 * With any other id, it removes the stored Runnable from the handler of the given HandlerContext.
 */
package com.calrivik.vpn.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.calrivik.vpn.platform.VpnViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.launch

// classId selects which of the merged lambda bodies runs.
class ConfigListPageLambda0(
    private val first: Any?,
    private val second: Any?,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (classId.toInt()) {
        0 -> {
                val viewModel = first as VpnViewModel
                val context = second as Context
                val uri = argument as Uri?
                if (uri != null) {
                    // The import runs on the IO dispatcher so the calling thread is not blocked.
                    // It is launched in viewModelScope, so the job is cancelled when the view
                    // model is cleared.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        importConfig(context, uri, viewModel)
                    }
                }
                Unit
            }
        else -> {
                val mainHandlerCompat = first as HandlerContext
                val runnable = second as Runnable
                val cause = argument as Throwable?
                mainHandlerCompat.handler.removeCallbacks(runnable)
            }
    }
}
