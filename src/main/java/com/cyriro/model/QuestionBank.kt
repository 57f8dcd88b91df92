/*
 * Holds a question set's metadata together with its list of questions.
 */
package com.cyriro.model

import com.cyriro.model2.Question
import com.cyriro.model2.QuestionSetMetadata

class QuestionBank(val metadata: QuestionSetMetadata, val questions: List<Question>)
