package com.cyriro.exception

class NoUserException : Exception() {

  /**
   * Fixed message; this exception carries no detail about the lookup.
   */
  override fun getMessage(): String {
    return "No user found"
  }
}
