package com.belrevik.www.data.model

/** The init call's answer: sign-up rules, the next basic.json addresses, and the newest app and resources. */
data class InitData(
    val isNeedBirthday: Boolean,
    val isNeedCheckMobile: Boolean,
    val isNeedMobile: Boolean,
    val basicDomainList: List<String>?,
    val appPackageData: AppPackageData?,
    val hotResourceData: HotResourceData?
)

data class AppPackageData(val versionCode: Int)

/**
 * Compared with BaseBuildInfo.HOT_FIX_VERSION_CODE; a higher resourceCode brings the hot-fix
 * dialog.
 */
data class HotResourceData(val resourceCode: Int)
