/*
 * Orders knowledge-area summaries by RatioUtil.ratio of correct answers to total questions, lowest
 * first when ascending is true; otherwise the result is negated so the highest comes first.
 */
package com.cyriro.util

import com.cyriro.model.KnowledgeAreaSummary
import java.util.Comparator

class ScoreComparator(private val ascending: Boolean) : Comparator<KnowledgeAreaSummary> {

    override fun compare(o1: KnowledgeAreaSummary, o2: KnowledgeAreaSummary): Int {
        val a = RatioUtil.ratio(o1.correctAnswers, o1.totalQuestions)
        val b = RatioUtil.ratio(o2.correctAnswers, o2.totalQuestions)
        val result = a.compareTo(b)
        return if (ascending) result else -result
    }
}
