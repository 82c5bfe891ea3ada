// Stand-in for Realm (its aar runs on devices only): a process-wide in-memory store of
// RealmObjects keyed by their @PrimaryKey field, with the calls the app makes.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

open class RealmObject

class RealmConfiguration private constructor() {
    class Builder {
        fun deleteRealmIfMigrationNeeded() = this
        fun build() = RealmConfiguration()
    }
}

class RealmQuery<E : RealmObject>(private val objects: List<E>) {
    fun equalTo(fieldName: String, value: String?): RealmQuery<E> =
        RealmQuery(objects.filter { field(it.javaClass, fieldName).get(it) == value })

    fun findFirst(): E? = objects.firstOrNull()
}

class Realm private constructor() {

    companion object {
        private val stored = LinkedHashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()
        private var configuration: RealmConfiguration? = null

        /**
         * Empty here, whereas the real Realm.init must prepare the library before any other Realm
         * call.
         */
        fun init(context: Context) {}

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            this.configuration = configuration
        }

        fun getDefaultInstance(): Realm {
            checkNotNull(configuration) { "Realm.setDefaultConfiguration was not called" }
            // Returns a fresh instance on each call, unlike Realm's reference-counted one per
            // thread. Closing one here leaves the others open.
            return Realm()
        }
    }

    private var inTransaction = false
    private var closed = false

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = synchronized(stored) {
        check(!closed) { "This Realm instance has already been closed" }
        @Suppress("UNCHECKED_CAST")
        RealmQuery(stored[clazz]?.values?.toList().orEmpty() as List<E>)
    }

    fun beginTransaction() {
        check(!closed) { "This Realm instance has already been closed" }
        inTransaction = true
    }

    fun commitTransaction() {
        check(inTransaction) { "Not in a transaction" }
        inTransaction = false
    }

    fun insertOrUpdate(realmObject: RealmObject) {
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction" }
        val key = realmObject.javaClass.declaredFields.first { it.isAnnotationPresent(PrimaryKey::class.java) }
            .also { it.isAccessible = true }.get(realmObject)
        synchronized(stored) { stored.getOrPut(realmObject.javaClass) { LinkedHashMap() }[key] = realmObject }
    }

    fun deleteAll() {
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction" }
        synchronized(stored) { stored.clear() }
    }

    fun close() {
        closed = true
    }
}

private fun field(clazz: Class<*>, name: String): Field =
    clazz.getDeclaredField(name).also { it.isAccessible = true }
