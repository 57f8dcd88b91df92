/*
 * Holds where an exam view starts and whether it shows a timer; the defaults are index 0 with the
 * timer shown.
 */
package com.cyriro.config

import org.parceler.Parcel

@Parcel class ExamDisplayConfig {

  companion object {
    fun create(startingIndex: Int, showTimer: Boolean): ExamDisplayConfig {
      val config = ExamDisplayConfig()
      config.startingIndex = startingIndex
      config.showTimer = showTimer
      return config
    }
  }

  var startingIndex = 0
  var showTimer = true
}
