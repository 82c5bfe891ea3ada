/*
 * Holds English and Traditional Chinese strings. Which one is shown depends on the language
 * preference stored through App.shared.
 */
package com.ixnotro.app.data

import com.ixnotro.app.app.App
import com.ixnotro.app.app.AppLanguage
import com.ixnotro.app.app.prefLanguage
import com.squareup.moshi.Json
import java.io.Serializable

class MultilingualData: Serializable {

    // *  data

    @Json(name = "en")
    var en: String = ""

    @Json(name = "zh_hant")
    var zhHant: String = ""

    val displayText: String
        get() {
            // Any stored value other than AppLanguage.en or AppLanguage.zhHant falls back to
            // English.
            return when(App.shared.getPrefString(prefLanguage)) {
                AppLanguage.en -> en
                AppLanguage.zhHant -> zhHant
                else -> en
            }
        }

    override fun toString(): String =
        displayText
}
