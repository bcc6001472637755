// Stand-in for an unidentified service assembly: four value sources, two service parts and the config.
package services

import config.ConfigValues
import sources.ValueSource

interface ServicePart

class ServiceGraph(
    @JvmField val sources: List<ValueSource>,
    @JvmField val parts: List<ServicePart>,
    @JvmField val config: ConfigValues
) {
    constructor(a: ValueSource, b: ValueSource, c: ValueSource, d: ValueSource, e: ServicePart, f: ServicePart,
        config: ConfigValues) : this(listOf(a, b, c, d), listOf(e, f), config)
}
