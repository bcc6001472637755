// Stand-in for recyclerview's AsyncListDiffer background diff task (anonymous): the old list, the new list and the
// differ it runs for.
package androidx.fragment.app

class c2_2(@JvmField val c: Any?, @JvmField val d: Any?, @JvmField val f: Any?)
