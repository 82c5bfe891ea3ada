@file:JvmName("AppKt")

package com.ixnotro.app.app

/**
 * Key under which the chosen AppLanguage value is stored.
 */
val PrefLanguage = "PrefLanguage"

val PrefAccessToken = "PrefAccessToken"
