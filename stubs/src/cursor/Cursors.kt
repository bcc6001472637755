// Stand-in for the Flutter embedding's MouseCursorViewDelegate and the cursor name table of MouseCursorPlugin
// (not served on Maven Central).
package cursor

import android.view.PointerIcon

interface CursorView {
    fun setPointerIcon(icon: PointerIcon?)
}

class CursorMap(initialCapacity: Int) : HashMap<String, Int>(initialCapacity)
