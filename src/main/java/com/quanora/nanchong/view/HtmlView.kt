/*
 * Shows article HTML in a WebView with JavaScript on and hands three gestures to callbacks the
 * caller replaces: image taps arrive through a script bridge registered as "HtmlView", link taps
 * through the WebViewClient, and long presses on images through hit testing. Each callback starts
 * as a no-op, or false for links, so the view works before any is set. The three setters return
 * the view so they can be chained before setHtml. getHtmlData builds the page that installs the
 * tap script, and setHtml loads it with IMG_URL as the base, so relative image and link addresses
 * resolve there.
 */
package com.quanora.nanchong.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quanora.nanchong.utils.IMG_URL

/**
 *描述 显示文章HTML正文: 图片点击、链接点击、图片长按交给调用者
 */
@SuppressLint("SetJavaScriptEnabled")
class HtmlView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /**
     * Gets every image source in page order plus the index of the tapped one; a no-op until
     * imageClick replaces it.
     */
    private var onImageClick: (List<String>, Int) -> Unit = { _, _ -> }
    /**
     * Returning false lets the WebView load the link itself, so links open in place until urlClick
     * installs a handler.
     */
    private var onUrlClick: (String) -> Boolean = { false }
    private var onImageLongClick: (String) -> Unit = {}

    init {
        // Needed both for the tap script that getHtmlData appends and for the bridge object below.
        settings.javaScriptEnabled = true
        // getHtmlData's script reports every image address and the tapped index here
        addJavascriptInterface(object {
            @JavascriptInterface
            fun imageClick(urls: String, position: Int) {
                // Methods marked with JavascriptInterface run on a WebView thread, not the UI
                // thread, so post moves the callback there. split reverses the script's join:
                // "a.jpg\nb.jpg" with position 1 becomes (["a.jpg", "b.jpg"], 1).
                post { onImageClick(urls.split("\n"), position) }
            }
        }, "HtmlView")
        webViewClient = object : WebViewClient() {
            // true: the handler took the link and the page stays
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                onUrlClick(request.url.toString())
        }
        setOnLongClickListener {
            val result = hitTestResult
            // Both a plain image and an image inside a link count.
            val isImage = result.type == HitTestResult.IMAGE_TYPE || result.type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            if (isImage) onImageLongClick(result.extra ?: "")
            // The long press is consumed only for images; on anything else false leaves the
            // WebView's default long-press behaviour in place.
            isImage
        }
    }

    fun imageClick(listener: (List<String>, Int) -> Unit) = apply { onImageClick = listener }

    fun urlClick(listener: (String) -> Boolean) = apply { onUrlClick = listener }

    fun imageLongClick(listener: (String) -> Unit) = apply { onImageLongClick = listener }

    /**
     * Loads the string exactly as given; callers pass getHtmlData output when they want the image
     * script and sizing.
     */
    fun setHtml(html: String) = loadDataWithBaseURL(IMG_URL, html, "text/html", "UTF-8", null)

    /**
     * The script sits at the end of the body, so every image is already parsed when it attaches
     * handlers; each handler sends all image sources joined by newlines and its own index in
     * document.images. A null body gives an empty body.
     */
    companion object {
        /**
         * 包装正文: 图片适应屏幕宽度, 相对地址按网站根目录解析
         */
        fun getHtmlData(body: String?): String =
            "<html><head><base href=\"$IMG_URL\"><meta name=\"viewport\" content=\"width=device-width\">" +
                "<style>img{max-width:100%;height:auto}</style></head><body>${body ?: ""}<script>" +
                "var imgs=document.images;for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){" +
                "HtmlView.imageClick(Array.prototype.map.call(imgs,function(e){return e.src}).join('\\n')," +
                "Array.prototype.indexOf.call(imgs,this))}}</script></body></html>"
    }
}
