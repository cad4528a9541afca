// Stand-in for the kotlin_arch base-classes library (com.czq.kotlin_arch), which no registry serves:
// the base presenter, whose loadSuccess and loadFail end the loading dialog that a request showed.
package com.czq.kotlin_arch.basePage.base

open class BasePrensenterImpl(open val mView: BaseView) {
    fun loadSuccess(result: Any?) = mView.dismissLoadingDialog()

    fun loadFail(error: Throwable) = mView.dismissLoadingDialog()
}
