/*
 * Starts MainActivity under Robolectric with PortalServer listening on the JVM's proxy port, lets
 * the main looper run for about three seconds so the server's answers arrive, then prints the
 * visible texts and saves a PNG. The activity window and the window of each DialogFragment dialog
 * are read separately. Texts are sorted by their screen y position within each window, and all
 * windows are drawn onto one bitmap the size of the activity window. The server is stopped even if
 * anything fails.
 */
package com.quanora.nanchong

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quanora.nanchong.ui.activity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import portalserver.PortalServer

/**
 * The start command (README): launches the app as Android does, the application BaseApp and the
 * launcher MainActivity from the manifest, against the stand-in server; prints the visible texts
 * of the screen and its dialogs, top to bottom, and saves a picture under target/. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Needs the http.proxyPort system property; without it toInt fails before the server
        // starts.
        val server = PortalServer(System.getProperty("http.proxyPort").toInt())
        server.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // 30 rounds of 100 ms of real time give network replies time to come back; each idle
            // runs whatever they posted to the main looper.
            repeat(30) {
                Thread.sleep(100)
                shadowOf(getMainLooper()).idle()
            }
            // A dialog has its own window, so its views are not under the activity's decor view
            // and must be added as separate roots.
            val roots = listOf(activity.window.decorView) + activity.supportFragmentManager.fragments
                .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
            println("== ${activity.javaClass.simpleName}")
            // Sorting is per root, so all activity texts print before any dialog texts regardless
            // of position.
            roots.forEach { root -> texts(root).sortedBy { it.first }.forEach { println(it.second) } }
            val root = activity.window.decorView
            // createBitmap rejects a zero width or height, which an unlaid-out window would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Dialog roots are drawn at the canvas origin over the activity, not at their
            // on-screen offset.
            roots.forEach { it.draw(canvas) }
            // FileOutputStream throws if the target directory does not exist.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== picture: target/start.png")
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<Pair<Int, String>> = when {
        // A view that is not shown prunes its whole subtree.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Buttons and edit fields are TextViews too, so their labels and input appear; blank texts
        // are skipped.
        view is TextView && view.text.isNotBlank() -> {
            // Only the top edge (index 1) is kept, as the sort key.
            val xy = IntArray(2).also { view.getLocationOnScreen(it) }
            listOf(xy[1] to view.text.toString())
        }
        else -> emptyList()
    }
}
