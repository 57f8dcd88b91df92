/*
 * Decides whether a user without premium access has attempted enough question-of-the-day answers
 * to be offered an upgrade.
 */
package com.cyriro.extensions

import com.cyriro.model2.UserAppMetadata
import com.cyriro.util.BrandConfig
import com.cyriro.util.PremiumAccessHelper

fun UserAppMetadata.isEligibleForUpgrade(brandConfigHelper: BrandConfig): Boolean {
    // With examQuestionCount 10, a non-premium user who has attempted 10 answers is eligible, and
    // one who has attempted 9 is not.
    return !PremiumAccessHelper.hasPremiumAccess() && attemptedQotDAnswers >= brandConfigHelper.examQuestionCount
}

@JvmName("isEligibleForUpgradeOf")
fun isEligibleForUpgrade(metadata: UserAppMetadata, brandConfigHelper: BrandConfig): Boolean = metadata.isEligibleForUpgrade(brandConfigHelper)
