// Stand-in for the kotlinx flow roles that are called here without suspend (Flow, FlowCollector,
// SharedFlow and the collector wrapper handed to it).
package flow

import kotlin.coroutines.Continuation

interface DataCollector

interface DataFlow {
    fun collect(collector: DataCollector, continuation: Continuation<Any?>): Any?
}

class CollectorWrapper(@JvmField val collector: DataCollector, @JvmField val kind: Int)

interface SharedSource {
    fun collect(collector: CollectorWrapper, continuation: Continuation<Any?>): Any?
}
