/*
 * An empty class: no fields, constructor parameters or methods.
 */
package com.cyriro.versioning

class UpdateError
