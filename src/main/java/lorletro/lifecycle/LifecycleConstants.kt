/*
 * Holds one public constant string, the tag "lorletro".
 */
package lorletro.lifecycle

public object LifecycleConstants {

    @Suppress("MemberVisibilityCanBePrivate")
    public const val tag: String = "lorletro"
}
