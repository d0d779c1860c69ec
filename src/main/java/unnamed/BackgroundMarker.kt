package unnamed

/** Qualifies the background executor that dispatchers run on. */
annotation class BackgroundMarker
