/*
 * Flags questions whose type string is exactly MCR, with a case-sensitive match.
 */
package com.cyriro.extensions

import com.cyriro.model2.Question

val Question.isMcrQuestion: Boolean get() = type == "MCR"
