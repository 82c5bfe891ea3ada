/*
 * Error whose message keeps the locale active at first access.
 */
package com.ixnotro.app.app

import com.ixnotro.app.R

object AppError {

    val failedLoadData: Exception = Exception(App.context.getString(R.string.TXT_ERR_Load_Data))
}
