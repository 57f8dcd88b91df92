package com.cyriro.model

import com.cyriro.model2.Exam

/**
 * An exam with questions and records
 */
class ExamWithRecords(val exam: Exam, val records: List<QuestionRecord>)
