package ai.lorletro

import lorletro.sdk.core.common.error.SdkInitializationException
import lorletro.sdk.core.common.log.Logger
import ai.lorletro.common.LorletroError
import ai.lorletro.common.LorletroInference
import ai.lorletro.common.BiConsumer
import ai.lorletro.common.Consumer
import ai.lorletro.core.LorletroFacade
import ai.lorletro.core.SdkController
import ai.lorletro.core.callback.toKotlinBiFunction
import ai.lorletro.core.callback.toKotlinFunction
import android.app.Application
import java.io.IOException

/**
 * Process-wide entry point. Every public call logs its arguments at debug level and then delegates
 * to the single facade below, so the Java-facing API and its behaviour stay in one place.
 */
object Lorletro {
    /**
     * Created once, when the object is first accessed and before initializeSDK runs. Every call
     * goes to this same facade instance, including calls made before initialization.
     */
    private val coreSdk = LorletroFacade(SdkController())

    /**
     * 전체 사용자 컨텍스트를 삭제합니다.
     */
    @JvmStatic
    fun clearContext() {
        Logger.d("{clearContext} is called")
        // Removes all context properties through clearAll. User attributes are cleared separately
        // by clearUser.
        coreSdk.clearAll()
    }

    /**
     * 사용자 컨텍스트의 특정 속성을 삭제합니다.
     * @param name 속성 이름
     */
    @JvmStatic
    fun clearContext(name: String) {
        Logger.d("{clearContext} is called: {$name}")
        coreSdk.removeProperty(name)
    }

    /**
     * 사용자 컨텍스트의 특정 속성의 서브 속성을 삭제합니다.
     * @param name 속성 이름
     * @param key 속성의 서브 속성 키
     */
    @JvmStatic
    fun clearContext(name: String, key: String) {
        Logger.d("{clearContext} is called: {$name} {$key}")
        coreSdk.removeSubProperty(name, key)
    }

    /**
     * 전체 사용자 속성을 삭제합니다.
     */
    @JvmStatic
    fun clearUser() {
        Logger.d("{clearUser} is called")
        coreSdk.resetIdentity()
    }

    /**
     * 사용자 속성 중 특정 속성을 삭제합니다.
     * @param name 속성 이름
     */
    @JvmStatic
    fun clearUser(name: String) {
        Logger.d("{clearUser} is called: {$name}")
        coreSdk.clearIdentityKey(name)
    }

    /**
     * 사용자 속성 중 특정 속성의 서브 속성을 삭제합니다.
     * @param name 속성 이름
     * @param key 속성의 서브 속성 키
     */
    @JvmStatic
    fun clearUser(name: String, key: String) {
        Logger.d("{clearUser} is called: {$name} {$key}")
        coreSdk.removeIdentityKey(name, key)
    }

    /**
     * 코어 SDK 사용을 중단합니다.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun disableSDK() {
        Logger.d("{disableSDK} is called")
        // The IOException declaration makes Java callers handle or rethrow it.
        coreSdk.release()
    }

    /**
     * 코어 SDK 사용을 활성화합니다.
     */
    @JvmStatic
    @Throws(SdkInitializationException::class)
    fun enableSDK() {
        Logger.d("{enableSDK} is called")
        // Unlike initializeSDK, this calls the no-argument initialize, so no application or option
        // is given here.
        coreSdk.initialize()
    }

    /**
     * Core SDK의 익명 식별자(Device UUID)를 조회합니다.
     *
     * @param onSuccess 조회 성공 시 호출될 콜백
     * @param onFailure 조회 실패 시 호출될 콜백
     */
    @JvmStatic
    @JvmOverloads
    fun fetchDeviceUUID(
        onSuccess: Consumer<String>,
        onFailure: Consumer<Throwable>? = null
    ): Boolean {
        Logger.d("{fetchDeviceUUID} is called")

        // The result is whatever the facade's fetchDeviceUUID returns. With @JvmOverloads, Java also
        // gets a one-argument form, where onFailure is null and no failure callback is passed on.
        return coreSdk.fetchDeviceUUID(
            onSuccess.toKotlinFunction(),
            onFailure?.toKotlinFunction()
        )
    }

    /**
     * SDK 초기화를 수행합니다.
     * @param app 애플리케이션 객체
     * @param option SDK 옵션
     */
    @JvmStatic
    @Throws(SdkInitializationException::class)
    fun initializeSDK(app: Application, option: LorletroOption) {
        Logger.d("{initializeSDK} is called")
        coreSdk.initialize(app, option)
    }

    /**
     * SDK 전체 사용 여부를 확인합니다.
     * @return SDK 전체 사용 여부
     */
    @JvmStatic
    fun isSDKEnabled(): Boolean {
        Logger.d("{isSDKEnabled} is called")
        return coreSdk.isEnabled()
    }
    /**
     * 이벤트 추적 활성화 여부를 확인합니다.
     * @return 이벤트 추적 활성화 여부
     */
    @JvmStatic
    fun isTrackingEnabled(): Boolean {
        Logger.d("{isTrackingEnabled} is called")
        // Tracking state is read through isActive, separately from isSDKEnabled, which reads
        // isEnabled.
        return coreSdk.isActive
    }

    /**
     * Core SDK 추론 요청 접수
     *
     * @param inference 추론 요청 객체
     * @return 추론 요청 접수 여부
     */
    @JvmStatic
    fun requestInference(inference: LorletroInference): Boolean {
        Logger.d("{requestInference} is called: {$inference}")
        // Returns whether the facade took the request. The callbacks inside the inference are
        // not invoked here.
        return coreSdk.requestInference(inference)
    }
    /**
     * Core SDK 추론 요청 전송
     *
     * @param name 추론 요청 대상의 이름
     * @param parameters 추론 요청에 함께 전달할 속성 데이터
     * @param onSuccess 추론 결과를 성공적으로 수신하면 호출됩니다.
     * @param onFailure 추론 결과를 수신하는 과정에서 문제가 발생하면 호출됩니다.
     * @return 추론 요청 접수 여부
     */
    @JvmStatic
    @JvmOverloads
    fun requestInference(
        name: String,
        parameters: Map<String, Any>? = null,
        onSuccess: BiConsumer<String?, Map<String, Any>?>,
        onFailure: Consumer<LorletroError>,
    ): Boolean {
        // The parameters argument has a default, but the callbacks after it do not. Kotlin callers
        // can skip it only with named arguments, and @JvmOverloads gives Java a three-argument
        // form without it.
        Logger.d("{requestInference} is called: {$name} {$parameters}")
        // The Java-style callbacks are adapted to Kotlin functions, and the call goes through the
        // single-argument overload. Both forms therefore share its logging and the facade
        // call.
        val inference = LorletroInference(name, parameters, onSuccess.toKotlinBiFunction(), onFailure.toKotlinFunction())
        return requestInference(inference)
    }

    /**
     * 값 없이 컨텍스트 속성을 설정합니다.
     * @param name 키
     */
    @JvmStatic
    fun setContext(name: String) {
        Logger.d("{setContext} is called: {$name}")
        coreSdk.resetProperty(name)
    }

    /**
     * 이벤트 전송 시 함께 전달할 컨텍스트 속성값을 설정합니다.
     *
     * 오버로드된 setContext 변형 메서드 (Double, Float, Int, Long, String, Boolean)
     *
     * @param name 키
     * @param value 값
     */
    @JvmStatic
    fun setContext(name: String, value: Double) {
        Logger.d("{setContext} is called: {$name} {$value}")
        // Each typed overload forwards the value with its own type, so callers reach the matching
        // setProperty by static type. An Int is not widened to Long or Double here.
        coreSdk.setProperty(name, value)
    }

    @JvmStatic
    fun setContext(name: String, value: Float) {
        Logger.d("{setContext} is called: {$name} {$value}")
        coreSdk.setProperty(name, value)
    }

    @JvmStatic
    fun setContext(name: String, value: Int) {
        Logger.d("{setContext} is called: {$name} {$value}")
        coreSdk.setProperty(name, value)
    }

    @JvmStatic
    fun setContext(name: String, value: Long) {
        Logger.d("{setContext} is called: {$name} {$value}")
        coreSdk.setProperty(name, value)
    }

    @JvmStatic
    fun setContext(name: String, value: String) {
        Logger.d("{setContext} is called: {$name} {$value}")
        coreSdk.setProperty(name, value)
    }

    /**
     * 이벤트 전송 시 함께 전달할 컨텍스트 속성 서브 값을 설정합니다.
     *
     * 오버로드된 setContext 변형 메서드 (Double, Float, Int, Long, String, Boolean)
     *
     * @param name 속성의 키
     * @param key 속성의 서브 키
     * @param value 값
     */
    @JvmStatic
    fun setContext(name: String, key: String, value: Double) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, key: String, value: Float) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, key: String, value: Int) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, key: String, value: Long) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, key: String, value: String) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, key: String, value: Boolean) {
        Logger.d("{setContext} is called: {$name} {$key} {$value}")
        coreSdk.setSubProperty(name, key, value)
    }

    @JvmStatic
    fun setContext(name: String, value: Boolean) {
        Logger.d("{setContext} is called: {$name} {$value}")
        coreSdk.setProperty(name, value)
    }

    /**
     * 사용자 속성값을 설정합니다.
     * @param name 속성 이름
     * @param value 값
     */
    @JvmStatic
    fun setUser(name: String, value: Double) {
        Logger.d("{setUser} is called: {$name} {$value}")
        // User attributes go through the identity calls, kept apart from the context properties
        // set by setContext.
        coreSdk.setIdentityValue(name, value)
    }

    @JvmStatic
    fun setUser(name: String, value: Float) {
        Logger.d("{setUser} is called: {$name} {$value}")
        coreSdk.setIdentityValue(name, value)
    }

    @JvmStatic
    fun setUser(name: String, value: Int) {
        Logger.d("{setUser} is called: {$name} {$value}")
        coreSdk.setIdentityValue(name, value)
    }

    @JvmStatic
    fun setUser(name: String, value: Long) {
        Logger.d("{setUser} is called: {$name} {$value}")
        coreSdk.setIdentityValue(name, value)
    }

    @JvmStatic
    fun setUser(name: String, value: String) {
        Logger.d("{setUser} is called: {$name} {$value}")
        coreSdk.setIdentityValue(name, value)
    }

    /**
     * 사용자 속성의 서브 속성값을 설정합니다.
     * @param name 속성 이름
     * @param key 서브 속성 키
     * @param value 값
     */
    @JvmStatic
    fun setUser(name: String, key: String, value: Double) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, key: String, value: Float) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, key: String, value: Int) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, key: String, value: Long) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, key: String, value: String) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, key: String, value: Boolean) {
        Logger.d("{setUser} is called: {$name} {$key} {$value}")
        coreSdk.setIdentityKey(name, key, value)
    }

    @JvmStatic
    fun setUser(name: String, value: Boolean) {
        Logger.d("{setUser} is called: {$name} {$value}")
        coreSdk.setIdentityValue(name, value)
    }
    /**
     * 사용자의 이벤트 추적을 시작합니다.
     */
    @JvmStatic
    fun startTracking() {
        Logger.d("{startTracking} is called")
        coreSdk.start()
    }

    /**
     * 사용자의 이벤트 추적을 중지합니다.
     */
    @JvmStatic
    fun stopTracking() {
        Logger.d("{stopTracking} is called")
        coreSdk.stop()
    }

    /**
     * 지정한 카테고리의 이벤트를 트래킹합니다.
     *
     * @param category 이벤트 카테고리 명
     * @param semanticAttributes 이벤트의 의미론적 속성
     * @param customAttributes 이벤트의 커스텀 속성
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        category: String,
        semanticAttributes: Map<String, Any>? = null,
        customAttributes: Map<String, Any>? = null,
    ) {
        Logger.d("{trackEvent} is called: {$category} {$semanticAttributes} {$customAttributes}")
        // Null attribute maps are passed through as null. @JvmOverloads gives Java one-, two- and
        // three-argument forms.
        coreSdk.track(category, semanticAttributes, customAttributes)
    }
}
