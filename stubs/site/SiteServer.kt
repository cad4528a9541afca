// Stand-in for the site's server (basic.json and its API), which is not rebuilt here. On localhost it
// answers basic.json with its own API address and each API call with the JSON the app reads;
// MockWebServer does the HTTP.
package site

import com.belrevik.www.utils.BaseBuildInfo
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID

class SiteServer : Dispatcher() {
    val server = MockWebServer().also { it.dispatcher = this }
    // The users registered so far, by token
    private val users = HashMap<String, String>()

    private fun user(token: String, userId: String) = "{\"token\":\"$token\",\"userId\":\"$userId\"}"

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val base = server.url("/")
        val body = when (url.encodedPath) {
            "/basic.json" -> "[\"$base\"]"
            "/api/init" -> "{\"isNeedBirthday\":false,\"isNeedCheckMobile\":false,\"isNeedMobile\":true," +
                "\"basicDomainList\":[\"${base}basic.json\"],\"appPackageData\":{\"versionCode\":1012}," +
                "\"hotResourceData\":{\"resourceCode\":${BaseBuildInfo.HOT_FIX_VERSION_CODE}}}"
            "/api/user/autoReg" -> {
                val token = UUID.randomUUID().toString()
                users[token] = (users.size + 1).toString()
                user(token, users[token]!!)
            }
            "/api/user/tokenLogin" -> {
                val token = request.getHeader("token")
                user(token!!, users[token] ?: return MockResponse().setResponseCode(401))
            }
            "/api/game/playUrl" -> "{\"url\":\"${base}game/${url.queryParameter("gameDetailId")}\"}"
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(body)
    }
}
