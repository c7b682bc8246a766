/*
 * Keeps the latest balance per credit type for hard and soft currency in SettingsStore, fed both
 * by lorletro.spendCredits events and by direct property edits. handle and putKey write single
 * entries through plusOrNull, removeKey rebuilds a map without one key, and resetAll and
 * resetProperty null the maps. The property names softCurrency and hardCurrency select the map,
 * other names are ignored, and setProperty and trackProperty do nothing.
 */
package ai.lorletro.tracking

import ai.lorletro.core.attribute.asMap
import ai.lorletro.core.attribute.asString
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator
import app.util.plusOrNull

class CreditSpendTracker : EventHandler, PropertyTracker {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun resetAll() {
        store.hardCurrency = null
        store.softCurrency = null
    }

    override fun handle(event: Event) {
        if (event.category == "lorletro.spendCredits") {
            // All three attributes are required, and the event is dropped if any one is missing;
            // creditCurrent is kept as a string, not a number.
            val creditClass = event.semanticAttributes?.get("creditClass")?.asString() ?: return
            val creditType = event.semanticAttributes?.get("creditType")?.asString() ?: return
            val creditCurrent = event.semanticAttributes?.get("creditCurrent")?.asString() ?: return

            // A creditClass other than hard or soft is ignored without any change to the store.
            when (creditClass) {
                "hard" -> store.hardCurrency = store.hardCurrency plusOrNull mapOf(creditType to creditCurrent)
                "soft" -> store.softCurrency = store.softCurrency plusOrNull mapOf(creditType to creditCurrent)
            }
        }
    }

    override fun resetProperty(name: String) {
        when (name) {
            "softCurrency" -> store.softCurrency = null
            "hardCurrency" -> store.hardCurrency = null
        }
    }

    override fun setProperty(name: String, value: Any?) {
    }

    // Keeps only String-to-String entries, drops the given key and clears the map when nothing is left.
    override fun removeKey(name: String, key: String) {
        // For example, {gems: "5", coins: "3"} with key gems leaves {coins: "3"}, and then
        // removing coins leaves null. A null map, or a failed asMap, leaves the store as it is.
        when (name) {
            "softCurrency" -> store.softCurrency?.asMap()?.let { current ->
                store.softCurrency = current
                    .filter { it.key is String && it.value is String }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as String }
                    .filterKeys { it != key }
                    .takeIf { it.isNotEmpty() }
            }

            "hardCurrency" -> store.hardCurrency?.asMap()?.let { current ->
                store.hardCurrency = current
                    .filter { it.key is String && it.value is String }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as String }
                    .filterKeys { it != key }
                    .takeIf { it.isNotEmpty() }
            }
        }
    }

    override fun putKey(name: String, key: String, value: Any?) {
        // A value that asString can't turn into a string is ignored, and the map stays unchanged.
        when (name) {
            "softCurrency" -> value.asString()?.let { store.softCurrency = store.softCurrency plusOrNull mapOf(key to it) }
            "hardCurrency" -> value.asString()?.let { store.hardCurrency = store.hardCurrency plusOrNull mapOf(key to it) }
        }
    }

    override fun trackProperty(name: String) {
    }
}
