/*
 * Hosts an AgentWeb view that fills webLinear and shows the default progress indicator. KEY1 holds
 * the content and KEY2 picks the mode: 0 loads KEY1 as a URL with wide viewport, overview and zoom
 * enabled, and any other value renders KEY1 as UTF-8 HTML.
 */
package com.quanora.nanchong.ui.fragment

import android.widget.LinearLayout
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.NoDataViewModel
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.fragment_web.*

/**
 * web加载
 */
class WebFragment:BaseFragment<NoDataViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_web
    override fun createViewModel(): Class<NoDataViewModel> = NoDataViewModel::class.java

    override fun initEvent() {}

    override fun observerData() {}

    override fun initView() {
        var data= arguments?.getString(KEY1)
        // With no arguments, key is null rather than 0, so the HTML branch runs and does nothing
        // because data is also null.
        var key= arguments?.getInt(KEY2, 0)
        // -1 is MATCH_PARENT for both width and height.
        var web=AgentWeb.with(this).setAgentWebParent(webLinear, LinearLayout.LayoutParams(-1,-1)).useDefaultIndicator().createAgentWeb().ready()
        if (key==0) web.go(data)?.let {
            it.webCreator. webView.settings.apply {
                useWideViewPort=true // 将图片调整到适合webview的大小
                loadWithOverviewMode=true // 缩放至屏幕的大小
                builtInZoomControls = true
                setSupportZoom(true) // 设置可以支持缩放
                setDisplayZoomControls(false)// 隐藏原声缩放控件
            }
        }
        else data?.let { web.get().webCreator.webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
    }
}
