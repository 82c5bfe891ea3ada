// Stand-in for Realm's annotation (Realm runs on devices only): marks the field that keys a stored
// object in the in-memory Realm stand-in.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
