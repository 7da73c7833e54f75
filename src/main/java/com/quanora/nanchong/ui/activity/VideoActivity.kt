/*
 * Shows one article's title and video. The article ID arrives in the starting intent, and
 * startLoadData sends it with a site ID to ContentViewModel. observerData then fills in the title
 * and, when the item has a video path, prepares and starts a looping JzvdStd player. Playback is
 * released whenever the screen pauses.
 */
package com.quanora.nanchong.ui.activity

import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.IMG_URL
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.viewmodel.ContentViewModel

import java.util.HashMap

class VideoActivity: BaseActivity<ContentViewModel>() {
    /**
     * Read once, on first access. It is null if the intent carried no KEY1 extra, and the !! in
     * startLoadData needs it to be present.
     */
    private val id by lazy {
        intent.getStringExtra(KEY1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video;
    }

    override fun initView() {
    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    override fun observerData() {
        viewModel.data.observe(this){
            findViewById<TextView>(R.id.mainTitle).text=it.title
            if (!StringUtils.isEmpty(it.video)){
                // The video path is added to IMG_URL, so it resolves against the same base as
                // images. Setting looping before setUp makes the clip repeat.
                val source = JZDataSource("$IMG_URL${it.video}")
                source.looping=true;
                findViewById<JzvdStd>(R.id.video).setUp(source, 0);
                findViewById<JzvdStd>(R.id.video).startVideoAfterPreloading()
            }
        }
    }

    override fun startLoadData() {
        val map= HashMap<String,String>()
        map.put("siteid","YOUR_SITE_ID")
        map.put("articID", id!!)
        viewModel.initData(map)
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every Jzvd player, so playback does not go on after the screen leaves
        // the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun createViewModel(): Class<ContentViewModel> {
        return ContentViewModel::class.java;
    }
}
