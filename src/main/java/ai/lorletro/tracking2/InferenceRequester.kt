/*
 * Sends a named inference request with device and session context, and reports the outcome through
 * the inference's callbacks. A country check runs first and fails on the caller's thread.
 * Otherwise the payload is built on the calling thread and the network call runs in a global
 * coroutine on the IO dispatcher. Each outcome is handed back on the main thread via launchOnMain,
 * with errors mapped by type and HTTP status to LorletroError kinds.
 */
package ai.lorletro.tracking2

import ai.lorletro.LorletroOption
import ai.lorletro.common.LorletroError
import ai.lorletro.common.LorletroInference
import ai.lorletro.inference.InferenceService
import ai.lorletro.internal.network.body.InferencePayload
import app.coroutine.launchOnMain
import lorletro.sdk.core.common.log.Logger
import app.modules.ServiceLocator
import app.network.HttpException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.body.Identity
import java.net.SocketTimeoutException

internal class InferenceRequester: InferenceFilter {
    private val optionLazy = ServiceLocator.inject(LorletroOption::class.java)
    private val identityLazy = ServiceLocator.inject(Identity::class.java)
    private val deviceInfoLazy = ServiceLocator.inject(SdkInfo::class.java)
    private val contextsLazy = ServiceLocator.inject(ContextsBuilder::class.java)
    private val inferenceApiLazy = ServiceLocator.inject(InferenceService::class.java)

    private val inferenceApi get() = inferenceApiLazy.value
    private val deviceInfo get() = deviceInfoLazy.value
    private val identity get() = identityLazy.value
    private val options get() = optionLazy.value
    private val contexts get() = contextsLazy.value

    /**
     * Returns true whether the request is rejected or dispatched, so results arrive only through
     * onSuccess or onFailure. Because onFailure is optional, failures go unreported when it is
     * null.
     */
    override fun requestInference(isTrackingStarted: Boolean, inference: LorletroInference): Boolean {
        val countryCode = deviceInfo.getCountryCode()
        if (!deviceInfo.isCountryAllowed()) {
            Logger.log("requestInference is ignored because country is not allowed: country={$countryCode}")
            // This failure is reported synchronously on the caller's thread, and a null country
            // code is reported as an empty string.
            inference.onFailure?.invoke(
                LorletroError.InferenceCountryNotInAllowlist(
                    countryCode.orEmpty(),
                    options.countryAllowlist
                )
            )
            return true
        }

        // Identity is sent only when tracking has started, and the same flag makes the contexts
        // omit the external user ID. The payload is built before launching, so it reflects state
        // at the time of the call.
        val payload = InferencePayload(
            if (isTrackingStarted) identity.current() else null,
            inference.parameters,
            contexts.buildContexts(isTrackingStarted)
        )

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = inferenceApi.infer(inference.name, payload)
                // A response without a suggestion is reported as a generic failure, not as a
                // success.
                if (response.suggested == null) {
                    launchOnMain {
                        inference.onFailure?.invoke(LorletroError.InferenceOther())
                    }
                } else {
                    launchOnMain {
                        inference.onSuccess(response.suggested.action, response.suggested.parameters)
                    }
                }
            } catch (error: HttpException) {
                // For example, status 404 maps to HTTP4XX, 503 maps to HTTP5XX, and any other
                // status, such as 302, maps to InferenceOther.
                if (error.statusCode() in 400..499) {
                    launchOnMain {
                        inference.onFailure?.invoke(
                            LorletroError.InferenceHTTP4XX(error.statusCode(), error.message)
                        )
                    }
                } else if (error.statusCode() in 500..599) {
                    launchOnMain {
                        inference.onFailure?.invoke(
                            LorletroError.InferenceHTTP5XX(error.statusCode(), error.message)
                        )
                    }
                } else {
                    launchOnMain {
                        inference.onFailure?.invoke(LorletroError.InferenceOther())
                    }
                }
            } catch (error: SocketTimeoutException) {
                launchOnMain {
                    inference.onFailure?.invoke(LorletroError.InferenceTimeout())
                }
            } catch (ex: Throwable) {
                launchOnMain {
                    inference.onFailure?.invoke(LorletroError.InferenceOther())
                }
            }
        }
        return true
    }
}
