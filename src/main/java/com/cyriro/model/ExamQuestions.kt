package com.cyriro.model

import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion

/**
 * Exam with questions
 */
class ExamQuestions(val exam: InProgressExam, val questions: List<InProgressExamQuestion>)
