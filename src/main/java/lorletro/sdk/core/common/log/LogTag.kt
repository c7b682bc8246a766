package lorletro.sdk.core.common.log

/**
 * Builds a log tag from the simple class name of a target.
 */
object LogTag {
    fun of(target: Any): String = target.javaClass.simpleName.ifEmpty { target.javaClass.name }
}
