package lorletro.api.runtime

/**
 * Whether the app is in the background, as last reported to the tracker (refresh on background,
 * reset on foreground).
 */
interface Lifecycle {
    var isInBackground: Boolean
}
