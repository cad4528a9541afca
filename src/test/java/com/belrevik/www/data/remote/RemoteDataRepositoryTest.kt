/*
 * Sends the same play-url request twice against a MockWebServer, first with no user saved and then
 * with one. It checks what the shared client adds: every common query parameter, the caller's own
 * gameDetailId, and the token and userId, which go only in headers and only once saved.
 */
package com.belrevik.www.data.remote

import com.belrevik.www.SampleApplicationContext
import com.belrevik.www.utils.BaseBuildInfo
import com.belrevik.www.utils.SharedPreferencesUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteDataRepositoryTest {
    @Test
    fun callsCarryCommonParametersAndTheUserOnlyOnceSaved() {
        val server = MockWebServer()
        // One queued body for each of the two requests below.
        repeat(2) { server.enqueue(MockResponse().setBody("{\"url\":\"http://localhost/game\"}")) }
        // Set before the calls, since each call reads BASE_URL when it builds Retrofit.
        BaseBuildInfo.BASE_URL = server.url("/").toString()
        // blockingFirst waits for the response, so the request is recorded before takeRequest
        // reads it.
        RemoteDataRepository().getPlayUrl(mapOf("gameDetailId" to "9")).blockingFirst()
        val anonymous = server.takeRequest().requestUrl!!
        for (name in listOf("appId", "udid", "imei", "requestId", "osInfo", "deviceInfo", "version", "versionCode", "bundlerId")) {
            assertNotNull(name, anonymous.queryParameter(name))
        }
        assertEquals("9", anonymous.queryParameter("gameDetailId"))
        assertNull(anonymous.queryParameter("token"))
        assertNull(anonymous.queryParameter("userId"))

        SharedPreferencesUtil.putString(SampleApplicationContext.application, BaseBuildInfo.USER_INFO_TOKEN, "tk")
        SharedPreferencesUtil.putString(SampleApplicationContext.application, BaseBuildInfo.USER_INFO_ID, "5")
        RemoteDataRepository().getPlayUrl(mapOf("gameDetailId" to "9")).blockingFirst()
        val recorded = server.takeRequest()
        val user = recorded.requestUrl!!
        assertNull(user.queryParameter("token"))
        assertEquals("tk", recorded.getHeader("token"))
        assertEquals("5", recorded.getHeader("userId"))
        // appId appears exactly once, so the common parameters are not duplicated when a user is
        // present.
        assertEquals(listOf(BaseBuildInfo.APPID), user.queryParameterValues("appId"))
        server.shutdown()
    }
}
