/*
 * Declares a single no-argument change notification, onChanged.
 */
package lorletro.core.text

internal interface Callback {
    fun onChanged()
}
