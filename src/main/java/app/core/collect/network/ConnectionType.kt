package app.core.collect.network

/**
 * The active network transport.
 */
enum class ConnectionType {
    MOBILE,
    WIFI,
    OTHER
}
