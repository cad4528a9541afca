package com.belrevik.www.data.model

/** The game's URL that getPlayUrl gives. */
data class PlayUrlModel(val url: String)
