package com.cyriro.extensions

import com.cyriro.model2.Question

/**
 * The type is compared exactly, including case.
 */
fun Question.isMcrQuestion(): Boolean = type == "MCR"
