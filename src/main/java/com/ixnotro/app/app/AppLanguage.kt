/*
 * Language codes saved under prefLanguage and matched by contextWithLocale.
 */
package com.ixnotro.app.app

object AppLanguage {

    val en = "en"
    val zhHant = "zhHant"
}
