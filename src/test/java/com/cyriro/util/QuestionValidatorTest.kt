/*
 * Tests QuestionValidator on two questions from a new user's bank: PM-001, which has one correct
 * answer, and PM-003, which has several. isCorrectAnswerSet must accept only the exact set of
 * correct answers. isCorrectAnswer judges a single option on its own. shuffleAnswers must keep
 * every option exactly once, in an order set only by the given Random.
 */
package com.cyriro.util

import com.cyriro.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class QuestionValidatorTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun aSingleChoiceNeedsItsAnswerAndAMultipleResponseNeedsExactlyItsAnswers() {
        Host.newUser()
        val single = Host.app.cyriRo.getQuestion("PM-001").blockingGet()
        assertTrue(QuestionValidator.isCorrectAnswerSet(single, listOf("Project charter")))
        assertFalse(QuestionValidator.isCorrectAnswerSet(single, listOf("Risk register")))
        assertTrue(QuestionValidator.isCorrectAnswer(single, "Project charter"))
        // A single option that is not the correct answer is rejected.
        assertFalse(QuestionValidator.isCorrectAnswer(single, "Scope statement"))

        val mcr = Host.app.cyriRo.getQuestion("PM-003").blockingGet()
        assertTrue(QuestionValidator.isCorrectAnswerSet(mcr, listOf("Work breakdown structure", "Scope statement")))
        // A set that misses a correct answer, mixes in a wrong one, or adds an extra option is
        // rejected, even when every correct answer is in it.
        assertFalse(QuestionValidator.isCorrectAnswerSet(mcr, listOf("Scope statement")))
        assertFalse(QuestionValidator.isCorrectAnswerSet(mcr, listOf("Scope statement", "Cost forecast")))
        assertFalse(QuestionValidator.isCorrectAnswerSet(mcr, listOf("Scope statement", "Work breakdown structure", "Team calendar")))
        // isCorrectAnswer accepts any one of the correct options on its own.
        assertTrue(QuestionValidator.isCorrectAnswer(mcr, "Work breakdown structure"))
        assertFalse(QuestionValidator.isCorrectAnswer(mcr, "Team calendar"))
    }

    @Test
    fun answersAreShuffledByTheSeedEachShownOnce() {
        Host.newUser()
        val mcr = Host.app.cyriRo.getQuestion("PM-003").blockingGet()
        val order = QuestionValidator.shuffleAnswers(mcr, Random(42))
        assertEquals(setOf("Scope statement", "Work breakdown structure", "Cost forecast", "Team calendar"), order.toSet())
        assertEquals(4, order.size)
        // The same seed must give the same order, so the shuffle depends only on the Random passed
        // in.
        assertEquals(order, QuestionValidator.shuffleAnswers(mcr, Random(42)))
        // Across seeds 1 to 20, at least two orders differ, so the shuffle is not a fixed order.
        assertNotEquals((1L..20L).map { QuestionValidator.shuffleAnswers(mcr, Random(it)) }.toSet().size, 1)
    }
}
