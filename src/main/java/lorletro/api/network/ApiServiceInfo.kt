package lorletro.api.network

/**
 * The event endpoint: API version and host, as in ApiServiceInfo(2, "service.example").
 */
data class ApiServiceInfo(
    val version: Int,
    val host: String,
)
