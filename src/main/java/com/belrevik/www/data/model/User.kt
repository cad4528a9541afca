/*
 * The login or registration answer; SplashActivity saves both fields to settings.
 */
package com.belrevik.www.data.model

data class User(val token: String, val userId: String)
