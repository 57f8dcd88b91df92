/*
 * Holds one read-only integer count, fixed at construction.
 */
package com.cyriro.versioning

class ItemCount(
    val count: Int)
