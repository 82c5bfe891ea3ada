/*
 * Turns a URL string into a GlideUrl whose requests carry the stored access token as a header.
 */
package com.ixnotro.app.utils

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.ixnotro.app.app.App
import com.ixnotro.app.app.prefAccessToken

fun String.toGlideUrl(): GlideUrl {
    return GlideUrl(this, LazyHeaders.Builder().run {
        // Without a stored token, the request is built with no header.
        App.shared.getPrefString(prefAccessToken)?.also { addHeader("X-REDSO-SECURITY-ACCESS-TOKEN", it) }
        build()
    })
}
