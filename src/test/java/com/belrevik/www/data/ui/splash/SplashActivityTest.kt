/*
 * Drives SplashActivity under Robolectric against a MockWebServer that answers by path from the
 * replies map and records every URL and each path's headers. Each test stages replies and seeds
 * the saved basic.json list through launch. It then polls the main looper with waitFor until an
 * effect appears: saved settings, a log entry, a dialog or a started activity. The cases cover
 * basic.json and init, fail-over order, the 444 block, the dialogs, login, registration and the
 * game link.
 */
package com.belrevik.www.data.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.belrevik.www.R
import com.belrevik.www.SampleApplicationContext
import com.belrevik.www.data.ui.user.ipRestricted.IPRestrictedActivity
import com.belrevik.www.utils.BaseBuildInfo
import com.belrevik.www.utils.SharedPreferencesUtil
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = MockWebServer()
    private val replies = HashMap<String, MockResponse>()
    /**
     * Synchronized because the dispatcher writes from server threads while the test thread reads.
     */
    private val seen = Collections.synchronizedList(ArrayList<HttpUrl>())
    private val headers = Collections.synchronizedMap(HashMap<String, Headers>())
    private val app get() = SampleApplicationContext.application

    private fun url(path: String) = server.url(path).toString()

    private fun reply(path: String, body: String, code: Int = 200) {
        replies[path] = MockResponse().setResponseCode(code).setBody(body)
    }

    /**
     * The only basic.json address in this init answer is /next.json, so a test can see when the
     * saved list was replaced.
     */
    private fun init(versionCode: Int, resourceCode: Int) = "{\"isNeedBirthday\":true,\"isNeedMobile\":true," +
        "\"basicDomainList\":[\"${url("/next.json")}\"],\"appPackageData\":{\"versionCode\":$versionCode}," +
        "\"hotResourceData\":{\"resourceCode\":$resourceCode}}"

    private fun request(path: String) = seen.last { it.encodedPath == path }

    private fun launch(gameDetailId: String? = null, jsonList: List<String> = listOf(url("/basic.json"))): SplashActivity {
        // BaseBuildInfo lives once per process, so the list is cleared and only the saved list
        // given here decides which addresses are tried.
        BaseBuildInfo.jsonList.clear()
        SharedPreferencesUtil.saveList(app, BaseBuildInfo.SAVED_JSON_LIST, jsonList)
        val intent = Intent(Intent.ACTION_MAIN).putExtra("gameDetailId", gameDetailId)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the work that callbacks post to the main thread; replies arrive on other
            // threads, hence the sleep between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Before
    fun setUp() {
        // The init reply sets these flags on the shared object, so they are reset here to keep the
        // first test's check meaningful.
        BaseBuildInfo.isNeedBirthday = false
        BaseBuildInfo.isNeedMobile = false
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                seen.add(request.requestUrl!!)
                headers[request.requestUrl!!.encodedPath] = request.headers
                // Cloned so a stored reply can be served more than once; unknown paths get 404.
                return replies[request.requestUrl!!.encodedPath]?.clone() ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        reply("/basic.json", "[\"${url("/")}\",\"http://localhost:1/\"]")
        // Version 1012 with the build's resource code is not treated as new: the dialog test needs
        // 1013 for an update and a higher resource code for a hot fix.
        reply("/api/init", init(1012, BaseBuildInfo.HOT_FIX_VERSION_CODE))
        reply("/api/user/autoReg", "{\"token\":\"t1\",\"userId\":\"7\"}")
        reply("/api/user/tokenLogin", "{\"token\":\"t2\",\"userId\":\"8\"}")
        reply("/api/game/playUrl", "{\"url\":\"${url("/game/g9")}\"}")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun startFetchesBasicJsonThenInitDataFromTheFirstDomain() {
        launch()
        // The saved list equalling the init answer's /next.json list means init has been handled.
        waitFor { SharedPreferencesUtil.getList(app, BaseBuildInfo.SAVED_JSON_LIST, String::class.java) == listOf(url("/next.json")) }
        val basic = request("/basic.json")
        for (name in listOf("manufacturer", "brand", "lang", "appId", "siteId", "resourceCode")) assertNotNull(name, basic.queryParameter(name))
        assertEquals(listOf(url("/"), "http://localhost:1/"), SharedPreferencesUtil.getList(app, BaseBuildInfo.SAVED_DOMAIN_LIST, String::class.java))
        assertEquals(url("/basic.json"), SharedPreferencesUtil.getString(app, BaseBuildInfo.LAST_AVAILABLE_JSON))
        assertNotNull(request("/api/init"))
        assertTrue(BaseBuildInfo.isNeedBirthday && BaseBuildInfo.isNeedMobile)
    }

    @Test
    fun failOverTriesEachAddressAndDomainOnceThenStops() {
        // Each address fails differently: a 500, a body that is not a JSON array, and a good list
        // whose two domains have no init reply and get 404.
        reply("/a.json", "", 500)
        reply("/b.json", "no array at http://localhost")
        reply("/basic.json", "[\"${url("/d1/")}\",\"${url("/d2/")}\"]")
        launch(jsonList = listOf(url("/a.json"), url("/b.json"), url("/basic.json")))
        waitFor { ShadowLog.getLogsForTag("所有config.json均请求失败.最后一次json").isNotEmpty() }
        // Exact order: each address once, then init on each domain once, and nothing after the
        // last failure.
        assertEquals(listOf("/a.json", "/b.json", "/basic.json", "/d1/api/init", "/d2/api/init"), seen.map { it.encodedPath })
    }

    @Test
    fun status444OpensIpRestrictedAndAsksNothingMore() {
        reply("/basic.json", "", 444)
        launch()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(IPRestrictedActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Only the basic.json request was made; the 444 stops everything else.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun newerVersionShowsUpdateDialogElseNewResourcesShowHotFixDialog() {
        reply("/api/init", init(1013, BaseBuildInfo.HOT_FIX_VERSION_CODE + 1))
        launch()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val update = ShadowAlertDialog.getLatestAlertDialog()
        // Both codes are new here, and the update dialog takes precedence.
        assertEquals(app.getString(R.string.update_found, 1013), shadowOf(update).message)
        // OK continues to login; with no token saved in this test, that is autoReg.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { seen.any { it.encodedPath == "/api/user/autoReg" } }

        // A second launch with the same version and newer resources expects the hot-fix dialog
        // instead.
        reply("/api/init", init(1012, BaseBuildInfo.HOT_FIX_VERSION_CODE + 1))
        launch()
        val hotFix = app.getString(R.string.hot_fix_found, BaseBuildInfo.HOT_FIX_VERSION_CODE + 1)
        waitFor { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message == hotFix }
    }

    @Test
    fun savedTokenLogsInAndSavesTheUser() {
        SharedPreferencesUtil.putString(app, BaseBuildInfo.USER_INFO_TOKEN, "t0")
        SharedPreferencesUtil.putString(app, BaseBuildInfo.USER_INFO_ID, "6")
        launch()
        waitFor { SharedPreferencesUtil.getString(app, BaseBuildInfo.USER_INFO_TOKEN) == "t2" }
        for (path in listOf("/basic.json", "/api/user/tokenLogin")) {
            assertNull(request(path).queryParameter("token"))
            // The saved user goes out in headers, not the query, on basic.json as well as on
            // tokenLogin.
            assertEquals("t0", headers[path]!!["token"])
            assertEquals("6", headers[path]!!["userId"])
        }
        assertEquals("8", SharedPreferencesUtil.getString(app, BaseBuildInfo.USER_INFO_ID))
    }

    @Test
    fun withoutTokenRegistersWithUserAgentAndSavesTheUser() {
        // The user agent is read from this property; clearing it in finally keeps it out of other
        // tests.
        System.setProperty("http.agent", "TestAgent")
        try {
            launch()
            waitFor { SharedPreferencesUtil.getString(app, BaseBuildInfo.USER_INFO_TOKEN) == "t1" }
        } finally {
            System.clearProperty("http.agent")
        }
        assertEquals("TestAgent", request("/api/user/autoReg").queryParameter("ua"))
        assertEquals("7", SharedPreferencesUtil.getString(app, BaseBuildInfo.USER_INFO_ID))
    }

    @Test
    fun gameDetailIdOpensTheGameOnceWithinClickInterval() {
        // With no saved token, autoReg runs, and its finish triggers the play-url request for g9.
        val activity = launch("g9")
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val game = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, game.action)
        assertEquals(url("/game/g9"), game.dataString)
        assertEquals("g9", request("/api/game/playUrl").queryParameter("gameDetailId"))
        val asked = server.requestCount
        // An immediate second call falls within CLICK_INTERVAL, so it must send nothing; the 500
        // ms wait stays under the 1000 ms interval.
        activity.isFirstLauncher()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(asked, server.requestCount)
    }
}
