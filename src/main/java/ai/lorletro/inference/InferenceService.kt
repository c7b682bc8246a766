/*
 * Suspending contract for running a named inference; HttpInferenceService implements it over HTTP.
 */
package ai.lorletro.inference

import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult

internal interface InferenceService {

    suspend fun infer(name: String, payload: InferencePayload): RequestInferenceResult

}
