/*
 * Application subclass that keeps a static handle to itself and sets up Stetho, a default Realm
 * configuration and an empty VM StrictMode policy at startup. It also picks a first app language.
 * The chosen language lives in the "APP" shared preferences under prefLanguage. contextWithLocale
 * reads it on each call and wraps a context whose configuration carries the matching Locale.
 * App.shared and App.context only work after onCreate has stored the instance.
 */
package com.ixnotro.app.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Build
import android.os.LocaleList
import android.os.StrictMode
import com.facebook.stetho.Stetho
import com.ixnotro.app.managers.LogManager
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale

/**
 * Preference key for the AppLanguage code, read by contextWithLocale and set to a default during
 * onCreate.
 */
val prefLanguage = "PrefLanguage"

val prefAccessToken = "PrefAccessToken"

class App : Application() {

    val domain = System.getProperty("app.domain") ?: "https://ticketing.example/"

    companion object {

        /**
         * Throws a NullPointerException if read before onCreate has run, because Holder.instance
         * starts null.
         */
        val shared: App
            get() = Holder.instance!!

        /**
         * Builds a new locale-wrapped context on every read, so a language saved in preferences
         * takes effect on the next access.
         */
        val context: Context
            get() {
                return App.shared.contextWithLocale(App.shared.applicationContext)
            }

    }

    /*
     * Private Inner Members
     */
    private object Holder {
        var instance: App? = null
    }

    /*
     * Override functions
     */
    override fun onCreate() {
        super.onCreate()
        // Stored first so App.shared and App.context work for the rest of startup.
        Holder.instance = this
        LogManager.shared.info("[App] onCreate")


        // Adds Stetho to the application.
        Stetho.initializeWithDefaults(this)

        // The builder enables no detections, so this installs a VM policy that reports nothing.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )

        // Init Realm
        Realm.init(this)
        // When the schema no longer matches the stored file, Realm deletes the file instead of
        // migrating, so local data is lost rather than the app failing.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build()
        )

        //init language
        if (getPrefString(prefLanguage) == null) {
            // Runs only when no language was ever saved, so a later user choice survives restarts.
            // Only a Hong Kong locale defaults to zhHant; a zh_TW device still gets en.
            if (isZhHK()) {
                savePrefString(prefLanguage, AppLanguage.zhHant)
            } else {
                savePrefString(prefLanguage, AppLanguage.en)
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    /*
     * Language Stuff
     */

    fun contextWithLocale(context: Context): Context {
        // Any other stored value, or none at all, returns the context unchanged.
        when (shared.getPrefString(prefLanguage)) {
            AppLanguage.en -> return changeLocale(context, Locale.ENGLISH)
            // zhHant is shown with the zh_TW locale.
            AppLanguage.zhHant -> return changeLocale(context, Locale.TAIWAN)
            else -> return context
        }
    }

    private fun changeLocale(context: Context, locale: Locale): ContextWrapper {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        // On API 24 and up, the process-wide default LocaleList is also replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(LocaleList(locale))
        }
        return ContextWrapper(context.createConfigurationContext(configuration))
    }

    /*
     * Storage Stuff
     */

    fun getSharedPreferences(): SharedPreferences {
        return this.getSharedPreferences("APP", Context.MODE_PRIVATE)
    }

    fun savePrefString(key: String, value: String) {
        val editor = getSharedPreferences().edit()
        editor.putString(key, value)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPrefString already sees the new value.
        editor.apply()
    }

    fun getPrefString(key: String): String? {
        val sharedPref = getSharedPreferences()
        if (sharedPref.contains(key)) {
            // Reached only when the key exists, so a null return always means the key is absent or
            // was removed.
            return sharedPref.getString(key, "")
        }
        return null
    }

    fun removePrefString(key: String) {
        val editor = getSharedPreferences().edit()
        editor.remove(key)
        editor.apply()
    }

    private fun isZhHK(): Boolean {
        val config = resources.configuration
        LogManager.shared.info("current configuration ${config.locale}")
        // Matches the locale's string form, so "zh_HK" and longer forms such as "zh_HK_#Hant"
        // match, while "zh_TW" does not.
        return config.locale.toString().contains("zh_HK")

    }
}
