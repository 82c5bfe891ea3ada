// Stand-in for the few Anko calls the app makes (Anko is not served by Maven Central): an alert
// builder, the indeterminate progress dialog, startActivity with extras and runOnUiThread.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.Serializable

class AlertBuilder(val ctx: Context, message: CharSequence) {
    private val builder = AlertDialog.Builder(ctx).setMessage(message)

    fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun build(): DialogInterface = builder.create()
}

fun Context.alert(message: CharSequence, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(this, message).apply { init?.invoke(this) }

/**
 * Only builds the dialog, whereas Anko's version also shows it.
 */
fun Context.indeterminateProgressDialog(message: Int): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = true
        setMessage(getString(message))
    }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    val extras = Bundle()
    for ((key, value) in params) {
        // Takes only Int and Serializable values and throws on null. Anko also accepts null,
        // Bundle and other types.
        when (value) {
            is Int -> extras.putInt(key, value)
            is Serializable -> extras.putSerializable(key, value)
            else -> throw IllegalArgumentException("Extra $key is not Serializable")
        }
    }
    intent.putExtras(extras)
    startActivity(intent)
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
