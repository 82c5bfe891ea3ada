@file:JvmName("AppKt")

package com.ixnotro.app.app

/**
 * Key under which the chosen AppLanguage value is stored.
 */
val prefLanguage = "PrefLanguage"

val prefAccessToken = "PrefAccessToken"
