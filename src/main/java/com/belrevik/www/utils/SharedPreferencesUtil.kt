/*
 * Uses one private preferences file named settings. Writes use apply, so they are visible in
 * memory at once and reach disk later.
 */
package com.belrevik.www.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The app's settings; lists are stored as JSON. */
object SharedPreferencesUtil {
    private val gson = Gson()

    private fun prefs(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * A missing key reads as "".
     */
    fun getString(context: Context, key: String): String = prefs(context).getString(key, null) ?: ""

    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    fun removeItem(context: Context, key: String) = prefs(context).edit().remove(key).apply()

    fun <T> saveList(context: Context, key: String, list: List<T>) = putString(context, key, gson.toJson(list))

    /** The saved list, or null when nothing is saved. */
    fun <T> getList(context: Context, key: String, clazz: Class<T>): ArrayList<T>? =
        prefs(context).getString(key, null)?.let {
            // The parameterized type makes Gson build elements of clazz; for example, ["a","b"]
            // with String yields an ArrayList of two strings.
            gson.fromJson(it, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
        }
}
