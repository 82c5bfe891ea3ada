// Stand-in for the code-scanner library (not served by Maven Central). There is no camera here:
// a run hands the view a decoded text, and a previewing scanner delivers it to its decode callback
// as zxing's Result. In SINGLE mode decoding stops after one result until the next startPreview.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

enum class AutoFocusMode { SAFE, CONTINUOUS }

enum class ScanMode { SINGLE, CONTINUOUS, PREVIEW }

class CodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    internal var scanner: CodeScanner? = null

    /** The camera stand-in: hands a decoded text to the scanner; false when it is not decoding. */
    fun decoded(text: String): Boolean = scanner?.deliver(text) ?: false
}

class CodeScanner(context: Context, view: CodeScannerView) {

    companion object {
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }

    var autoFocusMode = AutoFocusMode.SAFE
    var scanMode = ScanMode.SINGLE
    private var cameraId = -1
    private var decodeCallback: ((Result) -> Unit)? = null
    private var decoding = false

    init {
        view.scanner = this
    }

    fun setCamera(cameraId: Int) {
        this.cameraId = cameraId
    }

    fun setDecodeCallback(callback: (Result) -> Unit) {
        decodeCallback = callback
    }

    fun startPreview() {
        decoding = scanMode != ScanMode.PREVIEW
    }

    fun releaseResources() {
        decoding = false
    }

    internal fun deliver(text: String): Boolean {
        if (!decoding) return false
        if (scanMode == ScanMode.SINGLE) decoding = false
        // Runs the callback on the caller's thread, whereas the library's decoder calls it off the
        // main thread.
        decodeCallback?.invoke(Result(text, text.toByteArray(), null, BarcodeFormat.QR_CODE))
        return true
    }
}
