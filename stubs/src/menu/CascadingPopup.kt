// Stand-in for appcompat's CascadingMenuPopup and its CascadingMenuInfo, both package-private: the handler that runs
// the delayed hover actions and the menus showing, outermost first.
package menu

import android.os.Handler
import androidx.appcompat.view.menu.MenuBuilder

class MenuInfo(@JvmField val menu: MenuBuilder)

class CascadingPopup(@JvmField val handler: Handler, @JvmField val showingMenus: List<MenuInfo>)
