/*
 * Shows the privacy statement. The toolbar title comes from the KEY1 extra and the body is the
 * fixed string resource privacy_content, so no data is loaded and observerData stays empty. The
 * toolbar's navigation button closes the screen.
 */
package com.quanora.nanchong.ui.activity

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.viewmodel.NoDataViewModel

/**
 * 功能:隐私声明
 */
class PrivacyActivity : BaseActivity<NoDataViewModel>() {
    override fun initView() {
        val content= intent.getStringExtra(KEY1)

        findViewById<TextView>(R.id.mainTitle).text = content
        // The body text comes from resources rather than from the intent, so the caller only
        // controls the title.
        findViewById<TextView>(R.id.privacyContent).setText(R.string.privacy_content)
    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    override fun observerData() {

    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }


}
