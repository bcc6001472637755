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
    constructor(
        first: ValueSource, second: ValueSource, third: ValueSource, fourth: ValueSource, firstPart: ServicePart,
        secondPart: ServicePart, config: ConfigValues
    ) : this(listOf(first, second, third, fourth), listOf(firstPart, secondPart), config)
}
