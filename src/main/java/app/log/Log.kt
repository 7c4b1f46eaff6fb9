package app.log

import timber.log.Timber

/** Logs a message of the section code. */
fun logm(message: String) = Timber.d(message)
