/*
 * Exception with a fixed message and no constructor parameters.
 */
package com.cyriro.exception

class NoUserException : Exception() {

  override val message: String get() {
    return "No user found"
  }
}
