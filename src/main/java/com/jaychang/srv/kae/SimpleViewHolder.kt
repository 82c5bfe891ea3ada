/*
 * A view holder that exposes its item view as the LayoutContainer for Kotlin synthetic view
 * lookups.
 */
package com.jaychang.srv.kae

import android.view.View
import kotlinx.android.extensions.LayoutContainer

class SimpleViewHolder(override val containerView: View) : com.jaychang.srv.SimpleViewHolder(containerView), LayoutContainer
