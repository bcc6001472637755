// Stand-in for recyclerview's AsyncListDiffer background diff task (anonymous): the old list, the new list and the
// differ it runs for.
package androidx.fragment.app

class ListDiffTask(@JvmField val oldList: Any?, @JvmField val newList: Any?, @JvmField val differ: Any?)
