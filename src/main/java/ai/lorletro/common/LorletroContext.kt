package ai.lorletro.common

/**
 * LEVEL and TOTAL_FINISHED_STAGE share their strings with LorletroAttribute keys of the same names.
 */
class LorletroContext private constructor() {
    companion object {
        const val ATTRIBUTE = "attribute"
        const val FINISH_STAGE = "finishStage"
        const val HARD_CURRENCY = "hardCurrency"
        const val LEVEL = "level"
        const val SOFT_CURRENCY = "softCurrency"
        const val START_STAGE = "startStage"
        const val TOTAL_FINISHED_STAGE = "totalFinishedStage"
    }
}
