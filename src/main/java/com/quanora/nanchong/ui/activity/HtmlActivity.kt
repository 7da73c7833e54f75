/*
 * Shows HTML text passed in by the caller, reusing the article layout. KEY1 carries the HTML
 * content and KEY2 the toolbar title. The article title, date and source views are hidden because
 * no article record is loaded. Its view model is NoDataViewModel and observerData is empty, so
 * nothing is fetched, and the toolbar's navigation button closes the screen.
 */
package com.quanora.nanchong.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.view.HtmlView
import com.quanora.nanchong.viewmodel.NoDataViewModel

class HtmlActivity : BaseActivity<NoDataViewModel>() {
    override fun initView() {
        // Neither extra is null-checked, so a missing title leaves the toolbar text empty and a
        // missing content is handed to getHtmlData as null.
        val content= intent.getStringExtra(KEY1)
        val title= intent.getStringExtra(KEY2)

        findViewById<TextView>(R.id.mainTitle).text = title
        // activity_content is the same layout ContentActivity fills from its view model, so its
        // header views are hidden here.
        findViewById<TextView>(R.id.contentTitle).visibility = View.GONE
        findViewById<TextView>(R.id.contentTime).visibility = View.GONE
        findViewById<TextView>(R.id.contentSource).visibility =View.GONE
        findViewById<HtmlView>(R.id.webView)
                .imageClick { list, position ->

                }
                .urlClick {
                    true
                }
                .imageLongClick {//长按事件

                }
                .setHtml(HtmlView.getHtmlData(content))
    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    override fun observerData() {

    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return  NoDataViewModel::class.java
    }

    override fun getLayoutId(): Int {
        /*layout布局文件*/
        return  R.layout.activity_content
    }
}
