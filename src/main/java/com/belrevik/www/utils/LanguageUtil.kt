/*
 * Gives the first of the configuration's preferred locales, an API 24 call.
 */
package com.belrevik.www.utils

import android.content.Context
import java.util.Locale

object LanguageUtil {
    fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
