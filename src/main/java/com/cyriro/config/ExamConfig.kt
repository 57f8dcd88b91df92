/*
 * Holds the settings for one exam session, built by three factories: defaults plus a question
 * set's knowledge areas, the values saved in AppPreferences, or an explicit list of question
 * serials.
 */
package com.cyriro.config

import com.cyriro.inprogress.AppPreferences
import com.cyriro.model2.QuestionSetMetadata
import org.parceler.Parcel

/**
 * Mutable configuration for an exam session.
 */
@Parcel class ExamConfig {

  companion object {
    /**
     * Allowed examMode values; the field default and fromMetadata both use MODE_SHOW_AS_I_GO.
     */
    const val MODE_SHOW_AT_THE_END = 0
    const val MODE_SHOW_AS_I_GO = 1

    fun fromMetadata(metadata: QuestionSetMetadata): ExamConfig {
      val config = ExamConfig()
      config.questionCount = 10
      config.examMode = MODE_SHOW_AS_I_GO
      config.includedKnowledgeAreas = metadata.knowledgeAreas
      config.flaggedQuestionsOnly = false
      return config
    }

    fun fromPrefs(prefs: AppPreferences): ExamConfig {
      val config = ExamConfig()
      config.questionCount = prefs.getExamQuestionCount()
      config.examMode = prefs.getExamMode()
      // toMutableList gives the config its own list, separate from the one the preferences return.
      config.includedKnowledgeAreas = prefs.getKnowledgeAreas().toMutableList()
      config.flaggedQuestionsOnly = prefs.isExamFlaggedQuestionsOnly()
      return config
    }

    /**
     * The count comes from the serial list, knowledge areas are set to null and answer tracking is
     * switched off; this is the only factory that sets questionSerials or trackQuestionsAnswered.
     */
    fun fromSerials(examMode: Int, questionSerials: List<String>): ExamConfig {
      val config = ExamConfig()
      config.questionCount = questionSerials.size
      config.examMode = examMode
      config.includedKnowledgeAreas = null
      config.flaggedQuestionsOnly = false
      config.questionSerials = questionSerials
      config.trackQuestionsAnswered = false
      return config
    }
  }

  var examMode = MODE_SHOW_AS_I_GO
  var questionCount = 10
  var includedKnowledgeAreas: MutableList<String>? = null
  var flaggedQuestionsOnly = false
  var questionSerials: List<String>? = null
  var trackQuestionsAnswered = true
}
