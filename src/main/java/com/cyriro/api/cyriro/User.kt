package com.cyriro.api.cyriro

/**
 * The same Parse "_User" object as [com.cyriro.model2.AppUser]; one runtime type under two names.
 */
typealias User = com.cyriro.model2.AppUser
