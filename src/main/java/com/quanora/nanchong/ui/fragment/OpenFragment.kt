/*
 * Shows the columns from OpenViewModel as swipeable pages under a tab strip. startLoadData asks
 * the view model for the data, and once the column list arrives, the observer builds the pager
 * adapter and links the tabs to the pages.
 */
package com.quanora.nanchong.ui.fragment

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.adapter.OpenViewPagerAdapter
import com.quanora.nanchong.viewmodel.OpenViewModel

class OpenFragment:BaseFragment<OpenViewModel>() {
    override fun getLayoutId()=R.layout.fragment_open


    override fun initView() {
    }

    override fun initEvent() {

    }

    override fun createViewModel() = OpenViewModel::class.java

    override fun startLoadData() {
        viewModel.initData()
    }

    override fun observerData() {
        viewModel.data.observe(viewLifecycleOwner){
            // the third column is not shown as a tab
            it.removeAt(2)
           val adapter =  OpenViewPagerAdapter(
              mContext,it
           )
            requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
            // The mediator titles tab i with it[i].name, taken from the same trimmed list the
            // adapter got, so tab titles and pages stay matched by position.
            TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tabLayout),
                requireView().findViewById<ViewPager2>(R.id.viewPager)
            ) { tab, position ->
                tab.text = it[position].name
            }.attach()
        }
    }
}
