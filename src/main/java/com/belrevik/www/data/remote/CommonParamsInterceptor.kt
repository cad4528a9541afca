/*
 * Decorates each request passing through this interceptor with shared client parameters. App id,
 * device identifiers, OS and device details, a fresh request id and fixed version strings are
 * appended to the query. Stored token and userId become headers once a token is saved. The rebuilt
 * request is then passed down the chain.
 */
package com.belrevik.www.data.remote

import android.os.Build
import com.belrevik.www.SampleApplicationContext
import com.belrevik.www.utils.BaseBuildInfo
import com.belrevik.www.utils.DeviceUtils
import com.belrevik.www.utils.SharedPreferencesUtil
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class CommonParamsInterceptor : Interceptor{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var url = request.url
        // addQueryParameter appends, so an existing parameter of the same name stays alongside the
        // new one; requestId is a new UUID on every call to intercept.
        url = url.newBuilder()
            .addQueryParameter("appId", BaseBuildInfo.APPID)
            .addQueryParameter("udid", DeviceUtils().getAndroidID())
            .addQueryParameter("imei", DeviceUtils().getIMEI())
            .addQueryParameter("imsi", DeviceUtils().getIMSI())
            .addQueryParameter("requestId", UUID.randomUUID().toString())
            .addQueryParameter("osInfo", Build.VERSION.RELEASE)
            .addQueryParameter("deviceInfo", DeviceUtils().getDeviceInfo())
            .addQueryParameter("isLowDevice", "" + DeviceUtils().isLowDevice())
            .addQueryParameter("version", "1.0.1.2")
            .addQueryParameter("versionCode", "1012")
            .addQueryParameter("bundlerId", "www.sample.example")
            .build()

        // Logged-in requests also carry token and userId, as headers so that the credential stays
        // out of URLs and their logs
        if (SharedPreferencesUtil.getString(SampleApplicationContext.application,BaseBuildInfo.USER_INFO_TOKEN).isNotEmpty()) {
             // header() replaces any header of the same name already set by the caller.
             request = request.newBuilder()
                .header("token", SharedPreferencesUtil.getString(SampleApplicationContext.application, BaseBuildInfo.USER_INFO_TOKEN))
                .header("userId", SharedPreferencesUtil.getString(SampleApplicationContext.application, BaseBuildInfo.USER_INFO_ID))
                .build()
        }
        // Only the URL changes here; method, headers and body are kept from the request.
        val headRequest = request.newBuilder()
            .url(url)

            .build()
        // Later interceptors and the server see the rebuilt request.
        return chain.proceed(headRequest)
    }
}
