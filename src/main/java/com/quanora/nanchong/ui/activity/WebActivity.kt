/*
 * Opens a page in an AgentWeb-managed WebView inside the webLinear container, with the title taken
 * from the KEY2 extra. The KEY1 extra holds either a full address or a path relative to IMG_URL.
 * All setup happens once in initView. The view model does no work here, and the toolbar's
 * navigation button closes the activity.
 */
package com.quanora.nanchong.ui.activity

import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.IMG_URL
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.NoDataViewModel
import com.just.agentweb.AgentWeb

class WebActivity : BaseActivity<NoDataViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        val url=intent.getStringExtra(KEY1)
        val name=intent.getStringExtra(KEY2)
        findViewById<TextView>(R.id.mainTitle).text=name

        val web=AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.webLinear),
                LinearLayout.LayoutParams(-1, -1)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(if (url != null && (url.contains("http://") || url.contains("https://"))) url else "$IMG_URL${url ?: ""}")
        // Viewport and overview mode make the page fit the screen width. Zoom is turned on, but
        // its on-screen buttons are hidden.
        web.webCreator.webView.settings.useWideViewPort = true//设定支持viewport
        web.webCreator.webView.settings.loadWithOverviewMode = true
        web.webCreator.webView.settings.builtInZoomControls=true  //设置支持缩放
        web.webCreator.webView.settings.setSupportZoom(true) //设定支持缩放
        web.webCreator.webView.settings.displayZoomControls=false
    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }

    }

    override fun observerData() {

    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java;
    }
}
