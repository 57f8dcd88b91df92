package com.cyriro.network.model2

/**
 * The question-set metadata as it comes from the server; the same Parse class as the local copy.
 */
typealias QuestionsMetadata = com.cyriro.model2.QuestionSetMetadata
