package ai.lorletro.common

/**
 * These are key names for inference parameters. Each value except FORCE_RESPONSE equals the
 * same-named LorletroAttribute key.
 */
class LorletroParameter private constructor() {
    companion object {
        const val AD_PLACEMENT_ID = "adPlacementID"
        const val AD_PLACEMENT_TYPE = "adPlacementType"
        const val AD_PLACEMENT_POSITION = "adPlacementPosition"
        const val AD_COOLDOWN_SECONDS = "adCooldownSeconds"
        const val AD_TYPE = "adType"
        const val FORCE_RESPONSE = "forceResponse"
        const val REWARD_ITEMS = "rewardItems"
        const val STAGE = "stage"
        const val STAGE_RESULT = "stageResult"
        const val STAGE_TYPE = "stageType"
        const val TOTAL_FINISHED_STAGE = "totalFinishedStage"
    }
}
