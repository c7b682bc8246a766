package ai.lorletro

import lorletro.api.EventModuleConfig
import lorletro.lifecycle.LifecycleModuleConfig

/**
 * @brief 특화 Event SDK 초기화 옵션
 *
 * 특화 Event SDK 초기화 시 전달되는 속성 데이터를 정의합니다.
 */
data class LorletroOption(
    internal val name: String,
    internal val token: String,
    internal val isSdkEnabled: Boolean,
    internal val logLevel: LorletroLogLevel,
    internal val sessionTimeoutMillis: Long,
    internal val allowEveryCountryEnabled: Boolean,
    internal val countryAllowlist: List<String>,
    internal val sdkAttributes: Map<String, Any>,
    internal val sdkWrapperOption: Map<String, Any>?,
    internal val eventModuleConfig: EventModuleConfig,
    internal val lifecycleModuleConfig: LifecycleModuleConfig,
)
