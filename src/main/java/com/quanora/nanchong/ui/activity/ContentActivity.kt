/*
 * Shows one news article. startLoadData sends the article id received from the previous screen to
 * ContentViewModel. When the view model's data emits, observerData fills the title, date, source
 * and HTML body. The toolbar's navigation button closes the screen.
 */
package com.quanora.nanchong.ui.activity

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.view.HtmlView
import com.quanora.nanchong.viewmodel.ContentViewModel

/**
 * 功能:新闻内容页
 */
class ContentActivity : BaseActivity<ContentViewModel>() {
    //从上一个页面接收的数据
    private val id by lazy { intent.getStringExtra(KEY1) }
    override fun getLayoutId(): Int {
        return R.layout.activity_content
    }

    override fun initView() {

    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    /**
     * Each emission of data rewrites all four views, so a later emission replaces the article
     * already on screen rather than adding to it.
     */
    override fun observerData() {
        viewModel.data.observe(this, Observer {
            findViewById<TextView>(R.id.contentTitle).text = it.title
            findViewById<TextView>(R.id.contentTime).text = "发布日期: ${it.date}"
            findViewById<TextView>(R.id.contentSource).text ="发布机构: ${ it.source}"
            findViewById<HtmlView>(R.id.webView)
                    .imageClick { list, position ->

                    }
                    .urlClick {
                        true
                    }
                    .imageLongClick {//长按事件

                    }
                    .setHtml(HtmlView.getHtmlData(it.context))

        })

    }

    override fun createViewModel(): Class<ContentViewModel> {
        return ContentViewModel::class.java
    }

    override fun startLoadData() {
        val map = HashMap<String, Any>()
        // siteid is a fixed value and articID is the id received from the previous screen; the two
        // keys form the request passed to initData.
        map["siteid"] = "YOUR_SITE_ID"
        // id is read lazily from the KEY1 extra on first use, so an intent without that extra
        // makes the !! throw NullPointerException here.
        map["articID"] = id!!
        viewModel.initData(map)
    }


}
