/*
 * Home tab with ten labelled pages in a ViewPager2 tied to a TabLayout, plus a search field that
 * opens SearchActivity. It uses NoDataViewModel and observes no data.
 */
package com.quanora.nanchong.ui.fragment

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.activity.SearchActivity
import com.quanora.nanchong.ui.adapter.HomeViewPagerAdapter
import com.quanora.nanchong.viewmodel.NoDataViewModel

class HomeFragment : BaseFragment<NoDataViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java
    }

    override fun initView() {
        val items = arrayListOf("南充要闻", "公示公告", "便民信息", "政府常务会议", "领导之窗", "信息公开", "专题专栏", "视频南充", "图说南充", "魅力南充")
        // Each page key is just its tab index, 0 to 9, so keys line up with items position for
        // position.
        val list = arrayListOf<Int>().apply {
            items.forEachIndexed { index, label ->
                add(index)
            }
        }
        val adapter = HomeViewPagerAdapter(mContext, list)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // attach must run after the pager's adapter is set, because the mediator builds its tabs
        // from that adapter's item count.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = items[position]
        }.attach()
    }

    override fun initEvent() {
        // homeSearch works only as a button here; no text is read from it.
        requireView().findViewById<TextView>(R.id.homeSearch).setOnClickListener {
            ActivityUtils.startActivity(SearchActivity::class.java)
        }
    }

    override fun observerData() {

    }
}
