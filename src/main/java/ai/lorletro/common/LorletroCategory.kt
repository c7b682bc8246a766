package ai.lorletro.common

/**
 * This class holds constants only. Every value is a literal category string starting with
 * "lorletro.".
 */
class LorletroCategory private constructor() {
    companion object {
        // Custom Events
        const val ACHIEVE_LEVEL = "lorletro.achieveLevel"
        const val ADD_PAYMENT_INFO = "lorletro.addPaymentInfo"
        const val ADD_TO_WISHLIST = "lorletro.addToWishlist"
        const val AD_CLICK = "lorletro.adClick"
        const val AD_IMPRESSION = "lorletro.adImpression"
        const val COMPLETE_TUTORIAL = "lorletro.completeTutorial"
        const val FINISH_STAGE = "lorletro.finishStage"
        const val INITIATE_CHECKOUT = "lorletro.initiateCheckout"
        const val RATE = "lorletro.rate"
        const val SCHEDULE = "lorletro.schedule"
        const val SHARE = "lorletro.share"
        /**
         * The sign-in family uses an "lorletro.user." prefix, unlike the flat names of the other
         * custom events.
         */
        const val SIGN_IN = "lorletro.user.signin"
        const val SIGN_OUT = "lorletro.user.signout"
        const val SIGN_UP = "lorletro.user.signup"
        const val SPEND_CREDITS = "lorletro.spendCredits"
        const val START_STAGE = "lorletro.startStage"
        const val START_TRIAL = "lorletro.startTrial"
        const val SUBSCRIBE = "lorletro.subscribe"
        const val UNLOCK_ACHIEVEMENT = "lorletro.unlockAchievement"
        const val UNSUBSCRIBE = "lorletro.unsubscribe"

        // Ecommerce Events
        const val HOME_VIEWED = "lorletro.ecommerce.home.viewed"
        /**
         * Ecommerce values follow lorletro.ecommerce.<object>.<action>, with cart additions nested
         * under product.
         */
        const val PRODUCT_LIST_VIEWED = "lorletro.ecommerce.productList.viewed"
        const val SEARCH_RESULTS_VIEWED = "lorletro.ecommerce.searchResults.viewed"
        const val PRODUCT_VIEWED = "lorletro.ecommerce.product.viewed"
        const val ADDED_TO_CART = "lorletro.ecommerce.product.addedToCart"
        const val ORDER_COMPLETED = "lorletro.ecommerce.order.completed"
        const val ORDER_CANCELED = "lorletro.ecommerce.order.canceled"
    }
}
