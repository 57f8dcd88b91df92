/*
 * Adds up bonus question counts from brand config for each social or rating unlock the user has
 * made.
 */
package com.cyriro.util

import com.cyriro.model2.UserAppMetadata

object ScoreCalculator {

    /**
     * Each flag adds its own count: like adds review, mention adds quiz, Twitter follow adds
     * flashcard, rate adds study; with the defaults, like plus rate gives 10 + 10 = 20, and no
     * unlocks give 0.
     */
    fun calculateScore(brandConfigHelper: BrandConfig, metadata: UserAppMetadata): Int {
        var reviewQuestions = 0
        if (metadata.didUnlockFacebookLike) {
            reviewQuestions += brandConfigHelper.reviewQuestionCount
        }

        if (metadata.didUnlockFacebookMention) {
            reviewQuestions += brandConfigHelper.quizQuestionCount
        }

        if (metadata.didUnlockTwitterFollow) {
            reviewQuestions += brandConfigHelper.flashcardCount
        }

        if (metadata.didUnlockRate) {
            reviewQuestions += brandConfigHelper.studyQuestionCount
        }

        return reviewQuestions
    }

}
