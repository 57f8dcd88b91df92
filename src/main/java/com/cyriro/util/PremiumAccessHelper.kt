package com.cyriro.util

import com.cyriro.App
import com.cyriro.model2.UserAppMetadata

/**
 * Premium comes only from what a purchase or a restore recorded on the user's metadata through
 * claimDiscount; nothing else grants it.
 */
object PremiumAccessHelper {

    /**
     * Key of the purchase flag on the UserAppMetadata object.
     */
    private const val KEY_PREMIUM_ACCESS = "premiumAccess"

    /**
     * False while no user metadata is loaded.
     */
    fun hasPremiumAccess(): Boolean {
        val metadata = App.instance.cyriRo.userAppMetadata ?: return false
        // An absent key reads as false, so metadata with no recorded purchase reports no premium.
        return metadata.getBoolean(KEY_PREMIUM_ACCESS)
    }

    /**
     * Records a completed purchase or restore: premium is granted and the discount offer is used
     * up. Saved locally and to the server.
     */
    fun claimDiscount(metadata: UserAppMetadata) {
        // Both values are set before pinning, so the local copy and the server save carry the same
        // state.
        metadata.put(KEY_PREMIUM_ACCESS, true)
        metadata.discountUpgradeEligible = false
        // Same pin name that createLocalQuery reads from.
        ParseManager.pinObject("UserAppMetadata", metadata)
        ParseManager.saveObject(metadata)
    }
}
