/*
 * Defines the string keys under which event attributes are stored, so that callers share one
 * spelling per key instead of repeating literals.
 */
package ai.lorletro.common

/**
 * These are key names for attribute maps, and the private constructor blocks instances. Renaming a
 * constant keeps its key, but editing its string changes the key callers write. Several values
 * equal LorletroParameter and LorletroContext strings.
 */
class LorletroAttribute private constructor() {
    companion object {
        /**
         * Keys use lowerCamelCase with an upper-case "ID" suffix, as in achievementID and cartID.
         * DATE_TIME breaks that pattern with the all-lower-case "datetime".
         */
        const val ACHIEVEMENT_ID = "achievementID"
        const val ACTION = "action"
        const val AD_COOLDOWN_SECONDS = "adCooldownSeconds"
        const val AD_PARTNERS = "adPartners"
        const val AD_PLACEMENT_ID = "adPlacementID"
        const val AD_PLACEMENT_TYPE = "adPlacementType"
        const val AD_PLACEMENT_POSITION = "adPlacementPosition"
        const val AD_TYPE = "adType"
        const val CART_ID = "cartID"
        const val CONTRIBUTION_MARGIN = "contributionMargin"
        const val CREDIT_CLASS = "creditClass"
        const val CREDIT_CURRENT = "creditCurrent"
        const val CREDIT_SPENT = "creditSpent"
        const val CREDIT_TYPE = "creditType"
        /**
         * CURRENCY and PRODUCT_CURRENCY both hold "currency", so in one map the two constants
         * address the same entry, and writing one overwrites the other.
         */
        const val CURRENCY = "currency"
        const val DATE_TIME = "datetime"
        const val DESCRIPTION = "description"
        const val IN_APP_PURCHASED = "inAppPurchased"
        const val IS_FIRST_PER_USER = "isFirstPerUser"
        const val IS_REVENUE = "isRevenue"
        const val IS_RENEWAL = "isRenewal"
        const val LABEL = "label"
        const val LEVEL = "level"
        const val LIST_ID = "listID"
        const val MAX_RATE = "maxRate"
        const val PERIOD = "period"
        const val PLACE = "place"
        const val PRODUCT_LIST_ID = "productListID"
        const val PRODUCTS = "products"
        /**
         * Every PRODUCT_ constant except PRODUCT_ID drops the product prefix from its value. For
         * example, PRODUCT_BRAND_ID writes "brandID" and PRODUCT_NAME writes "name".
         */
        const val PRODUCT_BRAND_ID = "brandID"
        const val PRODUCT_BRAND_NAME = "brandName"
        const val PRODUCT_CATEGORY_ID = "categoryID"
        const val PRODUCT_CATEGORY_NAME = "categoryName"
        const val PRODUCT_CURRENCY = "currency"
        const val PRODUCT_ID = "productID"
        const val PRODUCT_NAME = "name"
        const val PRODUCT_POSITION = "position"
        const val PRODUCT_PRICE = "price"
        const val PRODUCT_QUANTITY = "quantity"
        const val PURCHASE_ROUTE = "purchaseRoute"
        const val RATE = "rate"
        const val RATE_ID = "rateID"
        const val QUERY = "query"
        const val RENEWAL_COUNT = "renewalCount"
        const val REWARD_ITEMS = "rewardItems"
        const val SCHEDULE_ID = "scheduleID"
        const val SHARED_CHANNEL = "sharedChannel"
        const val SCORE = "score"
        const val STAGE = "stage"
        const val STAGE_RESULT = "stageResult"
        const val STAGE_TYPE = "stageType"
        const val TOTAL_FINISHED_STAGE = "totalFinishedStage"
        const val TOTAL_QUANTITY = "totalQuantity"
        const val TRANSACTION_ID = "transactionID"
        const val TRANSACTION_PAIRED_EVENT_CATEGORY = "transactionPairedEventCategory"
        const val TRANSACTION_PAIRED_EVENT_TIMESTAMP = "transactionPairedEventTimestamp"
        const val TRANSACTION_TYPE = "transactionType"
        /**
         * TYPE holds the bare "type", which differs from the prefixed AD_TYPE, CREDIT_TYPE,
         * STAGE_TYPE and TRANSACTION_TYPE keys, so all of them can sit side by side in one map.
         */
        const val TYPE = "type"
        const val VALUE = "value"
    }
}
