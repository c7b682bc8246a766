/*
 * Declares building the Contexts payload, given whether tracking is enabled.
 */
package ai.lorletro.tracking2

import ai.lorletro.internal.network.body.Contexts

internal interface ContextsBuilder {
    fun buildContexts(isTrackingEnabled: Boolean): Contexts
}
