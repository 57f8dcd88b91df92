package com.cyriro.base

import com.commit451.reptar.ComposableSingleObserver

/**
 * Adds nothing to ComposableSingleObserver; only fixes the type parameter for subclasses.
 */
abstract class BaseDataHolder<T> : ComposableSingleObserver<T>()
