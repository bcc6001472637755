// Stand-in for the delayed hover action of appcompat's CascadingMenuPopup (not public): closes the menu shown after
// the hovered one and opens the hovered item's submenu.
package com.google.android.gms.internal.mlkit_vision_face_bundled

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import menu.MenuInfo

class MenuHoverAction(
    owner: Any?, private val nextInfo: MenuInfo?, private val item: MenuItem, private val menu: MenuBuilder
) : Runnable {
    override fun run() {
        nextInfo?.menu?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4) // 4: keep the menu open when the submenu opens
        }
    }
}
