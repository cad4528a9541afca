package com.belrevik.www.utils

object BaseBuildInfo {
    const val APPID = "1012"
    const val SOURCE = "android"
    const val SITE_ID = "1"
    const val ADJ_TOKEN = ""
    // An ad SDK would set these; none is in this build, so they stay empty.
    var ADID = ""
    var GADID = ""
    // The API domain in force, taken from basic.json
    var BASE_URL = ""
    // Milliseconds between two allowed getPlayUrl requests
    const val CLICK_INTERVAL = 1000L
    // This build's resource code
    const val HOT_FIX_VERSION_CODE = 1
    /**
     * Preference keys; renaming one loses what earlier runs saved under it.
     */
    const val USER_INFO_TOKEN = "user_info_token"
    const val USER_INFO_ID = "user_info_id"
    const val SAVED_JSON_LIST = "saved_json_list"
    const val SAVED_DOMAIN_LIST = "saved_domain_list"
    const val LAST_AVAILABLE_JSON = "last_available_json"
    /**
     * Set from the init data; they are process-wide, so tests reset them.
     */
    var isNeedBirthday = false
    var isNeedCheckMobile = false
    var isNeedMobile = false
    // The basic.json addresses to poll
    val jsonList = ArrayList<String>()
}
