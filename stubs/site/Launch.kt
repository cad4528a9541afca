// Launcher that does the host's part and no more: it starts the site's stand-in at the address
// BuildConfig.URL_ARRAY names, launches SplashActivity under Robolectric as Android's launcher would
// (with the gameDetailId system property as an extra, when given), runs the main looper until the start
// settles and prints the app's log and what the screen shows. Run by the README's start command only.
package site

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belrevik.www.BuildConfig
import com.belrevik.www.data.ui.splash.SplashActivity
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun launch() {
        val site = SiteServer()
        site.server.start(JSONArray(BuildConfig.URL_ARRAY).getString(0).toHttpUrl().port)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("gameDetailId")?.let { intent.putExtra("gameDetailId", it) }
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The start has settled when the site has heard nothing for 3 s (autoReg waits up to 2 s for an ad id).
        var requests = -1
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (site.server.requestCount != requests) {
                requests = site.server.requestCount
                quietSince = System.currentTimeMillis()
            }
            Thread.sleep(50)
        }
        println("== log")
        ShadowLog.getLogs().forEach { println("${it.tag}: ${it.msg}") }
        println("== screen")
        printView(activity.window.decorView, "")
        ShadowAlertDialog.getLatestAlertDialog()?.let { println("dialog: ${shadowOf(it).message}") }
        shadowOf(activity.application).nextStartedActivity?.let { println("started: $it ${it.dataString}") }
        site.server.shutdown()
    }

    private fun printView(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        println("$indent${view.javaClass.simpleName} $id ${(view as? TextView)?.text ?: ""}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printView(view.getChildAt(it), "$indent  ") }
    }
}
