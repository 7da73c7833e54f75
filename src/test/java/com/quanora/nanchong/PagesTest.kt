/*
 * Opens each detail screen directly with KEY1 and KEY2 extras and checks what it shows: an
 * article's header and HtmlView body, an unknown article, a video with and without a file, web
 * addresses full and relative, and a page built from given HTML. loaded() reads the last
 * loadDataWithBaseURL call recorded by Robolectric's shadow, which is null until one is made.
 * Tests wait on that record or on a title, because each screen fills in only after the server
 * answers.
 */
package com.quanora.nanchong

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import cn.jzvd.JzvdStd
import com.quanora.nanchong.ui.activity.ContentActivity
import com.quanora.nanchong.ui.activity.HtmlActivity
import com.quanora.nanchong.ui.activity.VideoActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.view.HtmlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PagesTest : AppTest() {
    private fun Activity.view() = window.decorView

    /**
     * The shadow records the base URL and data of the last call.
     */
    private fun loaded(webView: WebView) = shadowOf(webView).lastLoadDataWithBaseURL

    @Test
    fun articleShowsItsHeaderAndBodyAndKeepsLinkTaps() {
        val activity = launch(ContentActivity::class.java, "KEY1" to "c1")
        val webView = activity.findViewById<HtmlView>(R.id.webView)
        // The body is loaded only after the article's answer is processed, so this also waits for
        // the header texts.
        waitFor { loaded(webView) != null }
        assertEquals("市政府常务会议召开", text(activity.view(), R.id.contentTitle))
        assertEquals("发布日期: 2026-05-01", text(activity.view(), R.id.contentTime))
        assertEquals("发布机构: 市政府办", text(activity.view(), R.id.contentSource))
        assertEquals("http://www.city-portal.example/", loaded(webView).baseUrl)
        // The activity wraps the body with getHtmlData; the relative image address stays relative
        // and resolves against the base URL checked above.
        assertEquals(HtmlView.getHtmlData("<p>会议现场</p><img src=\"upload/x.jpg\">"), loaded(webView).data)

        // A tapped link goes to the page's handler, which takes it (true: the WebView stays).
        val tap = object : WebResourceRequest {
            // A hand-made request standing for a user tap on a link in the main frame.
            override fun getUrl() = Uri.parse("http://www.city-portal.example/news/g2.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The client is called directly because Robolectric's WebView does not follow links; true
        // means the page's handler took the link.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, tap))
    }

    @Test
    fun unknownArticleToastsTheServerMessageAndShowsNothing() {
        val activity = launch(ContentActivity::class.java, "KEY1" to "nope")
        // The server's error message is shown as the toast text.
        waitFor { toast() == "文章不存在" }
        assertEquals("", text(activity.view(), R.id.contentTitle))
        assertEquals("", text(activity.view(), R.id.contentTime))
        // On failure no body is ever loaded, so no loadDataWithBaseURL call is recorded.
        assertNull(loaded(activity.findViewById(R.id.webView)))
    }

    @Test
    fun videoSetsUpThePlayerWithTheFileUnderTheSiteRoot() {
        val activity = launch(VideoActivity::class.java, "KEY1" to "v1")
        val player = activity.findViewById<JzvdStd>(R.id.video)
        // The data source is set only once the answer arrives.
        waitFor { player.jzDataSource != null }
        assertEquals("城市宣传片", text(activity.view(), R.id.mainTitle))
        // The item's relative file path is resolved under the site root before it is given to the
        // player.
        assertEquals("http://www.city-portal.example/upload/v.mp4", player.jzDataSource.currentUrl)
    }

    @Test
    fun videoItemWithoutAFileShowsOnlyTheTitle() {
        val activity = launch(VideoActivity::class.java, "KEY1" to "v2")
        waitFor { text(activity.view(), R.id.mainTitle) == "江边晨景" }
        // Without a file the player is never given a source, so only the title is filled in.
        assertNull(activity.findViewById<JzvdStd>(R.id.video).jzDataSource)
    }

    @Test
    fun webLoadsFullAddressesAsGivenAndRelativeOnesUnderTheSiteRoot() {
        // Starts a fresh WebActivity for each address and returns its title with the address it
        // loaded.
        fun web(url: String): Pair<String, String?> {
            val activity = launch(WebActivity::class.java, "KEY1" to url, "KEY2" to "公开目录")
            // The WebView is added in code as the first child of this layout rather than declared
            // with an id.
            val webView = activity.findViewById<LinearLayout>(R.id.webLinear).getChildAt(0) as WebView
            return text(activity.view(), R.id.mainTitle) to shadowOf(webView).lastLoadedUrl
        }
        // A full address is loaded unchanged, while a relative one gets the site root in front.
        assertEquals("公开目录" to "http://www.nanchong.gov.cn/user/sendmsg.html", web("http://www.nanchong.gov.cn/user/sendmsg.html"))
        assertEquals("公开目录" to "http://www.city-portal.example/xxgk/ml.html", web("xxgk/ml.html"))
    }

    @Test
    fun htmlPageShowsTheGivenBodyUnderTheTitleWithoutArticleHeader() {
        val activity = launch(HtmlActivity::class.java, "KEY1" to "<h3>公开指南</h3>", "KEY2" to "公开指南")
        assertEquals("公开指南", text(activity.view(), R.id.mainTitle))
        for (id in listOf(R.id.contentTitle, R.id.contentTime, R.id.contentSource)) {
            // The article header fields are hidden, not merely empty.
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        }
        val loaded = loaded(activity.findViewById(R.id.webView))
        assertEquals("http://www.city-portal.example/", loaded.baseUrl)
        // Unlike the open page's first column, this screen wraps the given HTML with getHtmlData.
        assertEquals(HtmlView.getHtmlData("<h3>公开指南</h3>"), loaded.data)
    }
}
