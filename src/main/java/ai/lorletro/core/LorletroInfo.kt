package ai.lorletro.core

/**
 * NAME keys the lifecycle provider registration in LorletroFacade.
 */
object LorletroInfo {
    const val VERSION = "1.0.2"
    const val NAME = "lorletro"
}
