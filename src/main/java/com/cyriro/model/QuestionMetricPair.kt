/*
 * Pairs one question with its metrics so both travel together.
 */
package com.cyriro.model

import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics

class QuestionMetricPair(val question: Question, val metric: QuestionMetrics)
