package com.cyriro.base

import com.commit451.reptar.ComposableSingleObserver

/**
 * Adds nothing to d; only fixes the type parameter for subclasses.
 */
abstract class BaseDataHolder<T> : ComposableSingleObserver<T>()
