/*
 * Pairs an in-progress exam question entry with its Question.
 */
package com.cyriro.model

import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.model2.Question

class InProgressQuestion(val inProgressExamQuestion: InProgressExamQuestion, val question: Question)
