// Stand-in for appcompat's ActionMenuPresenter (package-private): its menu and its presenter callback; and for the
// popup hook role that PluginHandler takes without members.
package widget

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter

class ActionPresenter(@JvmField var menu: MenuBuilder?, @JvmField var callback: MenuPresenter.Callback?)

interface PopupHook
