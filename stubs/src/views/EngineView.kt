// Stand-in for the Flutter embedding's FlutterView (not served on Maven Central): a view that shows the pointer icon
// set on it.
package views

import android.content.Context
import android.view.View
import cursor.CursorView

open class EngineView(context: Context) : View(context), CursorView
