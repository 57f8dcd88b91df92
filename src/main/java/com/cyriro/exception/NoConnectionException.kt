package com.cyriro.exception

class NoConnectionException : Exception() {

  /**
   * Fixed message shown whenever this exception reaches the user.
   */
  override fun getMessage(): String {
    return "No internet connection"
  }
}
