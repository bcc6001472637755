// Stand-in for recyclerview's AsyncListDiffer, whose config field is package-private: the differ's config.
package androidx.recyclerview.widget

class ListDiffer(@JvmField val config: AsyncDifferConfig<*>)
