package com.cyriro.model

import com.cyriro.model2.Question

/**
 * Pairs a question with its flagged state and whether it was answered correctly; isCorrect may be
 * null when unset.
 */
class QuestionFlags(val question: Question, val isFlagged: Boolean, val isCorrect: Boolean?)
