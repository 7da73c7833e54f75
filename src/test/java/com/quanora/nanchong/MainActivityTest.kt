/*
 * Checks MainActivity's start-up behaviour: the five bottom tabs switching by hiding and showing
 * fragments, exit on a second back press, the privacy dialog with its statement link and storage
 * request, and the update check that downloads and installs through a FileProvider. start() stores
 * the consent flag before launch because that flag decides whether the privacy dialog or the
 * update dialog comes up first. Dialogs are found through dialog(), which looks for a showing
 * DialogFragment, so tests wait until the server's answer has shown one.
 */
package com.quanora.nanchong

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanora.nanchong.entity.VersionUpdate
import com.quanora.nanchong.ui.activity.MainActivity
import com.quanora.nanchong.ui.activity.PrivacyActivity
import com.quanora.nanchong.ui.fragment.HomeFragment
import com.quanora.nanchong.ui.fragment.ServiceFragment
import com.quanora.nanchong.utils.PRIVACY
import com.quanora.nanchong.viewmodel.MainViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    private fun start(consented: Boolean): MainActivity {
        // Stored before launch so MainActivity reads it on creation.
        SPStaticUtils.put(PRIVACY, consented)
        return launch(MainActivity::class.java)
    }

    /** The dialog that the update check's answer brings up, once it shows. */
    private fun shownDialog(activity: MainActivity): View {
        // The dialog appears only after the answer arrives, so it may not exist right after
        // launch.
        waitFor { dialog(activity) != null }
        return dialog(activity)!!
    }

    @Test
    fun startShowsFiveTabsSwitchesThemAndExitsOnSecondBack() {
        val activity = start(true)
        val nav = activity.findViewById<BottomNavigationView>(R.id.navView)
        assertEquals(5, nav.menu.size())
        val fragments = activity.supportFragmentManager.fragments
        val home = fragments.first { it is HomeFragment }
        val service = fragments.first { it is ServiceFragment }
        // Both fragments are added at start; selecting a tab hides one and shows the other rather
        // than replacing it.
        assertTrue(home.isVisible && service.isHidden)
        nav.selectedItemId = R.id.main_item3
        waitFor { service.isVisible }
        assertTrue(home.isHidden)

        activity.onBackPressed()
        // The first back press only shows a toast and keeps the activity running; the second
        // finishes it.
        waitFor { toast() == "再按一次退出" }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyDialogLinksTheStatementAndConsentAsksForStorage() {
        val activity = start(false)
        val dialog = shownDialog(activity)
        assertEquals("隐私政策", text(dialog, R.id.title_tv))
        // The message must hold exactly one clickable span; single fails on none or several. Its
        // click starts PrivacyActivity, which is then built from that intent.
        val message = dialog.findViewById<TextView>(R.id.msg_tv)
        (message.text as Spanned).getSpans(0, message.length(), ClickableSpan::class.java).single().onClick(message)
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, nextStarted()).setup().get()
        assertEquals("隐私政策", text(privacy.window.decorView, R.id.mainTitle))
        assertEquals(privacy.getString(R.string.privacy_content), text(privacy.window.decorView, R.id.privacyContent))

        // Accepting stores consent and then requests write access to external storage.
        dialog.findViewById<Button>(R.id.pos_btn).performClick()
        waitFor { dialog(activity) == null }
        assertTrue(SPStaticUtils.getBoolean(PRIVACY))
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun refusingPrivacyCloses() {
        val activity = start(false)
        // Refusing finishes the activity without storing consent.
        shownDialog(activity).findViewById<Button>(R.id.neg_btn).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(SPStaticUtils.getBoolean(PRIVACY))
    }

    @Test
    fun newerVersionDownloadsAndInstallsThroughFileProvider() {
        val activity = start(true)
        val dialog = shownDialog(activity)
        assertEquals("检测到新版本", text(dialog, R.id.title_tv))
        assertEquals("新增信息公开栏目\n修复已知问题", text(dialog, R.id.msg_tv))
        // With consent given, the first dialog is the update dialog; accepting starts the
        // download.
        dialog.findViewById<Button>(R.id.pos_btn).performClick()
        var install: Intent? = null
        // The download completes asynchronously, so the install intent is polled for.
        waitFor { install = nextStarted(); install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is handed over as a content Uri under the app's FileProvider authority.
        assertEquals("com.quanora.nanchong.fileprovider", install!!.data!!.authority)
        // The downloaded file lands as app.apk in the external app cache and is expected to be
        // 65536 bytes long.
        assertEquals(65536L, File(PathUtils.getExternalAppCachePath(), "app.apk").length())
        waitFor { toast() == "下载完成" }
    }

    @Test
    fun noDialogForTheSameVersionAndAToastWhenTheCheckFails() {
        val activity = start(true)
        shownDialog(activity).findViewById<Button>(R.id.neg_btn).performClick()
        waitFor { dialog(activity) == null }
        val model = ViewModelProvider(activity).get(MainViewModel::class.java)
        // Makes the installed version code 2, so the answer posted next describes the version
        // already installed.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).longVersionCode = 2
        // Setting data directly feeds an update answer as if the check had returned it, without a
        // network call.
        model.data.value = VersionUpdate.DataBean(2, "", "1.1", 2, "")
        // A condition that is always true runs the looper once, letting the observer react before
        // the check below.
        waitFor { true }
        assertNull(dialog(activity))

        server.stop()
        // With the server stopped the check fails, which surfaces as a toast starting with the
        // network-error text.
        model.versionUpdate("https://appupdate.example/json/update.json")
        waitFor { toast()?.startsWith("网络错误") == true }
    }
}
