package unnamed

/** Registers sources through its [manager]. */
class MeasurementClient(@JvmField val manager: SourceRegistry)
