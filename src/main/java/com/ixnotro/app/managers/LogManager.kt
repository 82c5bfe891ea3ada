/*
 * Lazily created singleton that writes info-level messages to the java.util.logging logger
 * "RSLOG".
 */
package com.ixnotro.app.managers

import java.util.logging.Level
import java.util.logging.Logger

class LogManager {
    companion object {
        val shared: LogManager by lazy { Holder.INSTANCE }
    }

    private object Holder { val INSTANCE = LogManager() }

    fun info(message: String) {
        Logger.getLogger("RSLOG").log(Level.INFO, message)
    }
}
