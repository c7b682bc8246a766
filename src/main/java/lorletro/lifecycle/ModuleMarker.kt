/*
 * Declares an empty internal class with no members.
 */
package lorletro.lifecycle

internal class ModuleMarker
