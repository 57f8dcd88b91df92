package com.lanvivex.security

import java.util.Arrays

/**
 * Collects a password in a fixed-size char buffer so it can be wiped after use instead of
 * lingering in an immutable String.
 */
class PasswordBuilder(capacity: Int) {

    val chars = CharArray(capacity)

    var size = 0

    /**
     * A copy of the characters written so far.
     */
    fun build(): CharArray = Arrays.copyOf(chars, size)

    /**
     * Zeroes the whole buffer. Arrays already returned by build are separate copies and are left
     * as they are.
     */
    fun clear() {
        Arrays.fill(chars, '\u0000')
        size = 0
    }
}
