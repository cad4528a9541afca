// Stand-in for the kotlin_arch base-classes library (com.czq.kotlin_arch), which no registry serves:
// the base view type that BasePrensenterImpl takes, with only the members the app calls.
package com.czq.kotlin_arch.basePage.base

import com.uber.autodispose.ScopeProvider

interface BaseView {
    fun showLoadingDialog()
    fun dismissLoadingDialog()
    fun autoDispose(): ScopeProvider
}
