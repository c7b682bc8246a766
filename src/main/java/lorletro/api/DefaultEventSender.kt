/*
 * Each event is stored before it is sent. sendEvent checks the buffer limits, then builds the body
 * from the referrer source, state store, session tracker and analytics store, serializes and signs
 * it, and inserts it as a row. Sending is separate: flush launches transmit on the sender's scope,
 * and transmit holds a mutex so only one pass over the store runs at a time. The interval flush
 * and the failure retry share the Schedule, and reset and close cancel whatever it has pending.
 */
package lorletro.api

import app.analytics.store.AnalyticsStore
import app.analytics.store.EventStore
import app.coroutine.ScopeHolder
import app.modules.ServiceLocator
import app.session.ReferrerSource
import co.ab180.core.event.network.body.EventBody
import co.ab180.core.event.network.body.EventData
import co.ab180.core.event.network.body.InstallReferrerData
import co.ab180.core.event.signature.SignerProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import lorletro.api.model.EventSeed
import lorletro.api.model.EventType
import lorletro.api.network.ApiService
import lorletro.api.runtime.Clock
import lorletro.api.runtime.Lifecycle
import lorletro.api.runtime.Metrics
import lorletro.api.runtime.Schedule
import lorletro.lifecycle.session.SessionTracker
import lorletro.lifecycle.state.StateStore
import lorletro.sdk.core.common.log.Logger
import lorletro.util.measure.ByteSize
import lorletro.util.serialization.JsonSerializer
import network.body.FibonacciBackoff
import network.body.toAppInfo
import network.body.toDeviceInfo
import network.body.toEventChunk
import network.body.toGalaxyStoreReferrerDetails
import network.body.toGoalData
import network.body.toGoogleReferrerDetails
import network.body.toHuaweiStoreReferrerDetails
import network.body.toMetaInstallReferrerData
import network.body.toUserInfo
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Turns each seed into a signed event body kept in the EventStore, then sends the stored events in
 * chunks through the ApiService: right away when eventTransmitIntervalMillis is 0, else after that
 * interval. Rows are removed once the server took them; a failed send keeps them and retries after
 * the FibonacciBackoff delay (seconds), and every later flush tries again.
 */
internal class DefaultEventSender : EventSender {

    private val config: EventModuleConfig by ServiceLocator.inject(EventModuleConfig::class.java)
    private val eventStore: EventStore by ServiceLocator.inject(EventStore::class.java)
    private val referrerSource: ReferrerSource by ServiceLocator.inject(ReferrerSource::class.java)
    private val analyticsStore: AnalyticsStore by ServiceLocator.inject(AnalyticsStore::class.java)
    private val apiService: ApiService by ServiceLocator.inject(ApiService::class.java)
    private val clock: Clock by ServiceLocator.inject(Clock::class.java)
    private val metrics: Metrics by ServiceLocator.inject(Metrics::class.java)
    /**
     * The interval flush and the failure retry both use this. While one run is pending, another
     * schedule call is ignored.
     */
    private val schedule: Schedule by ServiceLocator.inject(Schedule::class.java)
    private val lifecycle: Lifecycle by ServiceLocator.inject(Lifecycle::class.java)
    private val stateStore: StateStore by ServiceLocator.inject(StateStore::class.java)
    private val sessionTracker: SessionTracker by ServiceLocator.inject(SessionTracker::class.java)

    private val serializer = JsonSerializer()
    /**
     * Shared across transmissions. Each successful chunk and each reset() return it to its first
     * step.
     */
    private val backoff = FibonacciBackoff()
    /**
     * Transmit passes queue on this lock, so a second flush waits instead of loading and sending
     * the same rows while the first is still running.
     */
    private val transmitLock = Mutex()
    private val scope = ScopeHolder("lorletro-event-sender")

    /**
     * Returns the stored event's uuid, or "" when the store is full and the event is dropped.
     */
    override suspend fun sendEvent(eventSeed: EventSeed): String = withContext(Dispatchers.IO) {
        if (isBufferFull()) {
            Logger.warn("Event is dropped because the event store is full: type={${eventSeed.eventType}}")
            // The seed is lost, but a flush still starts so that sent rows get removed and room
            // frees up.
            flush()
            return@withContext ""
        }
        // The uuid keys the row (a UNIQUE column) and goes into the body. removeEvent deletes by
        // it after a successful send.
        val uuid = UUID.randomUUID().toString()
        // createdAt is the storage time from the injected clock and is part of the signature. The
        // seed's own timestamp goes into the body as eventTimestamp.
        val createdAt = clock.currentTimeMillis()
        // The body is serialized once, so the stored text and the signed text are the same string.
        val body = serializer.serialize(buildBody(uuid, eventSeed))
        eventStore.insertEventEntity(
            uuid,
            eventSeed.eventType.code,
            createdAt,
            body,
            SignerProvider.secretId,
            SignerProvider.sign(body, createdAt)
        )
        // A 0 or negative interval flushes on every event. With 30000, the first event schedules
        // one flush 30 s later, and events stored inside that window go out with it.
        if (config.eventTransmitIntervalMillis <= 0L) {
            flush()
        } else {
            schedule.schedule(config.eventTransmitIntervalMillis) { flush() }
        }
        uuid
    }

    /**
     * Returns at once. When transmission is paused in the background, nothing is launched and the
     * rows wait for a later flush, such as the one reset() makes on return to the foreground.
     */
    override fun flush() {
        if (lifecycle.isInBackground && config.isPauseEventTransmitOnBackgroundEnabled) return
        scope.launch { transmit() }
    }

    /**
     * Starts transmission afresh: the backoff goes back to its first step and what is stored is sent.
     */
    override fun reset() {
        backoff.reset()
        schedule.cancel()
        flush()
    }

    override fun close() {
        schedule.cancel()
        scope.cancel()
    }

    /**
     * Full when either limit is reached. With eventMaximumBufferCount 1000, the 1000th stored row
     * blocks the next event. The size check compares the summed body bytes in gibibytes, so
     * 1,073,741,824 bytes count as 1.
     */
    private fun isBufferFull(): Boolean =
        eventStore.countEvents() >= config.eventMaximumBufferCount ||
            ByteSize.fromBytes(eventStore.totalSize()).getGibibytes() >= config.eventMaximumBufferSize

    private suspend fun buildBody(uuid: String, eventSeed: EventSeed): EventBody {
        val appInfo = referrerSource.getAppInfo()
        val referrerInfo = referrerSource.getReferrerInfo(eventSeed.eventType == EventType.ORGANIC_INSTALL)
        val eventData = EventData(
            sessionId = stateStore.sessionId.orEmpty(),
            sessionStartTimestamp = stateStore.sessionStartTimestamp ?: 0L,
            sessionTimeoutMillis = sessionTracker.sessionTimeoutMillis,
            triggeredBy = eventSeed.triggerType.value,
            installTimestamp = referrerInfo?.installTimestamp,
            installBeginTimestamp = referrerInfo?.googleReferrerTimestamp,
            metaInstallReferrerData = referrerInfo?.metaInstallReferrer?.toMetaInstallReferrerData(),
            installReferrerData = referrerInfo?.takeIf {
                // Built only when at least one store referrer is present. Otherwise the field is
                // null rather than an object of three nulls.
                it.googleInstallReferrer != null || it.huaweiInstallReferrer != null || it.galaxyStoreInstallReferrer != null
            }?.let {
                InstallReferrerData(
                    it.googleInstallReferrer?.toGoogleReferrerDetails(),
                    it.huaweiInstallReferrer?.toHuaweiStoreReferrerDetails(),
                    it.galaxyStoreInstallReferrer?.toGalaxyStoreReferrerDetails()
                )
            },
            appStorePackageName = appInfo.installSourcePackageName,
            goalData = eventSeed.event?.toGoalData()
        )
        // The SDK attributes (the config's when the seed has none) and the seed's other values (such
        // as the install event's option maps) travel as the body's internal map; nulls are left out.
        val internal = (eventSeed.sdkAttributes ?: config.sdkAttributes) +
            eventSeed.others.orEmpty().mapNotNull { (key, value) -> value?.let { key to it } }
        // userInfo is null when the analytics store has none, and an empty internal map is sent as
        // null.
        return EventBody(
            uuid = uuid,
            sdkVersion = SdkInfo.VERSION,
            platform = config.platform,
            appInfo = appInfo.toAppInfo(),
            deviceInfo = referrerSource.getDeviceInfo().toDeviceInfo(analyticsStore.getDeviceAlias()),
            userInfo = analyticsStore.getUserInfo(config.isUserInfoHashEnabled)?.toUserInfo(),
            eventData = eventData,
            eventTimestamp = eventSeed.timestamp,
            internal = internal.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Sends the stored events oldest first, one chunk at a time, and stops at the first failure.
     */
    private suspend fun transmit() = transmitLock.withLock {
        withContext(Dispatchers.IO) {
            // All rows are loaded once in insertion order, then sent in chunks: 250 rows go out as
            // 100, 100 and 50. Rows stored during the pass wait for the next flush.
            for (chunk in eventStore.loadEvents().chunked(CHUNK_SIZE)) {
                val mark = metrics.mark()
                try {
                    apiService.sendEvents(chunk.toEventChunk())
                } catch (e: CancellationException) {
                    // Rethrown so that close() stops the pass instead of it counting as a failed
                    // send and scheduling a retry.
                    throw e
                } catch (e: Exception) {
                    // Fast failures lengthen the wait before the next retry.
                    val delaySeconds = backoff.currentDelay().toLong()
                    backoff.adjust(metrics.elapsedSince(mark))
                    Logger.warn("Failed to send ${chunk.size} events, retrying in ${delaySeconds}s: ${e.message}")
                    // Converts seconds to milliseconds, so 3 becomes 3000. The retry is ignored if
                    // another scheduled run is already pending.
                    schedule.schedule(TimeUnit.SECONDS.toMillis(delaySeconds)) { flush() }
                    return@withContext
                }
                backoff.reset()
                // Rows are deleted only after the send returned, so rows that were not removed are
                // sent again by the next flush.
                chunk.forEach { event -> event.eventUUID?.let(eventStore::removeEvent) }
            }
        }
    }

    private companion object {
        const val CHUNK_SIZE = 100
    }
}
