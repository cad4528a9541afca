/*
 * Pairs the splash view's callbacks with a presenter that needs only start. Through BaseView,
 * every view must also supply showLoadingDialog, dismissLoadingDialog and autoDispose.
 */
package com.belrevik.www.data.ui.splash

import com.belrevik.www.data.model.InitData
import com.belrevik.www.data.model.PlayUrlModel
import com.belrevik.www.data.model.User
import com.czq.kotlin_arch.basePage.base.BaseView

interface SplashContract {
    interface SplashView : BaseView {
        fun updateInitData(initData: InitData)
        fun showUpdateDialog(initData: InitData)
        fun showHotFixDialog(initData: InitData)
        fun showActivityImg()
        fun updateUserInfo(user: User)
        fun isFirstLauncher()
        fun onAutoRegFinish()
        fun onPlayUrlSuccess(playUrl: PlayUrlModel)
    }

    interface SplashPresenter {
        fun start()
    }
}
