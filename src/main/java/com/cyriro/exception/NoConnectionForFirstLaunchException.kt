package com.cyriro.exception

/**
 * Exception that indicates that the app is being launched for the first time, but there
 * is no internet connection
 */
class NoConnectionForFirstLaunchException : Exception()
