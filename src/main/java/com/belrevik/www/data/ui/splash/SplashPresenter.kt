/*
 * Runs the splash-screen startup: it finds a config URL that answers, reads from it a list of API
 * domains, puts one into BASE_URL and calls the init endpoint, then serves token login,
 * auto-registration and play-URL requests for the view. start() must run first to fill the shared
 * jsonList, from the saved SAVED_JSON_LIST or else from BuildConfig.URL_ARRAY. onPresenterStart()
 * then copies that list into currentJsonList and starts the chain fetchJsonData →
 * onJsonFetchSuccess → getInitData → onInitSuccess. Each failure moves one step down the
 * fallbacks: onInitFailure tries the next domain, and after the last domain it hands back to
 * onJsonFetchFailure. That method tries the next config URL and, once the list is used up, the
 * BuildConfig defaults, unless the list already holds those same URLs. The two index fields and
 * the two lists are shared by these methods and are changed on OkHttp callback threads as well as
 * on the main thread.
 */
package com.belrevik.www.data.ui.splash

import android.os.Build
import android.text.TextUtils
import com.czq.kotlin_arch.basePage.base.BasePrensenterImpl
import com.belrevik.www.BuildConfig
import com.belrevik.www.Log.LogUtil
import com.belrevik.www.SampleApplicationContext
import com.belrevik.www.data.model.InitData
import com.belrevik.www.data.model.PlayUrlModel
import com.belrevik.www.data.model.User
import com.belrevik.www.data.remote.RemoteDataRepository
import com.belrevik.www.data.ui.user.ipRestricted.IPRestrictedActivity
import com.belrevik.www.utils.BaseBuildInfo
import com.belrevik.www.utils.BaseBuildInfo.ADID
import com.belrevik.www.utils.BaseBuildInfo.ADJ_TOKEN
import com.belrevik.www.utils.BaseBuildInfo.BASE_URL
import com.belrevik.www.utils.BaseBuildInfo.CLICK_INTERVAL
import com.belrevik.www.utils.BaseBuildInfo.GADID
import com.belrevik.www.utils.BaseBuildInfo.HOT_FIX_VERSION_CODE
import com.belrevik.www.utils.BaseBuildInfo.LAST_AVAILABLE_JSON
import com.belrevik.www.utils.BaseBuildInfo.SAVED_DOMAIN_LIST
import com.belrevik.www.utils.BaseBuildInfo.SAVED_JSON_LIST
import com.belrevik.www.utils.BaseBuildInfo.USER_INFO_ID
import com.belrevik.www.utils.BaseBuildInfo.USER_INFO_TOKEN
import com.belrevik.www.utils.BaseBuildInfo.isNeedBirthday
import com.belrevik.www.utils.BaseBuildInfo.isNeedCheckMobile
import com.belrevik.www.utils.BaseBuildInfo.isNeedMobile
import com.belrevik.www.utils.BaseBuildInfo.jsonList
import com.belrevik.www.utils.DeviceUtils
import com.belrevik.www.utils.LanguageUtil
import com.belrevik.www.utils.NetInfoUtil
import com.belrevik.www.utils.RequestLimiter
import com.belrevik.www.utils.SharedPreferencesUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import java.io.IOException
import java.util.HashMap
import java.util.UUID

class SplashPresenter(override var mView: SplashContract.SplashView) : BasePrensenterImpl(mView), SplashContract.SplashPresenter {
    /**
     * The repository is created on first use by a request method, so building the presenter
     * creates none.
     */
    val mRemoteDataRepository: RemoteDataRepository by lazy { RemoteDataRepository() }

    // 添加一个变量用于追踪域名索引
    private var indexOfDomainList = 0
    /**
     * Cursor into currentJsonList. onJsonFetchFailure advances it, and sets it back to 0 only when
     * it switches to a new list; indexOfDomainList does the same job for domainList and is reset
     * when every domain has failed.
     */
    private var indexOfJsonList = 0

    //当前正在使用的basic.json集合
    private val currentJsonList = ArrayList<String>()

    //当前正在使用的basic.json
    private lateinit var currentJson: String

    //域名集合
    private val domainList=ArrayList<String>()

    //客户端连续点击某个按钮间隔限制
    private val requestLimiter = RequestLimiter(CLICK_INTERVAL)

    /**
     * Must run before onPresenterStart(), which indexes the list this fills. It appends to the
     * shared jsonList rather than replacing it, and a saved list is used whenever it has at least
     * one entry.
     */
    override fun start() {
        val jsonArray = SharedPreferencesUtil.getList(
            SampleApplicationContext.application,
            SAVED_JSON_LIST,
            String::class.java
        )

        if (jsonArray != null && jsonArray.isNotEmpty()) {
            jsonList.addAll(jsonArray) // 更新 jsonList 直接使用从 SharedPreferences 中获取的 ArrayList
            LogUtil.d("start().jsonArray 上次保存过的config.json", jsonArray)
        } else {
            // 获取默认的 JSON 数组
            jsonList.addAll(getDefaultJsonList())
        }
    }

    // 将获取 JSON 数组的代码提取出来
    private fun getDefaultJsonList(): ArrayList<String> {
        // BuildConfig.URL_ARRAY is parsed as a JSON array of strings on every call, and a value
        // that is not such an array makes the JSONArray constructor throw; onJsonFetchFailure can
        // call this twice in one fallback.
        val jsonArray = JSONArray(BuildConfig.URL_ARRAY)
        val defaultJsonList = ArrayList<String>()
        for (i in 0 until jsonArray.length()) {
            val url = jsonArray.getString(i)
            LogUtil.d("start().jsonArray", "URL: $url")
            defaultJsonList.add(url)
        }
        LogUtil.d("正在获取defaultJsonList", defaultJsonList)
        return defaultJsonList
    }
    /**
     * Starts the chain once; results arrive later through OkHttp callbacks and view methods, not
     * as a return value.
     */
    fun onPresenterStart() {
        //更新当前正在使用的basic.json集合
        getLastAvailableJson()
        //开始轮询basic.json
        fetchJsonData()
    }

    //将jsonList合并进currentJsonList并保存，取出当前要请求的basic.json
    private fun getLastAvailableJson() {
        // Appends to currentJsonList and writes the merged list back under SAVED_JSON_LIST, so the
        // next start() sees the same URLs.
        currentJsonList.addAll(jsonList)
        SharedPreferencesUtil.saveList(
            SampleApplicationContext.application,
            SAVED_JSON_LIST,
            currentJsonList
        )
        // indexOfJsonList is 0 on first use; with an empty list this lookup throws, which is why
        // start() has to fill jsonList first.
        currentJson = currentJsonList[indexOfJsonList]
        LogUtil.d("currentJsonList",currentJsonList)
        LogUtil.d("currentJson",currentJson)
    }

    //请求basic.json
    private fun fetchJsonData() {
        val client = OkHttpClient()
        // 添加参数到请求 URL
        // 使用 HttpUrl.Builder 构建 URL
        val urlBuilder = currentJson.toHttpUrlOrNull()?.newBuilder()

// 检查 urlBuilder 是否为空
        if (urlBuilder == null) {
            // 处理错误情况，例如输出错误消息并返回
            LogUtil.d("fetchJsonData", "Invalid URL")
            // Returning here calls no failure handler, so a malformed entry ends the polling
            // instead of moving on to the next URL.
            return
        }

// 使用默认值确保获取到的信息不为空字符串
        urlBuilder.addQueryParameter(
            "manufacturer",
            if (Build.MANUFACTURER.isNullOrEmpty()) "default" else Build.MANUFACTURER
        )
            .addQueryParameter("brand", if (Build.BRAND.isNullOrEmpty()) "default" else Build.BRAND)
            .addQueryParameter("imei", DeviceUtils().getIMEI())
            .addQueryParameter("imsi", DeviceUtils().getIMSI())
            .addQueryParameter(
                "mac",
                if (DeviceUtils().getMacAddress().isNotEmpty()) DeviceUtils().getMacAddress() else "default"
            )
            .addQueryParameter("osInfo", Build.VERSION.RELEASE)
            .addQueryParameter("isLowDevice", "${DeviceUtils().isLowDevice()}")

        //接口语言：en-US、my-MM、pt-BR、tl、hi-IN，其余默认my-MM
        val currentLocale =
            LanguageUtil.getCurrentLocale(SampleApplicationContext.application).language // 获取当前的 locale
        // Only the language part of the locale is used, so any Portuguese locale sends pt-BR, and
        // any language outside the five listed, such as fr, is sent as my-MM.
        val lang = when (currentLocale) {
            "en" -> "en-US"
            "my" -> "my-MM"
            "pt" -> "pt-BR"
            "tl" -> "tl"
            "hi" -> "hi-IN"
            else -> "my-MM" // 设置默认语言
        }
        urlBuilder.addQueryParameter("lang", lang)

        // reqDomain carries the current BASE_URL, which on later attempts is the domain last
        // assigned by onJsonFetchSuccess or onInitFailure; requestId is a fresh UUID on every
        // attempt, so each retry is a separate request.
        urlBuilder.addQueryParameter("reqDomain", BaseBuildInfo.BASE_URL)
            .addQueryParameter("source", BaseBuildInfo.SOURCE)
            .addQueryParameter("siteId", BaseBuildInfo.SITE_ID)
            .addQueryParameter("appId", BaseBuildInfo.APPID)
            .addQueryParameter("udid", DeviceUtils().getAndroidID())
            .addQueryParameter("requestId", UUID.randomUUID().toString())
            .addQueryParameter("deviceInfo", DeviceUtils().getDeviceInfo())
            .addQueryParameter("version", "1.0.1.2")
            .addQueryParameter("versionCode", "1012")
            .addQueryParameter("bundlerId", "www.sample-app.example")
            .addQueryParameter("resourceCode", HOT_FIX_VERSION_CODE.toString())
            .addQueryParameter("adToken", ADJ_TOKEN)

        // adId and gadId are added only when ADID is non-empty; gadId then falls back to ADID, so
        // with ADID set and GADID empty both parameters carry the same value.
        val adId = ADID
        if (!TextUtils.isEmpty(adId)) {
            urlBuilder.addQueryParameter("adId", adId)
                .addQueryParameter("gadId", if (GADID.isNullOrEmpty()) adId else GADID)
        }
        // 添加条件检查，确保 SharedPreferences 中的 USER_INFO_TOKEN 和 USER_INFO_ID 不为空字符串时才添加
        val userInfoToken =
            SharedPreferencesUtil.getString(
                SampleApplicationContext.application,
                USER_INFO_TOKEN
            )
        val userInfoId =
            SharedPreferencesUtil.getString(SampleApplicationContext.application, USER_INFO_ID)


        // Token and user id are sent only when stored, so a fresh install asks for basic.json
        // anonymously. They go in headers, which keeps the credential out of the URL.
        val headers = Headers.Builder()
        if (userInfoToken.isNotEmpty()) {
            headers.add("token", userInfoToken)
        }
        if (userInfoId.isNotEmpty()) {
            headers.add("userId", userInfoId)
        }
        val url = urlBuilder.build()

        val request = Request.Builder()
            .url(url)
            .headers(headers.build())
            .build()

        // enqueue does not block the caller; both callbacks run on an OkHttp worker thread, so any
        // retry they trigger is also started from there.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 请求失败
                e.printStackTrace()
                LogUtil.d("fetchJsonData", "onFailure，错误码：$e")
                onJsonFetchFailure()
                mView.dismissLoadingDialog()
            }

            override fun onResponse(call: Call, response: Response) {
                mView.dismissLoadingDialog()
                if (response.isSuccessful) {
                    // 请求成功
                    onJsonFetchSuccess(response)
                } else {
                    response.close()
                    LogUtil.d("fetchJsonData", "onResponse.but 请求失败，错误码：${response.code}")
                    // A 444 status opens IPRestrictedActivity on the main thread and stops the
                    // chain without trying the remaining config URLs; any other non-2xx status
                    // moves on through onJsonFetchFailure.
                    if (response.code == 444) {
                        CoroutineScope(Dispatchers.Main).launch {
                            IPRestrictedActivity.start(SampleApplicationContext.application)
                        }
                    } else {
                        onJsonFetchFailure()
                    }
                }
            }
        })
    }

    // 处理 JSON 数据获取成功的情况
    private fun onJsonFetchSuccess(response: Response) {
        // 请求成功
        val responseData = response.body?.string()
        // string() reads the whole body at once; a missing body gives null, which the check below
        // treats as a failure.
        LogUtil.d("fetchJsonData.responseData", responseData)
        // 确保响应内容不为空且包含 http
        if (!responseData.isNullOrEmpty() && responseData.contains("http")) {
            // The body must be a JSON array of strings. A JSON object or other text that contains
            // http makes the parser throw, and the catch turns that into an ordinary failure; an
            // empty array [] already fails the http check.
            try {
                // 先尝试将 responseData 解析成 JSONArray
                val jsonArray = JSONArray(responseData)
                val domainArrayList = ArrayList<String>()
                for (i in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.getString(i)
                    domainArrayList.add(jsonObj)
                }
                // 清空旧的 domainList，并添加新的域名数据
                domainList.clear()
                // domainList is replaced, not merged, so indexOfDomainList refers to the new list;
                // it is normally 0 here because onInitFailure resets it before going back to
                // config polling.
                domainList.addAll(domainArrayList)
                // 重置已保存的数据
                SharedPreferencesUtil.removeItem(
                    SampleApplicationContext.application,
                    SAVED_DOMAIN_LIST
                )
                // 保存新的域名数据
                SharedPreferencesUtil.saveList(
                    SampleApplicationContext.application,
                    SAVED_DOMAIN_LIST,
                    domainList
                )
                LogUtil.d("fetchJsonData", "请求成功：$currentJson")
                // 更新上次成功的 JSON 地址
                SharedPreferencesUtil.putString(
                    SampleApplicationContext.application,
                    LAST_AVAILABLE_JSON,
                    currentJson
                )

                // 获取并设置 BASE_URL
                BASE_URL = domainList[indexOfDomainList]
                LogUtil.d("fetchJsonData", "BaseBuildInfo.BASE_URL：${BASE_URL}")
                // BASE_URL has just been set from the list, for example [d1, d2] with index 0
                // gives d1. This method runs on an OkHttp thread, and the launch moves getInitData
                // onto the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    //初始化
                    getInitData()
                }

            } catch (e: Exception) {
                // Any exception above, from parsing or from indexing, is handled as a failed
                // config URL; the finally block still closes the body.
                onJsonFetchFailure()
                return
            } finally {
                response.body?.close()
            }
        } else {
            onJsonFetchFailure()
        }
    }

    // 处理获取 JSON 数据失败的情况
    private fun onJsonFetchFailure() {
        // 请求失败或响应不包含 "http"
        // 输出错误信息等处理
        LogUtil.d("fetchJsonData.onFailure.indexOfJsonList",indexOfJsonList)
        // Worked example with currentJsonList [A, B, C]: a failure at index 0 or 1 moves to B or C
        // and fetches again, while a failure at index 2 is the last entry and falls through to the
        // default-list branch.
        LogUtil.d("fetchJsonData.onFailure.size",currentJsonList.size)
        // 检查列表是否有更多的basic.json
        if (currentJsonList.isNotEmpty() && indexOfJsonList != currentJsonList.size - 1) {
            //如果有更多的basic.json 集合 ,就从地址数组中依次取值
            currentJson = currentJsonList.get(++indexOfJsonList)
            LogUtil.d("fetchJsonData.onFailure.currentJson",currentJson)
            //请求basic.json
            fetchJsonData()
        } else {
            //如果没有更多的basic.json集合 ,就使用config.json轮询
            //直接比较两个Set是否相等。由于集合不允许重复项且没有特定的顺序，相同的元素将被视为相等的。
            if (currentJsonList.toSet() == getDefaultJsonList().toSet()) {
            // 上次轮询的config.json集合已经从默认config.json轮询过 直接返回
                LogUtil.d("!!!已经从default config.json获取过值 直接返回", "已清空currentJsonList")
                // The set comparison ignores order and duplicates, so [B, A, A] counts as equal to
                // defaults [A, B]. Clearing the list means the defaults are not polled a second
                // time, and the chain stops below.
                currentJsonList.clear()
            } else {
                // 上次轮询的config.json集合尚未从默认config.json轮询
                currentJsonList.clear()
                // The defaults replace the exhausted list, giving one full pass over
                // BuildConfig.URL_ARRAY. When that pass also fails at its last entry, the sets
                // match and the branch above ends the loop.
                currentJsonList.addAll(getDefaultJsonList()) // 直接使用 getDefaultJsonList() 返回的默认列表
            }
            if (currentJsonList.isNotEmpty()) {
                // 重置索引为0，开始轮询下一个 JSON地址
                indexOfJsonList = 0
                // Reset together with the list switch, so the new pass starts at its first URL.
                currentJson = currentJsonList[indexOfJsonList]
                // 重新轮询
                fetchJsonData()
                LogUtil.d("上次轮询的config.json失败,开始走默认config.json轮询 ", currentJson)

            } else {
                // Reached with an empty list after the saved pass and the default pass have both
                // failed; nothing more is scheduled, and currentJson still holds the last URL
                // tried.
                LogUtil.d("所有config.json均请求失败.最后一次json" , currentJson)
            }

        }

    }

    /**
     * 获取初始化接口数据
     */
    private fun getInitData() {
        // The repository is given an empty map; between retries from onInitFailure only BASE_URL
        // changes.
        val map: MutableMap<String, String> = HashMap()
        val observable = mRemoteDataRepository.getInitData(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // AutoDispose disposes the subscription when the scope returned by mView.autoDispose()
        // ends, so later results reach neither handler.
        observable.`as`(AutoDispose.autoDisposable(mView.autoDispose()))
            .subscribe({
                onInitSuccess(it)
            }, {
                LogUtil.e("getInitData loadFail", it.toString())
                onInitFailure()
            })
    }

    private fun onInitSuccess(it: InitData) {
        LogUtil.d("onInitSuccess", it)
        // The three flags are written into shared BaseBuildInfo fields before the view is updated,
        // so code run from updateInitData already sees them.
        isNeedBirthday=it.isNeedBirthday
        isNeedCheckMobile=it.isNeedCheckMobile
        isNeedMobile=it.isNeedMobile
        mView.updateInitData(it)
        //重置已保存的basic.json集合
        SharedPreferencesUtil.removeItem(
            SampleApplicationContext.application,
            SAVED_JSON_LIST
        )
        LogUtil.d("onInitSuccess","初始化接口成功 开始保存域名接口地址："+it.basicDomainList)
        // 保存新的basic.json集合
        if (!it.basicDomainList.isNullOrEmpty()){
            // SAVED_JSON_LIST was removed just above, so a null or empty basicDomainList leaves
            // nothing saved, and the next start() falls back to BuildConfig.URL_ARRAY.
            SharedPreferencesUtil.saveList(
                SampleApplicationContext.application,
                SAVED_JSON_LIST,
                it.basicDomainList
            )
        }

        if(it.appPackageData !=null){
            // An update outranks a hot fix: 1012 is the versionCode this build sends with the
            // config request. For example, 1013 shows the update dialog, 1012 with a differing
            // resourceCode shows the hot-fix dialog, and anything else shows showActivityImg.
            if (it.appPackageData.versionCode>1012){
                // 接口返回的版本号与当前应用的版本号作对比
                mView.showUpdateDialog(it)
            }else if (needHotFix(it)){
                mView.showHotFixDialog(it)
            }else{
                mView.showActivityImg()
            }
        }else if (needHotFix(it)){
            mView.showHotFixDialog(it)
        }else{
            mView.showActivityImg()
        }
    }

    // 提取出判断是否需要热修复的逻辑
    fun needHotFix(initData: InitData): Boolean {
        val hotResourceData = initData.hotResourceData
        LogUtil.d("hotResourceData.resourceCode ", hotResourceData?.resourceCode.toString())
        LogUtil.d(" BaseBuildInfo.HOT_FIX_VERSION_CODE ", "${HOT_FIX_VERSION_CODE}")
        // Any difference counts, not only a newer code: a local HOT_FIX_VERSION_CODE of 3 and a
        // server resourceCode of 2 still return true, while a null hotResourceData returns false.
        return hotResourceData != null && hotResourceData.resourceCode != HOT_FIX_VERSION_CODE
    }

    private fun onInitFailure() {
        // Worked example with domainList [d1, d2]: failing on d1 (index 0) sets BASE_URL to d2 and
        // retries init, and failing on d2 (index 1, the last) resets the index and goes back to
        // config polling.
        LogUtil.d("onInitDataFailure indexOfDomainList",indexOfDomainList)
        LogUtil.d("onInitDataFailure size",domainList.size)
        // 检查列表是否有更多的域名
        if (indexOfDomainList != domainList.size - 1) {
            //get取值,++是先加，后get
            BASE_URL =domainList.get(++indexOfDomainList)
            getInitData()
        } else {
            // 所有域名都已请求过
            LogUtil.d("onInitDataFailure","所有域名均请求失败！")
            indexOfDomainList = 0
            // This advances to the next config URL even though the current one answered, so a
            // config whose domains all fail is treated like an unreachable one.
            onJsonFetchFailure()
        }
        LogUtil.d("onInitDataFailure BaseBuildInfo.BASE_URL",BASE_URL)
    }

    /**
     * token登录，成功后更新用户信息
     */
    fun tokenLogin() {
        mView.showLoadingDialog()
        val map: MutableMap<String, String> = HashMap()
        val observable = mRemoteDataRepository.tokenLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.`as`(AutoDispose.autoDisposable(mView.autoDispose()))
                .subscribe({
                    loadSuccess(it)
                    LogUtil.d("tokenLogin loadSuccess", it.toString())
                    // updateUserInfo runs only on success, but isFirstLauncher runs on both
                    // outcomes, so the splash flow continues whether or not the stored token is
                    // accepted.
                    mView.updateUserInfo(it)
                    mView.isFirstLauncher()
                }, {
                    loadFail(it)
                    LogUtil.d("tokenLogin loadFail", it.toString())
                    mView.isFirstLauncher()
                })
    }
    /**
     * 自动注册，先等待ADID（最多2000毫秒）再发起请求
     */
    fun autoReg() {
          mView.showLoadingDialog()
          val map: MutableMap<String, String> = HashMap()
        // ua is put into the map only when NetInfoUtil returns a non-empty user agent; the map is
        // filled before the wait below.
        if (!TextUtils.isEmpty(NetInfoUtil().getUserAgent())) {
            map["ua"] = NetInfoUtil().getUserAgent() ?: ""
        }
          val observable = Observable.create<Unit> { emitter ->
                  var counter = 2000 // 最大等待时间为2000毫秒
                  // Checks ADID every 100 ms for at most 20 rounds (2000 / 100) on the io thread
                  // set by subscribeOn; autoReg is then called whether or not ADID has appeared.
                  while (TextUtils.isEmpty(BaseBuildInfo.ADID) && counter > 0) {
                      Thread.sleep(100) // 每次等待100毫秒
                          counter -= 100
                  }
                  emitter.onNext(Unit)
                  emitter.onComplete()
          }.flatMap { mRemoteDataRepository.autoReg(map) }
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
        //在主线程处理结果
          observable.`as`(AutoDispose.autoDisposable(mView.autoDispose()))
                  .subscribe({
                      LogUtil.d("SampleApplicationLike", map)
                      loadSuccess(it)
                      LogUtil.d("autoReg loadSuccess", it.toString())
                      mView.updateUserInfo(it)
                      // onAutoRegFinish runs on both outcomes, so the view always hears back once
                      // the request settles.
                      mView.onAutoRegFinish()
                  }, {
                      loadFail(it)
                      LogUtil.d("autoReg loadFail", it.toString())
                      mView.onAutoRegFinish()
                  })

     }

    /**
     * 进入游戏
     * @param gameDetailId String
     */
    fun getPlayUrl(gameDetailId: String){
        // 进入游戏操作频繁，做客户端连续点击某个按钮间隔限制
        if (requestLimiter.canRequest()){
            mView.showLoadingDialog()
            // 此处处理请求逻辑
            // 注意：这里没有使用 delay 或 postDelayed, 只处理请求逻辑。

            val map: MutableMap<String, String> = HashMap()
            // gameDetailId is passed on as given; onPlayUrlSuccess receives only successful
            // results, and an error goes to loadFail and the error log.
            map["gameDetailId"] = gameDetailId
            val observable = mRemoteDataRepository.getPlayUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.`as`(AutoDispose.autoDisposable(mView.autoDispose()))
                .subscribe({
                    loadSuccess(it)
                    mView.onPlayUrlSuccess(it)
                    LogUtil.d("getPlayUrl", it)
                }, {
                    loadFail(it)
                   LogUtil.e("getPlayUrl.error",it.message)
                })
        }else{
            // A refused click makes no request and shows no loading dialog, and the view is not
            // told.
            LogUtil.d("getPlayUrl",  "请求频率过高，请稍后再试")
        }

    }
 }
