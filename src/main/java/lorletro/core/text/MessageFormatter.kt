/*
 * Joins module, name and content with hyphens, e.g. "a", "b", "c" gives "a-b-c".
 */
package lorletro.core.text

object MessageFormatter {
    fun format(module: String, name: String, content: String): String {
        return "$module-$name-$content"
    }
}
