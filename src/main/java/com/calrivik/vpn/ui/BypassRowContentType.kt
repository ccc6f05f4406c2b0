/*
 * Every bypass row reports the same null content type, so the lazy list may reuse any row's
 * composition for another.
 */
package com.calrivik.vpn.ui

import com.calrivik.vpn.ui.components.BypassApp

// Content type of each row; all rows share the same (null) type
internal class BypassRowContentType(
    private val items: List<BypassApp>
) :
    ((Int) -> Any?) {
    override operator fun invoke(index: Int): Any? {
        // An out-of-range index still throws before the shared type is returned.
        items[index]
        return null
    }
}
