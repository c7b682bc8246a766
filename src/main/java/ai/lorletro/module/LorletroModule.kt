/*
 * Builds and caches a module handle that registers install and session collectors returning no
 * data, plus a database DAO bound to the given Context. On repeat calls, load returns the cached
 * handle, so the Context and definitions from the first load stay in effect until unload closes
 * and clears it. prepare does nothing.
 */
package ai.lorletro.module

import lorletro.sdk.core.collector.session.SessionApi
import lorletro.sdk.core.collector.session.model.SessionInfo
import lorletro.sdk.core.collector.session.model.SessionResponse
import lorletro.sdk.core.collector.database.DatabaseDao
import lorletro.sdk.core.collector.database.DatabaseDaoImpl
import lorletro.sdk.core.collector.install.InstallApi
import lorletro.sdk.core.collector.install.model.GalaxyReferrer
import lorletro.sdk.core.collector.install.model.GoogleReferrer
import lorletro.sdk.core.collector.install.model.HuaweiReferrer
import lorletro.sdk.core.collector.install.model.InstallDetails
import lorletro.sdk.core.common.log.Logger
import lorletro.sdk.core.common.module.ModuleLoader
import app.modules.ModuleDefinition
import app.modules.ModuleFactory
import app.modules.ModuleHandle
import android.content.Context

object LorletroModule: ModuleLoader<Void?> {

  /**
   * Set by load and cleared by unload; while it is non-null, load logs a warning and returns it
   * unchanged.
   */
  private var cachedModule: ModuleHandle? = null

  override fun load(context: Context, moduleConfig: Void?): ModuleHandle {
    cachedModule?.let {
      Logger.warn("Lorletro Collecting is already load")
      return it
    }

    // Each definition pairs an interface with a factory lambda, and DatabaseDaoImpl captures the
    // context passed to this load call.
    val moduleHandle = ModuleFactory.create {
      it.definitions.add(ModuleDefinition(InstallApi::class.java, { NoopInstallCollector() }))
      it.definitions.add(ModuleDefinition(SessionApi::class.java, { NoopSessionCollector() }))
      it.definitions.add(ModuleDefinition<DatabaseDao>(DatabaseDao::class.java, { DatabaseDaoImpl(context) }))
    }

    this.cachedModule = moduleHandle
    return moduleHandle
  }

  override fun prepare() {}

  /**
   * Closing the handle and then clearing the field lets a later load build a fresh one.
   */
  override fun unload() {
    cachedModule?.close()
    cachedModule = null
  }

  // Install collector that provides no data.
  private class NoopInstallCollector: InstallApi {
    override suspend fun fetchInstallDetails(): InstallDetails? = null
    override suspend fun fetchGoogleReferrer(): GoogleReferrer? = null
    override suspend fun fetchHuaweiReferrer(): HuaweiReferrer? = null
    override suspend fun fetchGalaxyReferrer(): GalaxyReferrer? = null
    override fun close() = Unit
  }

  // Session collector that provides no data.
  private class NoopSessionCollector: SessionApi {
    override suspend fun fetchSessionInfo(): SessionInfo? = null
    override suspend fun fetchSession(): SessionResponse? = null
    override suspend fun refreshSession(): SessionInfo? = null
    override fun reset() = Unit
    override fun close() = Unit
  }
}
