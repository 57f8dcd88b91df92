package com.cyriro.model

/**
 * A pair of ints
 */
class IntPair(val first: Int, val second: Int)
