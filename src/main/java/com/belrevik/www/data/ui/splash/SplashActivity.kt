/*
 * Implements the splash view that SplashPresenter drives: the activity creates the presenter with
 * itself, starts it, and after that only answers callbacks. An update or hot-fix dialog waits for
 * OK before showActivityImg. showActivityImg picks tokenLogin when a token is saved and autoReg
 * otherwise. Returned users go to settings. A gameDetailId extra leads to getPlayUrl and then a
 * view intent for the returned URL. Rx work bound through autoDispose ends when the activity is
 * destroyed.
 */
package com.belrevik.www.data.ui.splash

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.belrevik.www.R
import com.belrevik.www.SampleApplicationContext
import com.belrevik.www.data.model.InitData
import com.belrevik.www.data.model.PlayUrlModel
import com.belrevik.www.data.model.User
import com.belrevik.www.utils.BaseBuildInfo.USER_INFO_ID
import com.belrevik.www.utils.BaseBuildInfo.USER_INFO_TOKEN
import com.belrevik.www.utils.SharedPreferencesUtil
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.CompletableSubject

/** The launcher screen: fetches basic.json and init data, then logs in and, when asked, enters a game. */
class SplashActivity : Activity(), SplashContract.SplashView {
    private lateinit var presenter: SplashPresenter
    /**
     * Completes in onDestroy; autoDispose hands it out as the scope, so subscriptions bound to it
     * are disposed then.
     */
    private val destroyed = CompletableSubject.create()
    var initData: InitData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this)
        presenter.start()
        presenter.onPresenterStart()
    }

    override fun onDestroy() {
        destroyed.onComplete()
        super.onDestroy()
    }

    /**
     * Posted to the main thread because callbacks may come from a network thread; a missing view
     * is skipped.
     */
    private fun show(id: Int, visibility: Int) = runOnUiThread { findViewById<View>(id)?.visibility = visibility }

    override fun showLoadingDialog() = show(R.id.loading, View.VISIBLE)

    override fun dismissLoadingDialog() = show(R.id.loading, View.GONE)

    override fun autoDispose() = ScopeProvider { destroyed }

    override fun updateInitData(initData: InitData) {
        this.initData = initData
    }

    private fun showDialog(message: String) {
        // Both dialogs continue the same way: OK goes on to showActivityImg, so login waits for
        // the user.
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> showActivityImg() }
            .show()
    }

    override fun showUpdateDialog(initData: InitData) =
        showDialog(getString(R.string.update_found, initData.appPackageData?.versionCode))

    override fun showHotFixDialog(initData: InitData) =
        showDialog(getString(R.string.hot_fix_found, initData.hotResourceData?.resourceCode))

    override fun showActivityImg() {
        show(R.id.splash, View.VISIBLE)
        if (SharedPreferencesUtil.getString(this, USER_INFO_TOKEN).isNotEmpty()) presenter.tokenLogin() else presenter.autoReg()
    }

    override fun updateUserInfo(user: User) {
        // These are the keys showActivityImg checks on the next start.
        SharedPreferencesUtil.putString(SampleApplicationContext.application, USER_INFO_TOKEN, user.token)
        SharedPreferencesUtil.putString(SampleApplicationContext.application, USER_INFO_ID, user.userId)
    }

    override fun isFirstLauncher() {
        // Does nothing without the extra; the splash test shows that a second call within
        // CLICK_INTERVAL sends no request.
        intent.getStringExtra("gameDetailId")?.let { presenter.getPlayUrl(it) }
    }

    override fun onAutoRegFinish() = isFirstLauncher()

    override fun onPlayUrlSuccess(playUrl: PlayUrlModel) =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playUrl.url)))
}
