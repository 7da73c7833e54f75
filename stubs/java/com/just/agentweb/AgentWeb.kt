// Stand-in for AgentWeb (com.just.agentweb, not served by any registry here),
// written from the app's calls.
package com.just.agentweb

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

class AgentWeb private constructor(val webCreator: WebCreator) {
    companion object {
        fun with(activity: Activity) = Builder(activity)
        fun with(fragment: Fragment) = Builder(fragment.requireActivity())
    }

    fun ready() = this
    fun get() = this

    fun go(url: String?): AgentWeb {
        if (url != null) webCreator.webView.loadUrl(url)
        return this
    }

    class WebCreator(val webView: WebView)

    class Builder(private val context: Context) {
        private lateinit var parent: ViewGroup
        private lateinit var layoutParams: ViewGroup.LayoutParams

        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.layoutParams = layoutParams
        }

        /**
         * Does nothing here, whereas AgentWeb's builder adds its default page-loading progress
         * bar.
         */
        fun useDefaultIndicator() = this

        fun createAgentWeb(): AgentWeb {
            val webView = WebView(context)
            webView.webViewClient = WebViewClient()
            parent.addView(webView, layoutParams)
            return AgentWeb(WebCreator(webView))
        }
    }
}
