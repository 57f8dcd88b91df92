package com.cyriro.model

import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.QuestionMetrics
import com.cyriro.model2.Question

/**
 * Associated question, record, and metric
 */
class QuestionRecord(val question: Question, val answerRecord: AnswerRecord, val metric: QuestionMetrics)
