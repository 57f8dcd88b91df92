/*
 * Exception reporting a fixed message; it takes no cause or arguments.
 */
package com.cyriro.exception

class NoConnectionException : Exception() {

  override val message: String get() {
    return "No internet connection"
  }
}
