package com.quanora.nanchong

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.quanora.nanchong.utils.KEY1
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import portalserver.PortalServer

/**
 * Runs the app under Robolectric against the stand-in server (the JVM's http and https proxies point at it).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = PortalServer(System.getProperty("http.proxyPort").toInt())

    @Before
    fun startServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    /** Lets the main looper run, with the server's answers arriving, until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(30)
        }
        fail("timed out")
    }

    fun <A : Activity> launch(type: Class<A>, vararg extras: Pair<String, Any>): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The titles of the tabs in [root]'s TabLayout. */
    fun tabs(root: View) = root.findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    fun assertStarted(type: Class<*>, key1: String, intent: Intent) {
        assertEquals(type.name, intent.component!!.className)
        assertEquals(key1, intent.getStringExtra(KEY1))
    }

    /** Pulls [refresh] down as a user does; fails unless the refresh then ends. */
    fun assertRefreshEnds(refresh: SmartRefreshLayout) {
        waitFor { refresh.state == RefreshState.None }
        assertTrue(refresh.autoRefresh())
        assertNotEquals(RefreshState.None, refresh.state)
        waitFor { refresh.state == RefreshState.None }
    }

    fun dialog(activity: AppCompatActivity): View? = activity.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.requireView()
}
