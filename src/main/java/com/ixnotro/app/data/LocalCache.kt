/*
 * Realm object storing string content under a unique string key.
 */
package com.ixnotro.app.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LocalCache : RealmObject() {

    // *  data

    @PrimaryKey
    var key: String = ""

    var content: String = ""
}
