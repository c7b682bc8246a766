package app.core.collect.device

/**
 * The screen: orientation as android.content.res.Configuration gives it (1 portrait, 2 landscape),
 * size in pixels and density in dpi.
 */
data class DeviceProfile(
    val orientation: Int,
    val width: Int,
    val height: Int,
    val density: Int
)
