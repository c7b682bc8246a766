package ai.lorletro

import lorletro.sdk.attributes.SdkIdentifier
import lorletro.sdk.core.common.log.Logger
import lorletro.api.EventModuleConfig
import lorletro.api.network.ApiServiceInfo
import lorletro.lifecycle.LifecycleModuleConfig
import ai.lorletro.core.attribute.SdkInfo
import java.util.concurrent.TimeUnit

class LorletroOptionBuilder(
    private val name: String,
    private val token: String,
) {

    private var sdkAttributes: Map<String, String>? = null
    private var sdkWrapperOption: Map<String, Any>? = null
    private var logLevel: LorletroLogLevel = LorletroLogLevel.WARNING
    /**
     * The default session timeout is 300 s, stored as 300,000 ms.
     */
    private var sessionTimeoutMillis = TimeUnit.SECONDS.toMillis(300)
    private var autoStartTrackingEnabled = true
    private var sdkEnabled = true
    private var allowEveryCountryEnabled = true
    /**
     * An empty allowlist is the default. With allowEveryCountryEnabled true, it is passed on
     * unchanged.
     */
    private var countryAllowlist: List<String> = listOf()

    /**
     * [LorletroOption] 을 생성합니다.
     * @return [LorletroOption] 객체
     */
    fun build(): LorletroOption {
        // The attributes passed on are those returned by withSdkInfo, not the raw map from
        // setSDKAttributes. The same result feeds platform detection, the event config and the
        // option.
        val sdkAttributes = SdkInfo.withSdkInfo(sdkAttributes)
        val platform = SdkIdentifier.getWrapperName(sdkAttributes)

        val eventModuleConfig = EventModuleConfig(
            name = name,
            token = token,
            apiServiceInfo = ApiServiceInfo(2, "service.example"),
            logLevel = logLevel.androidLogLevel,
            isAutoStartTrackingEnabled = autoStartTrackingEnabled,
            platform = platform,
            sdkAttributes = sdkAttributes,
        )

        // The lifecycle module uses the same name as the event module as its receiver.
        val lifecycleModuleConfig = LifecycleModuleConfig(
            name = name,
            sessionTimeoutMillis = sessionTimeoutMillis
        )

        // Arguments are positional and must follow the LorletroOption constructor order.
        // autoStartTrackingEnabled reaches only the event module config. Each build call makes new
        // configs from the builder's current state.
        return LorletroOption(
            name,
            token,
            sdkEnabled,
            logLevel,
            sessionTimeoutMillis,
            allowEveryCountryEnabled,
            countryAllowlist,
            sdkAttributes,
            sdkWrapperOption,
            eventModuleConfig,
            lifecycleModuleConfig
        )
    }

    /**
     * 모든 국가에서의 이벤트 추적을 허용할 지를 설정합니다.
     *
     * @param value 모든 국가에서의 이벤트 추적 허용 여부
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setAllowEveryCountryEnabled(value: Boolean): LorletroOptionBuilder {
        Logger.d("{setAllowEveryCountryEnabled} is called: {$value}")
        this.allowEveryCountryEnabled = value
        return this
    }

    /**
     * 이벤트 추적을 초기화시 자동으로 추적을 시작할 지를 설정합니다.
     *
     * @param value 자동으로 추적 활성화 여부
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setAutoStartTrackingEnabled(value: Boolean): LorletroOptionBuilder {
        Logger.d("{setAutoStartTrackingEnabled} is called: {$value}")
        this.autoStartTrackingEnabled = value
        return this
    }

    /**
     * 이벤트 추적을 허용할 국가 목록을 설정합니다.
     *
     * @param allowlist 이벤트 추적을 허용할 국가 코드 목록
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setCountryAllowlist(allowlist: List<String>): LorletroOptionBuilder {
        Logger.d("{setCountryAllowlist} is called: {$allowlist}")
        // The list is stored as given, without a copy.
        this.countryAllowlist = allowlist
        return this
    }

    /**
     * SDK 로그 레벨을 설정합니다.
     *
     * @param value [LorletroLogLevel]
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setLogLevel(value: LorletroLogLevel): LorletroOptionBuilder {
        Logger.d("{setLogLevel} is called: {$value}")
        this.logLevel = value
        return this
    }

    /**
     * SDK 속성을 설정합니다.
     * @param attributes SDK 속성
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setSDKAttributes(attributes: Map<String, String>): LorletroOptionBuilder {
        Logger.d("{setSDKAttribute} is called: attributes={$attributes}")
        this.sdkAttributes = attributes
        return this
    }

    /**
     * SDK 사용여부를 설정합니다.
     *
     * @param value 사용여부
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setSDKEnabled(value: Boolean): LorletroOptionBuilder {
        Logger.d("{setSDKEnabled} is called: {$value}")
        this.sdkEnabled = value
        return this
    }

    /**
     * SDK 래퍼 옵션을 설정합니다.
     *
     * @param option 래퍼 옵션
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setSDKWrapperOption(option: Map<String, Any>): LorletroOptionBuilder {
        Logger.d("{setSDKWrapperOption} is called: option={$option}")
        this.sdkWrapperOption = option
        return this
    }

    /**
     * 사용자의 이벤트 추적 타임아웃 시간(초)를 설정합니다.
     * 최소 0 초 ~ 최대 1주일 까지 설정할 수 있습니다.
     * 0초 미만 또는 1주일 초과일 경우에는 가장 가까운 경계값으로 설정됩니다. (최소 0초, 최대 1주일)
     *
     * @param second 사용자의 이벤트 추적 타임아웃 시간(초)
     * @return [LorletroOptionBuilder] 객체 (체이닝 가능)
     */
    fun setSessionTimeout(second: Long): LorletroOptionBuilder {
        Logger.d("{setSessionTimeout} is called: {$second}")

        // The value is clamped to between 0 and 7 days before converting. For example, -5 gives 0
        // ms, 3600 gives 3,600,000 ms, and 700000 (over 604,800 s) gives 604,800,000 ms.
        // Out-of-range values are logged, not thrown.
        this.sessionTimeoutMillis = when {
            second < 0 -> {
                Logger.warn("`second` is lower than 0 second, `second` is set as 0 second")
                TimeUnit.SECONDS.toMillis(0)
            }
            second > TimeUnit.DAYS.toSeconds(7) -> {
                Logger.warn("`second` is higher than 7 day, `second` is set as 7 day")
                TimeUnit.DAYS.toMillis(7)
            }
            else -> TimeUnit.SECONDS.toMillis(second)
        }

        return this
    }
}
