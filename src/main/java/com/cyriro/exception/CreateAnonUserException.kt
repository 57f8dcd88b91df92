/*
 * Exception whose message getter always returns one fixed text.
 */
package com.cyriro.exception

class CreateAnonUserException : Exception() {
  override val message: String get() {
    return "An anonymous user could not be created"
  }
}
