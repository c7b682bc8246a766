package app.core.collect.device

/**
 * A device location.
 */
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Float
)
